/*
 * Plain record for one media item: the player reads path, and the completion broadcast reads title
 * and artist.
 */
package com.melsavia.musicplayer;

import android.graphics.Bitmap;

public class MediaData {
    public int ID;
    public String title;
    public String artist;
    public String displayName;
    public String Album;
    public Bitmap CoverImage;
    public String path;
    public String Genre;
    public String coverArt;
    public String songDuration;
}
