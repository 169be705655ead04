/*
 * Lets the user set a sleep timer of 1 to 120 minutes that, when it runs out, stops playback,
 * stops MyService if it is running, and finishes each app screen whose static reference is
 * non-null. checkAudio is shared by openSleep, onBackPressed and onPause. If the screen is paused
 * while music plays and neither a timer start nor a back press set that flag, playback is handed
 * to MyService with the current song's title and artist, and the main screen closes. The countdown
 * object outlives this activity, because finish() does not cancel it.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.ads.GoogleInterstitialAds;
import com.melsavia.music.albums.Album_DetailPage;
import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.artist.Artist_DetailPage;
import com.melsavia.music.playlist.AddToPlaylist_Dialog;
import com.melsavia.music.playlist.Delete_Playlist_Dialog;
import com.melsavia.music.playlist.New_Playlist_Dialog;
import com.melsavia.music.playlist.PlaylistActivity;
import com.melsavia.music.playlist.Playlist_DetailPage;
import com.melsavia.music.playlist.Song_List_To_Add;

public class SleepActivity extends Activity {
    TextView Sleep_Heading_TV, Save_Sleep_TV, Sleep_Text_TV;
    EditText Sleep_ET;
    CheckBox sleep_CB;
    CountDownTimer countDownTimer;
    Context context = this;
    Intent serviceIntent;
    SharedPref session;
    boolean checkAudio = false;
    AdView mAdView;
    AdRequest adRequest;
    GoogleInterstitialAds googleInterstitialAds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sleep);
        mAdView = (AdView) findViewById(R.id.adView);
        session = new SharedPref(this);
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);

        Sleep_Heading_TV = (TextView) findViewById(R.id.Sleep_Heading_textView);
        Save_Sleep_TV = (TextView) findViewById(R.id.Save_Sleep_TextView);
        Sleep_Text_TV = (TextView) findViewById(R.id.Sleep_Text_TextView);
        Sleep_ET = (EditText) findViewById(R.id.sleepEditText);
        sleep_CB = (CheckBox) findViewById(R.id.sleepCheckBox);
        // The checkbox mirrors the stored sleep flag, which reads as true when it has never been
        // saved.
        if (session.getSleepCheck()) {
            sleep_CB.setChecked(true);
        } else {
            sleep_CB.setChecked(false);
        }
        // Loading Font Face
        Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");

        Sleep_Heading_TV.setTypeface(font);
        Save_Sleep_TV.setTypeface(font1);
        sleep_CB.setTypeface(font1);
        Sleep_Text_TV.setTypeface(font1);
        Sleep_ET.setTypeface(font1);
        // Both gradient stops use the same colour over 0 to 120 pixels vertically, with CLAMP
        // beyond that, so the heading text is drawn in one solid colour.
        Shader textShader = new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#01b0e9"), Color.parseColor("#01b0e9")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Sleep_Heading_TV.getPaint().setShader(textShader);

        Banner_ad();
    }

    public void Banner_ad() {


        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.admob_id))
                .build();
        mAdView.loadAd(adRequest);


    }

    // ON SLEEP textview Click
    public void openSleep(View v) {
        // Set before validation, so even after rejected input a later pause will not start the
        // background service.
        checkAudio = true;
        String timerValue = Sleep_ET.getText().toString();
        // Only the exact strings "" and "0" are rejected here; other text goes on to the
        // upper-limit check.
        if (timerValue.equals("") || timerValue.equals("0")) {
            Toast.makeText(this, "Enter a timer value", Toast.LENGTH_SHORT).show();
        } else {
            if (Integer.parseInt(timerValue) > 120) {
                Toast.makeText(this, "Enter a timer value within 120 mins", Toast.LENGTH_SHORT).show();
            } else {
                int time = Integer.parseInt(Sleep_ET.getText().toString());

                // Converts minutes to milliseconds; for example, 30 gives 30*60*1000 = 1,800,000
                // ms, and the maximum of 120 gives 7,200,000, well within int range. It ticks
                // every second, but onTick does nothing.
                countDownTimer = new MyCountDownTimer(time * 60 * 1000, 1000);
                countDownTimer.start();
                Toast.makeText(this, "9music will shutdown after " + Sleep_ET.getText().toString() + " mins", Toast.LENGTH_SHORT).show();
                // Closing this screen does not cancel the timer, so the countdown keeps running
                // and later shuts the app down.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // checkAudio is still false only when the screen was left without a back press or a timer
        // start, for example via the home button.
        if (MediaClass.mp != null && !checkAudio) {           //Checks the media player has the audio and check from onbackpressed method checkAudio
            if (MediaClass.mp.isPlaying()) {
                // Title and artist come from the global song list at the stored current index and
                // are passed to the service as extras.
                serviceIntent.putExtra("sName", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
                serviceIntent.putExtra("sArtist", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
                startService(serviceIntent);
                MainActivity.main_activity.finish();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks the running services reported by ActivityManager, with no count limit, and matches
     * MyService by class name.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner class, so its callbacks can reach serviceIntent and the enclosing activity's finish()
     * after the activity has closed.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Playback is stopped first, then the service, then each screen found through its
            // static reference, skipping any that are null.
            MediaClass.stopSong();
            if (isServiceRunning())
                stopService(serviceIntent);

            if (MainActivity.main_activity != null)
                MainActivity.main_activity.finish();
            if (TracksActivity.tracks_activity != null)
                TracksActivity.tracks_activity.finish();
            if (PlaylistActivity.playlist_activity != null)
                PlaylistActivity.playlist_activity.finish();
            if (AlbumsActivity.albums_activity != null)
                AlbumsActivity.albums_activity.finish();
            if (ArtistActivity.artist_activity != null)
                ArtistActivity.artist_activity.finish();
            if (ShakeActivity.shake_activity != null)
                ShakeActivity.shake_activity.finish();
            if (FeedbackActivity.feedback_activity != null)
                FeedbackActivity.feedback_activity.finish();
            if (Album_DetailPage.album_detailpage_activity != null)
                Album_DetailPage.album_detailpage_activity.finish();
            if (Artist_DetailPage.artist_detailpage_activity != null)
                Artist_DetailPage.artist_detailpage_activity.finish();
            if (AddToPlaylist_Dialog.add_to_playlist_activity != null)
                AddToPlaylist_Dialog.add_to_playlist_activity.finish();
            if (Delete_Playlist_Dialog.delete_playlist_activity != null)
                Delete_Playlist_Dialog.delete_playlist_activity.finish();
            if (New_Playlist_Dialog.new_playlist_activity != null)
                New_Playlist_Dialog.new_playlist_activity.finish();
            if (Playlist_DetailPage.playlist_detail_page_activity != null)
                Playlist_DetailPage.playlist_detail_page_activity.finish();
            if (Song_List_To_Add.song_list_to_add != null)
                Song_List_To_Add.song_list_to_add.finish();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity, but onPause runs later, so the flag set
        // here still stops it from starting the service.
        checkAudio = true;
    }
}
