/*
 * Settings screen for shaking: a checkbox turns the feature on or off, and a seek bar from 0 to 70
 * sets the sensitivity. Both values are restored from and written to SharedPref. openShake saves
 * and closes the screen, while onPause stores a disabled state even without saving. It also hands
 * playback to MyService. While this screen is visible the notification service is stopped. When
 * the screen is left by any path other than back or save while music plays, the service is started
 * with the current song, and both this screen and MainActivity are closed.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.ads.GoogleInterstitialAds;

public class ShakeActivity extends Activity {

    TextView Shake_Heading_TV, Save_TV, Text_TV, Senstivity_TV;
    CheckBox shake_CB;
    SeekBar Shake_SeekBar;
    boolean shakeEnabled;
    SharedPref session;
    Button disable_View;
    /**
     * Static handle to the latest instance, set in onCreate.
     */
    public static Activity shake_activity;

    Context context = this;
    Intent serviceIntent;
    /**
     * Set when the user leaves on purpose, through openShake or back; onPause then skips starting
     * MyService.
     */
    boolean checkAudio;
    AdView mAdView;
    AdRequest adRequest;
    GoogleInterstitialAds googleInterstitialAds;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        shakeEnabled = false;
        setContentView(R.layout.shake);
        mAdView = (AdView) findViewById(R.id.adView);
        shake_activity = this;

        session = new SharedPref(this);
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        // START_PLAY true keeps MyService running and shows the pause image. The song name and
        // artist are added in onPause, just before the service is started.
        serviceIntent.putExtra(MyService.START_PLAY, true);

        Shake_Heading_TV = (TextView) findViewById(R.id.Shake_Heading_textView);
        Save_TV = (TextView) findViewById(R.id.Save_Shake_TextView);
        Text_TV = (TextView) findViewById(R.id.Shake_Text_TextView);
        Senstivity_TV = (TextView) findViewById(R.id.Senstivity_TextView);
        disable_View = (Button) findViewById(R.id.disable_view);

        Shake_SeekBar = (SeekBar) findViewById(R.id.shakeSeekBar);
        shake_CB = (CheckBox) findViewById(R.id.shakeCheckBox);

        // Sensitivity range is 0 to 70. SeekBar clamps a stored value above 70 to the maximum.
        Shake_SeekBar.setMax(70);
        int shakeValue = session.getShakeValue();
        Shake_SeekBar.setProgress(shakeValue);

        // Restores the checkbox and enables or disables the seek bar and save text to match. The
        // checkbox listener below sets the same two states again, so the two blocks must stay in
        // step.
        if (session.getShakeCheck()) {
            shake_CB.setChecked(true);
            shakeEnabled = true;
            disable_View.setVisibility(View.GONE);
            Shake_SeekBar.setEnabled(true);
            Shake_SeekBar.setClickable(true);
            Save_TV.setEnabled(true);
            Save_TV.setClickable(true);

        } else {
            shake_CB.setChecked(false);
            shakeEnabled = false;
            disable_View.setVisibility(View.VISIBLE);
            Shake_SeekBar.setEnabled(false);
            Shake_SeekBar.setClickable(false);
            Save_TV.setEnabled(false);
            Save_TV.setClickable(false);

        }

        shake_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // buttonView.isChecked() equals isChecked here. Checking only changes this screen
                // and the in-memory flag; nothing is saved until openShake or onPause.
                if (buttonView.isChecked()) {
                    // Shake enabled
                    shakeEnabled = true;
                    disable_View.setVisibility(View.GONE);
                    Shake_SeekBar.setEnabled(true);
                    Shake_SeekBar.setClickable(true);
                    Save_TV.setEnabled(true);
                    Save_TV.setClickable(true);

                } else {
                    // Shake disabled
                    shakeEnabled = false;
                    disable_View.setVisibility(View.VISIBLE);
                    Shake_SeekBar.setEnabled(false);
                    Shake_SeekBar.setClickable(false);
                    Save_TV.setEnabled(false);
                    Save_TV.setClickable(false);
                }
            }
        });

        Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");

        Shake_Heading_TV.setTypeface(font);
        Save_TV.setTypeface(font1);
        Text_TV.setTypeface(font1);
        Senstivity_TV.setTypeface(font1);
        shake_CB.setTypeface(font1);

        // Both gradient stops share one color, so the heading is drawn in a single solid color
        // from y 0 to 120, with CLAMP holding it beyond that.
        Shader textShader = new LinearGradient(0, 0, 0, 120,
                new int[]{
                        Color.parseColor("#01b0e9"),
                        Color.parseColor("#01b0e9")
                }, new float[]{0, 1}, Shader.TileMode.CLAMP);
        Shake_Heading_TV.getPaint().setShader(textShader);

        Banner_ad();
    }

    public void Banner_ad(){
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.admob_id))
                .build();
        mAdView.loadAd(adRequest);

    }

    protected void onResume() {
        super.onResume();
        // Removes the playback notification while this screen is in front; onPause starts it again
        // when needed.
        if (isServiceRunning())
            stopService(serviceIntent);
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service, and the class name comparison
        // picks out MyService.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the enabled flag only when it is true, saves the seek bar value every time, then
     * closes the screen. Example: checkbox on and progress 35 store true and 35. With the checkbox
     * off, the stored flag is left for onPause to clear.
     */
    public void openShake(View v){
        checkAudio = true;
        if (shakeEnabled){
            session.setShakeCheck(true);
        }
        int value = Shake_SeekBar.getProgress();
        session.setShakeValue(value);
     finish();
    }

    //when user press home button
    protected void onPause() {
        super.onPause();
        // Disabling is stored here on any pause, so unchecking takes effect even without pressing
        // save. Enabling is stored only in openShake.
        if (!shakeEnabled){
            session.setShakeCheck(false);
        }
        if (MediaClass.mp != null) { // not null, check if it's playing
            // Runs only when music is playing and the exit was not through save or back. The
            // service then gets the title and artist of the song at the stored index.
            if (!checkAudio && MediaClass.mp.isPlaying()) {
                serviceIntent.putExtra(
                        "sName",
                        ((GlobalClass) getApplication()).mList.get(session
                                .getCurrent_Song_Index()).title);
                serviceIntent.putExtra(
                        "sArtist",
                        ((GlobalClass) getApplication()).mList.get(session
                                .getCurrent_Song_Index()).artist);
                startService(serviceIntent);
                // MainActivity.main_activity must already be set, because it is finished together
                // with this screen, leaving only the notification.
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
     * Marks the exit as intentional so that onPause() does not
     * start the media service.
     * */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The flag is set after super.onBackPressed, yet still before onPause, which the framework
        // runs after this method returns.
        checkAudio = true;
    }

}
