/*
 * Handles the notification's cancel action by stopping the current song if the shared player is
 * playing. It then sends MyService a start command with START_PLAY set to false.
 */
package com.melsavia.notification_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.SharedPref;

public class BtnCancelReceiver extends BroadcastReceiver {
    static Context cContext;
    SharedPref session;

    @Override
    public void onReceive(Context context, Intent intent) {
        cContext = context;
        session = new SharedPref(cContext);
        int id = intent.getIntExtra("notificationId", 0);
        // Guards stopSong so it runs only while playback is active.
        if (MediaClass.mp.isPlaying()) {
            MediaClass.stopSong();
        }
        serviceIntent = new Intent(cContext.getApplicationContext(),
                MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, false);
        cContext.startService(serviceIntent);

    }
    Intent serviceIntent;

}
