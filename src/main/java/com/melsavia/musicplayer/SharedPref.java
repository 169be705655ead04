package com.melsavia.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private preferences file; every setter commits synchronously, so a value is on disk
 * before the setter returns.
 */
public class SharedPref {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared preference mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "AndroidHivePref";

    // Current song index
    public static final String CURRENT_SONG_INDEX = "song_index";
    public static final String CURRENT_PLAYLIST = "current_playlist_name";

    // shake values
    public static final String SHAKE_VALUE = "shake_value";
    public static final String SHAKE_CHECK = "shake_check";

    // sleep values
    public static final String SLEEP_VALUE = "sleep_value";
    public static final String SLEEP_CHECK = "sleep_check";

    // shuffle,repeat and playlist size settings
    public static final String IS_SHUFFLE = "shuffle";
    public static final String IS_REPEAT = "repeat";
    public static final String GLOBAL_SONG_ARRAY_SIZE= "global_song_array_size";
    public static final String PLAYLIST_SIZE= "playlist_size";

    // Constructor
    public SharedPref(Context context) {
        this._context = context;
        // Mode 0 equals Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the object's lifetime and reused by every setter.
        editor = pref.edit();
    }

    // Set Current song index
    public void setCurrent_Song_Index(int index) {
        editor.putInt(CURRENT_SONG_INDEX, index);
        editor.commit();
    }
    // Get Current song index
    public int getCurrent_Song_Index() {
        // Defaults to 0, the first song, when no index was ever saved.
        int index = pref.getInt(CURRENT_SONG_INDEX, 0);
        return index;
    }
    // set current playing playlist
    public void setCurrent_Playing_Playlist(String pName) {
        editor.putString(CURRENT_PLAYLIST, pName);
        editor.commit();
    }
    // get current playing playlist
    public String getCurrent_Playing_Playlist() {
        // Callers get "default" rather than null when no playlist was saved.
        String pName = pref.getString(CURRENT_PLAYLIST, "default");
        return pName;
    }
    // Set shake value
    public void setShakeValue(int shake_value) {
        editor.putInt(SHAKE_VALUE, shake_value);
        editor.commit();
    }
    // Get shake value
    public int getShakeValue() {
        // With no saved value, shake sensitivity starts at 35.
        return pref.getInt(SHAKE_VALUE, 35);
    }
    // Set shake check whether shake is on/off
    public void setShakeCheck(boolean shake_check) {
        editor.putBoolean(SHAKE_CHECK, shake_check);
        editor.commit();
    }
    // Get shake check whether shake is on/off
    public boolean getShakeCheck() {
        // Shake handling is on by default until the user turns it off.
        return pref.getBoolean(SHAKE_CHECK, true);
    }

    // Set Sleep value
    public void setSleepValue(int sleep_value) {
        editor.putInt(SLEEP_VALUE, sleep_value);
        editor.commit();
    }
    // Get Sleep value
    public int getSleepValue() {
        return pref.getInt(SLEEP_VALUE, 0);
    }
    // Set sleep check whether sleep is on/off
    public void setSleepCheck(boolean sleep_check) {
        editor.putBoolean(SLEEP_CHECK, sleep_check);
        editor.commit();
    }
    // Get sleep check whether sleep is on/off
    public boolean getSleepCheck() {
        // Sleep is reported as on by default even though the saved sleep value defaults to 0.
        return pref.getBoolean(SLEEP_CHECK, true);
    }

    // set whether song is in shuffle mode or not
    public void setShuffle(boolean index) {
        editor.putBoolean(IS_SHUFFLE, index);
        editor.commit();
    }
    // get whether song is in shuffle mode or not
    public boolean getShuffle() {
        boolean index = pref.getBoolean(IS_SHUFFLE, false);
        return index;
    }
    // set repeat mode
    public void setRepeat(int index) {
        // Repeat is stored as an int, so it can hold more than two modes.
        editor.putInt(IS_REPEAT, index);
        editor.commit();
    }
    // get repeat mode
    public int getRepeat() {
        int index = pref.getInt(IS_REPEAT, 0);
        return index;
    }
    // set global song array size
    public void setGlobal_Song_Arr_Size(int index) {
        editor.putInt(GLOBAL_SONG_ARRAY_SIZE, index);
        editor.commit();
    }
    // get global song array size
    public int getGlobal_Song_Arr_Size() {
        int index = pref.getInt(GLOBAL_SONG_ARRAY_SIZE, 0);
        return index;
    }
    // set playlist size
    public void setPlaylist_Size(int index) {
        editor.putInt(PLAYLIST_SIZE, index);
        editor.commit();
    }
    // get playlist size
    public int getPlaylist_Size() {
        int index = pref.getInt(PLAYLIST_SIZE, 0);
        return index;
    }
    // clear all stored data
    public void clearStoredData() {
        // Removes every key in this file, so all getters fall back to their defaults afterwards.
        editor.clear();
        editor.commit();
    }
}
