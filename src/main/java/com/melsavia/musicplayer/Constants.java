/*
 * Holds the shared action name for the play-song service broadcast.
 */
package com.melsavia.musicplayer;

public class Constants {

    // Service Broadcast
    public static String BroadcastActionPlaySong = "play_song";
}
