/*
 * Handles the notification's play/pause action by flipping MyService.pauseCheck and letting
 * MediaClass toggle playback. If MyService is running, it broadcasts the current song's title and
 * artist, read from GlobalClass.mList at the saved index, together with the new pauseCheck value.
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

public class BtnPlayPauseReceiver extends BroadcastReceiver {
    static Context cContext;
    boolean pauseCheck = false;
    SharedPref session;

    @Override
    public void onReceive(Context context, Intent intent) {

        cContext = context;
        session = new SharedPref(cContext);
        int id = intent.getIntExtra("notificationId", 0);
        int sIndex = session.getCurrent_Song_Index();
        // Inverts the shared static flag before toggling, so the value broadcast below is the one
        // after this press. For example, false becomes true.
        if (MyService.pauseCheck) {
            MyService.pauseCheck = false;
        } else {
            MyService.pauseCheck = true;
        }
        MediaClass.PlayPauseSong();
        if (isServiceRunning()) {
            Intent in = new Intent(Constants.BroadcastActionPlaySong);
            in.putExtra("sName", ((GlobalClass) cContext.getApplicationContext()).mList.get(sIndex).title);
            in.putExtra("sArtist", ((GlobalClass) cContext.getApplicationContext()).mList.get(sIndex).artist);
            in.putExtra("playPauseCheck", MyService.pauseCheck);
            cContext.sendBroadcast(in);
        }
    }

    /**
     * Uses the same lookup as the next-song receiver: true at the first running service whose
     * class name equals MyService's, relying on cContext set by onReceive.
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
