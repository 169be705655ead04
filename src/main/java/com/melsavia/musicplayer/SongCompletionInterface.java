package com.melsavia.musicplayer;

// Callback invoked after a song completes
public interface SongCompletionInterface {
    /**
     * songIndex is the index of the song that just finished; shuffleCheck tells whether shuffle
     * was on.
     */
    void afterSongCompletion(int songIndex, boolean shuffleCheck);
}
