/*
 * Runs the app's home screen: four tiles open the audio list, video folders, skin and wallpaper
 * screens, and three icons open an about page, a rate prompt and a share action. Each tile tap
 * logs an analytics event, starts its screen and then asks the interstitial helper to show an ad.
 * The root layout's background comes from two preference files, an int in "mypref" and a URI
 * string in "setback", and is applied in onCreate and again in every onResume. Pressing back asks
 * for a rating instead of closing directly.
 */
package com.melsavia.musicplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.ads.InterstitialAdSingleton;

import java.io.IOException;

public class HomeActivity extends AppCompatActivity {
    RandomMethods randomMethods;
    RelativeLayout rl_layout;
    LinearLayout audiolayout,videolayout,skinlayout,wallpaperlayout;
    ImageView sharebutton,aboutbutton,ratebutton;
    /**
     * Name of the preference file, and the key within it, for the stored background number; a
     * missing key reads as 0, which means no background.
     */
    public static final String mypreference = "mypref";
    public static final String imagename = "drawable";
    /**
     * sp_string is opened only in onCreate and reused by onResume; it holds the URI of a picked
     * image under "imagepath", empty when none was picked.
     */
    SharedPreferences sharedpreferences,sp_string;
    /**
     * Background number read from preferences: 0 means no background, and any other value n
     * selects the drawable bn{n} unless a custom image URI is stored.
     */
    int image_path=0;
    AnalyticsClass analyticsClass;

    AdRequest adRequest;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        analyticsClass=new AnalyticsClass(this);
        rl_layout= (RelativeLayout) findViewById(R.id.layoutmain);
        audiolayout= (LinearLayout) findViewById(R.id.SongsLayout);
        videolayout = (LinearLayout) findViewById(R.id.videoLayout);
        skinlayout = (LinearLayout) findViewById(R.id.ThemeLayout);
        wallpaperlayout = (LinearLayout) findViewById(R.id.WallpaperLayout);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        randomMethods=new RandomMethods(this);
        mAdView = (AdView)findViewById(R.id.adView);
        image_path = sharedpreferences.getInt(imagename, 0);
        sp_string = getSharedPreferences("setback", MODE_PRIVATE);
        String check = sp_string.getString("imagepath", "");
        // Choice order: number 0 clears the background even if a URI is stored; otherwise a stored
        // URI wins over the numbered drawable. Example: number 3 with no URI looks up the resource
        // named bn3 in this package.
        if(image_path==0){
            rl_layout.setBackground(null);
        }else {

            if (check.equals("")) {
                int id = getResources().getIdentifier(getPackageName() + ":drawable/bn" + image_path, null, null);
                rl_layout.setBackgroundResource(id);
            } else {
                Bitmap bitmap = null;
                try {
                    // Decodes the full image through the content resolver; on IOException the
                    // trace is printed and the layout keeps whatever background it already had.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(check));
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    rl_layout.setBackgroundDrawable(d);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // Every tile handler follows the same order: build the intent, log the event, start the
        // screen, then request the interstitial ad.
        audiolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            Intent audio_intent=new Intent(getApplicationContext(),MainActivity.class);
                            analyticsClass.sendEventAnalytics("Audio Button " ,"Tapped");
                            startActivity(audio_intent);
                            showInterstitialAd();
            }
        });
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent video_intent=new Intent(getApplicationContext(),VideoFolder.class);
                analyticsClass.sendEventAnalytics("Video Button " ,"Tapped");
                startActivity(video_intent);
                showInterstitialAd();

            }
        });

        skinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent skin_intent=new Intent(getApplicationContext(),SkinActivity.class);
                analyticsClass.sendEventAnalytics("Theme Button " ,"Tapped");
                startActivity(skin_intent);
                showInterstitialAd();

            }
        });

        wallpaperlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wallpaper_intent=new Intent(getApplicationContext(),MainActivityWallpaper.class);
                analyticsClass.sendEventAnalytics("Wallpaper Button " ,"Tapped");
                startActivity(wallpaper_intent);
                showInterstitialAd();

            }
        });

        // The icon handlers and the banner are set up only after all views have been found; the
        // screen view is then recorded.
        OnClickImageView();
        Banner_ad();
        analyticsClass.sendScreenAnalytics(this,"Main ACTIVTY");
    }

    /**
     * Repeats the background choice from onCreate with freshly read values, so a choice saved
     * while another screen was in front shows on return. Because onResume also follows onCreate,
     * the first display applies the background twice. It reuses sp_string, which only onCreate
     * opens.
     */
    @Override
    public void onResume(){
        super.onResume();
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);


        image_path = sharedpreferences.getInt(imagename, 0);
        String check = sp_string.getString("imagepath", "");
        if(image_path==0){
            rl_layout.setBackground(null);
        }else {

            if (check.equals("")) {
                int id = getResources().getIdentifier(getPackageName() + ":drawable/bn" + image_path, null, null);
                rl_layout.setBackgroundResource(id);
            } else {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(check));
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    rl_layout.setBackgroundDrawable(d);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Builds a request that marks two devices as test devices and loads it into the banner view
     * found in onCreate, so mAdView must be assigned before this runs.
     */
    public void Banner_ad(){
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.admob_id))
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Finds the about, rate and share icons and attaches their handlers; it needs the content view
     * set, which onCreate does first.
     */
    public void OnClickImageView()
    {
        aboutbutton = (ImageView)findViewById(R.id.imageaboutus);
        aboutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsClass.sendEventAnalytics("aboutus " , "Tapped");
                Intent about_intent=new Intent(getApplicationContext(),Aboutus.class);
                startActivity(about_intent);
            }
        });

        ratebutton=(ImageView)findViewById(R.id.imagerate);
        ratebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsClass.sendEventAnalytics("rateus main screen " , "Tapped");
                // Rate prompt: YES hands off to randomMethods.rateUs, while NO only dismisses it
                // and the home screen stays.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                alertDialogBuilder.setMessage("We would like to know your experience, please give us your feedback.");
                alertDialogBuilder.setTitle("Rate Us");
                alertDialogBuilder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int arg1) {
                                randomMethods.rateUs();
                            }
                        });

                alertDialogBuilder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int arg1) {
                                dialogInterface.dismiss();
                            }
                        });
                alertDialogBuilder.show();
            }
        });

        sharebutton=(ImageView)findViewById(R.id.imageshare);
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsClass.sendEventAnalytics("share " , "Tapped");
                randomMethods.shareApp();
            }
        });
    }

    /**
     * Gets the interstitial helper through getInstance with the application context and asks it to
     * show an ad; every tile handler calls this after starting its screen.
     */
    private void showInterstitialAd() {
        InterstitialAdSingleton mInterstitialAdSingleton = InterstitialAdSingleton.getInstance(getApplicationContext());
        mInterstitialAdSingleton.showInterstitial();
    }
    /**
     * Replaces the default back behavior, since super is never called. Back shows the same rate
     * prompt: YES rates without closing, and only NO closes the screen via finish.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        alertDialogBuilder.setMessage("We would like to know your experience, please give us your feedback.");
        alertDialogBuilder.setTitle("Rate Us");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int arg1) {
                        randomMethods.rateUs();
                    }
                });

        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int arg1) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
        alertDialogBuilder.show();
    }
}
