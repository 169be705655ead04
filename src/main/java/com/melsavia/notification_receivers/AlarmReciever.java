/*
 * Receives the alarm broadcast and starts MyService through the application context when
 * GlobalClass.serviceStarted is false. onReceive also stores the incoming context in a field, and
 * isServiceRunning later reads that field to reach ActivityManager, so the check depends on
 * onReceive having run first.
 */
package com.melsavia.notification_receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MyService;

/**
 * Starts MyService when the alarm fires, unless GlobalClass.serviceStarted is set.
 */
public class AlarmReciever extends BroadcastReceiver {
    Intent serviceIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        serviceIntent = new Intent(context.getApplicationContext(),
                MyService.class);
        Log.e("AlarmReciever", "Enter");
        // When serviceStarted is true the service is never started; the intent is still built.
        if (!GlobalClass.serviceStarted) {
            context.startService(serviceIntent);
        }
    }

    Context context;

    /**
     * Walks every running service that ActivityManager reports and returns true at the first whose
     * class name equals MyService's. It returns false if none match.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
