/*
 * Handles the notification's next action by advancing the saved song index, wrapping to the first
 * song after the last. It saves the new index in SharedPref and plays it through MediaClass. When
 * MyService is running, it then broadcasts the new title, the artist and a playing flag under
 * Constants.BroadcastActionPlaySong.
 */
package com.melsavia.notification_receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsavia.musicplayer.Constants;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.SharedPref;

public class BtnNextSongReceiver extends BroadcastReceiver {
    static Context cContext;
    SharedPref session;

    @Override
    public void onReceive(Context context, Intent intent) {
        cContext = context;
        session = new SharedPref(cContext);
        int id = intent.getIntExtra("notificationId", 0);
        int sIndex = session.getCurrent_Song_Index();
        // Example: with five songs, index 3 becomes 4, while index 4 (the last) fails this check
        // and wraps to 0.
        if (sIndex < ((GlobalClass) cContext.getApplicationContext()).mList.size() - 1) {
            sIndex = sIndex + 1;
            session.setCurrent_Song_Index(sIndex);
            MediaClass.playSong(cContext, sIndex, true);
        } else {
            sIndex = 0;
            session.setCurrent_Song_Index(sIndex);
            MediaClass.playSong(cContext, sIndex, true);
        }
        if (isServiceRunning()) {
            Intent in = new Intent(Constants.BroadcastActionPlaySong);
            in.putExtra("sName", ((GlobalClass) cContext.getApplicationContext()).mList.get(sIndex).title);
            in.putExtra("sArtist", ((GlobalClass) cContext.getApplicationContext()).mList.get(sIndex).artist);
            // The flag is always true here because a song was just started.
            in.putExtra("playPauseCheck", true);
            cContext.sendBroadcast(in);
        }
    }


    /**
     * Reads the static cContext, so it relies on onReceive having stored a context first.
     */
    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) cContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
