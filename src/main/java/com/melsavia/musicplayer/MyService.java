/*
 * Keeps a foreground notification for the song now playing, with buttons that send broadcasts to
 * next, play/pause and cancel receivers, and a tap that opens MainActivity. Callers start it with
 * an intent carrying START_PLAY, sName and sArtist. After that, broadcasts of
 * Constants.BroadcastActionPlaySong refresh the same notification through songChangeReceiver. Song
 * text and the play state live in static fields that onStartCommand and the receiver write and
 * showNotification reads. It also pauses MediaClass.mp during phone calls and resumes it
 * afterwards, and it calls startForeground and stopForeground through reflection wrappers that
 * share one notification id.
 */
package com.melsavia.musicplayer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.melsavia.notification_receivers.AlarmReciever;
import com.melsavia.notification_receivers.BtnCancelReceiver;
import com.melsavia.notification_receivers.BtnNextSongReceiver;
import com.melsavia.notification_receivers.BtnPlayPauseReceiver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class MyService extends Service {
    /**
     * Intent extra key. A true value keeps the service and marks the song as playing; false or
     * absent stops it.
     */
    public static String START_PLAY = "START_PLAY";
    /**
     * One id for every notify, cancel and foreground call, so each update replaces the same
     * notification.
     */
    static int NOTIFICATION_ID = 1;
    /**
     * Only ArtistName gets the empty string here; SongName starts as null. Both are overwritten
     * from intent extras, which may be null.
     */
    static String SongName, ArtistName = "";
    static int sIndex = 0;
    /**
     * True shows the pause image and false the play image in showNotification. It is written by
     * onStartCommand and songChangeReceiver.
     */
    public static boolean pauseCheck = true;

    RemoteViews contentView;
    ImageView playPauseIcon;
    /**
     * Application context held in a static field so showNotification can build views and intents.
     * It is set in onCreate, before any notification is built.
     */
    static Context cContext;
    Bitmap Album_Cover;

    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    SharedPref session;

    private static NotificationManager mNotificationManager;
    /**
     * Parameter types used in onCreate to look up startForeground(int, Notification) and
     * stopForeground(boolean) by reflection.
     */
    private static final Class[] mStartForegroundSignature = new Class[]{
            int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[]{
            boolean.class};

    // Updates the notification when the current song or play state changes
    private BroadcastReceiver songChangeReceiver = new BroadcastReceiver() {
        // A missing playPauseCheck extra reads as false, so the refreshed notification shows the
        // play image.
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                SongName = intent.getStringExtra("sName");
                ArtistName = intent.getStringExtra("sArtist");
                pauseCheck = intent.getBooleanExtra("playPauseCheck", false);
                showNotification();

            }
        }
    };

    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * Argument arrays reused on every reflective call instead of being built each time.
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    public void onCreate() {
        super.onCreate();
        cContext = getApplicationContext();
        session = new SharedPref(getApplicationContext());

        IntentFilter songChangeFilter = new IntentFilter(
                Constants.BroadcastActionPlaySong);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(songChangeReceiver, songChangeFilter);
        telephony();

        // Stored statically for the fallback branches of the foreground wrappers.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // When the lookup fails, both methods are null and the wrappers take their fallback
        // branches instead.
        try {
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStopForeground = mStartForeground = null;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null refuses binding.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        // Records in the shared GlobalClass flag that a start command has arrived.
        GlobalClass.serviceStarted = true;
        Log.e("onStartCommand", "Enter");
        if (intent != null) {
            Log.e("onStartCommand", "Find");

            // A missing extra reads as false, which stops the service below. The same value
            // becomes the play/pause state for the notification.
            boolean cancelCheck = intent.getBooleanExtra(START_PLAY, false);
            pauseCheck = cancelCheck;
            SongName = intent.getStringExtra("sName");
            ArtistName = intent.getStringExtra("sArtist");
            if (!cancelCheck) {
                stopForegroundCompat(NOTIFICATION_ID);
                stopSelf();
            }


            // Both names must be present. With either one missing no notification is built and the
            // service stops.
            if (SongName != null && ArtistName != null) {
                // display the current playing song in the notification bar
                Log.e("onStartCommand", ArtistName);

                showNotification();
            } else {
                Log.d("onStartCommand", "stopSelf Names NUll");
                stopForegroundCompat(NOTIFICATION_ID);
                stopSelf();
            }
        } else {
            Log.d("onStartCommand", "Destroy Intent Null");
            stopForegroundCompat(NOTIFICATION_ID);
            stopSelf();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Schedules AlarmReciever as an RTC_WAKEUP alarm repeating every 4000 ms. It uses request code
     * 1234 so cancelAlarm can rebuild a matching PendingIntent.
     */
    public void setAlarm() {
        Log.e("setAlarm", "Enter");
        // Start at the current minute, every 4 seconds.
        Calendar calendar = Calendar.getInstance();
        // Zeroing the seconds puts the first trigger at the start of the current minute, up to 59
        // seconds in the past. AlarmManager delivers a trigger time that has already passed right
        // away.
        calendar.set(Calendar.SECOND, 0);


        Intent intent = new Intent(this, AlarmReciever.class);

        intent.putExtra("Id", 1234);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent rather
        // than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                4000, pendingIntent);
    }

    public void cancelAlarm() {
        Log.e("cancelAlarm", "Enter");


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);


        // The intent must match the one in setAlarm in component and request code 1234. Extras
        // play no part in matching, so the lookup finds the scheduled alarm.
        Intent intent = new Intent(this, AlarmReciever.class);

        intent.putExtra("Id", 1234);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well means a later getBroadcast with the same key
        // creates a fresh one.
        pendingIntent.cancel();
    }

    public void telephony() {
        // Create a new PhoneStateListener
        phoneStateListener = new PhoneStateListener() {
            // Set only when this listener paused playback, so IDLE resumes music the call
            // interrupted and leaves music the user paused alone. Example: while a song plays,
            // RINGING pauses it and sets the flag; OFFHOOK then sees nothing playing and changes
            // nothing; IDLE starts playback and clears the flag.
            private boolean callCheck = false;

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (MediaClass.mp.isPlaying()) {
                        callCheck = true;
                        MediaClass.mp.pause();

                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (callCheck) {
                        if (MediaClass.mp != null) {
                            callCheck = false;
                            MediaClass.mp.start();
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (MediaClass.mp.isPlaying()) {
                        callCheck = true;
                        MediaClass.mp.pause();
                    }

                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // If no telephony service is available, no call events are listened for.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    // This shows the current list item that is playing in the notification bar
    // of your mobile phone
    public void showNotification() {
        // icon to display in the notification bar while the service is running
        int icon = R.drawable.notification_icon;

        //the first text that will appear on the status bar
        CharSequence tickerText = SongName;
        //when we should display the notification. In this example, we want it to be right away
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);

        // The song index from SharedPref selects only the cover art; title and artist come from
        // the static fields.
        int songIndex = session.getCurrent_Song_Index();
        contentView = new RemoteViews(cContext.getPackageName(),
                R.layout.widget);

        // Must run after contentView is created, because Cover_Art writes the cover into it. The
        // coverArt field holds the album id as a decimal string.
        Cover_Art(Long
                .parseLong(((GlobalClass) getApplication()).mList.get(songIndex).coverArt));

        contentView.setTextViewText(R.id.notification_title, SongName);
        contentView.setTextViewText(R.id.notification_text, ArtistName);

        // The custom layout becomes the notification's collapsed view.
        notification.contentView = contentView;

        Intent notificationIntent = new Intent(cContext, MainActivity.class);
        Intent BtnNextSongPendingIntent = new Intent(cContext,
                BtnNextSongReceiver.class);
        BtnNextSongPendingIntent.putExtra("notificationId", NOTIFICATION_ID);
        // Each PendingIntent targets a different receiver class, so they stay separate even though
        // they share request code 0.
        PendingIntent btnextPendingIntent = PendingIntent.getBroadcast(
                cContext, 0, BtnNextSongPendingIntent, 0);
        contentView
                .setOnClickPendingIntent(R.id.btn_next_song, btnextPendingIntent);

        // The btn_prev_song view holds the play/pause button.
        Intent BtnPlayPausePendingIntent = new Intent(cContext,
                BtnPlayPauseReceiver.class);
        BtnPlayPausePendingIntent.putExtra("notificationId", NOTIFICATION_ID);
        PendingIntent btnplaypausePendingIntent = PendingIntent.getBroadcast(
                cContext, 0, BtnPlayPausePendingIntent, 0);
        contentView
                .setOnClickPendingIntent(R.id.btn_prev_song, btnplaypausePendingIntent);

        // Example: pauseCheck true while a song plays shows the pause image; false shows the play
        // image.
        if (!pauseCheck) {
            contentView.setInt(R.id.btn_prev_song, "setImageResource",
                    R.drawable.btn_play_hover_file);
        } else {
            contentView.setInt(R.id.btn_prev_song, "setImageResource",
                    R.drawable.btn_pause_hover_file);
        }

        Intent BtnCancelPendingIntent = new Intent(cContext,
                BtnCancelReceiver.class);
        BtnCancelPendingIntent.putExtra("notificationId", NOTIFICATION_ID);
        PendingIntent btncancelPendingIntent = PendingIntent.getBroadcast(
                cContext, 0, BtnCancelPendingIntent, 0);
        contentView
                .setOnClickPendingIntent(R.id.btn_cancel, btncancelPendingIntent);


        PendingIntent contentIntent = PendingIntent.getActivity(cContext, 0,
                notificationIntent, 0);
        notification.contentIntent = contentIntent;
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Posting through the foreground wrapper both shows the notification and keeps the service
        // in the foreground. Calling again with the same id replaces the notification.
        startForegroundCompat(NOTIFICATION_ID, notification);

    }

    public void Cover_Art(long albumId) {
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
        ContentResolver res = getContentResolver();
        InputStream in = null;

        try {
            in = res.openInputStream(uri);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // A missing file throws and leaves in as null, so that case also falls back to the default
        // image.
        if (in == null) {
            // set the image coverArt to default
            contentView.setImageViewResource(R.id.notification_cover,
                    R.drawable.no_cover_art);
        } else {

            Album_Cover = BitmapFactory.decodeStream(in);
            contentView.setImageViewBitmap(R.id.notification_cover,
                    Album_Cover);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public void onDestroy() {
        Log.e("onDestroy", "Enter");
        // Unregister the song change receiver
        unregisterReceiver(songChangeReceiver);
        // Leaves the foreground and removes the notification before the service goes away.
        stopForegroundCompat(NOTIFICATION_ID);
        // LISTEN_NONE detaches the call listener, so it no longer pauses or resumes playback once
        // the service is gone.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * This is a wrapper around the new startForeground method, using the older
     * APIs if it is not available.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            // The boxed id and the notification go into the reused argument array for invoke.
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try {
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
                Log.w("MyApp", "Unable to invoke startForeground", e);
            } catch (IllegalAccessException e) {
                // Should not happen.
                Log.w("MyApp", "Unable to invoke startForeground", e);
            }
            // Returning here means the fallback below runs only when reflection found no method.
            return;
        }

        // Fall back on the old API.
        stopForeground(false);
        mNotificationManager.notify(id, notification);
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    public void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            // TRUE asks stopForeground to remove the notification as well.
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
                Log.w("MyApp", "Unable to invoke stopForeground", e);
            } catch (IllegalAccessException e) {
                // Should not happen.
                Log.w("MyApp", "Unable to invoke stopForeground", e);
            }
            return;
        }

        // Fall back on the old API.  Note to cancel BEFORE changing the
        // foreground state, since we could be killed at that point.
        mNotificationManager.cancel(id);
        stopForeground(true);
    }

}
