/*
 * Declares one permission-name constant for other code to reference.
 */
package com.melsavia.musicplayer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.myphoto_musicplayer.theme.wallpapers.permission.C2D_MESSAGE";
    }
}
