/*
 * Shows the About screen, paints its background from the user's chosen skin, loads a banner ad and
 * sends a screen event to AnalyticsClass. The background choice comes from two preference files:
 * an int under "drawable" in "mypref" and a string under "imagepath" in "setback". A zero int
 * means no background, an empty string picks the built-in drawable bn<int>, and any other string
 * is read as an image URI and decoded into a bitmap. onCreate and onResume run the same choice, so
 * a skin changed on another screen shows when the user returns.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Aboutus extends Activity {

    RelativeLayout rl_about;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedpreferences;
    SharedPreferences sp_string;
    /**
     * Preference file and key shared with CustomAdapterSkin, which writes the tapped row position
     * plus one under this key.
     */
    public static final String mypreference = "mypref";
    public static final String imagename = "drawable";
    boolean check_ad = false;
    // declaring Ad request.
    AdRequest adRequest;
    Handler handler;
    Runnable runnable;
    int image_path = 0;
    SharedPreferences sp;

    AnalyticsClass analyticsClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // Getting reference to the RelativeLayout.
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        image_path = sharedpreferences.getInt(imagename, 0);
        sp_string = getSharedPreferences("setback",MODE_PRIVATE);
        // A gallery URI stored here takes effect only when the int read above is non-zero, because
        // the zero check runs first.
        String check =sp_string.getString("imagepath","");
        // checking the value of image_path.
        if (image_path == 0) {
            // There is no image so we dont need to set Background.
            rl_about.setBackground(null);
        } else if (check.equals("")) {
            // image_path will be greater than 0 if user had set any image
            int res = getResources().getIdentifier(getPackageName() + ":drawable/bn" + image_path, null, null);
            // The drawable is looked up by name: image_path 3 gives "drawable/bn3". getIdentifier
            // returns 0 when no such drawable exists, and setBackgroundResource(0) then removes
            // the background.
            rl_about.setBackgroundResource(res);
        }
        else {
            try {
                //getting bitmap object from uri
                Bitmap bitmap = null;
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(check));
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                rl_about.setBackgroundDrawable(drawable);
            } catch (IOException e) {
                // On a failed decode only the stack trace is printed, and the layout keeps
                // whatever background it had before.
                e.printStackTrace();
            }
        }

        //Banner_Ad Methods.We are calling ad method here for display it.
        mAdView = (AdView) findViewById(R.id.adView);
        // Must come after mAdView is found, since Banner_ad loads into that view.
        Banner_ad();

        //Analytics Class Instance Initialized here
        analyticsClass = new AnalyticsClass(this);
        analyticsClass.sendScreenAnalytics(this, "ABOUTUS ACTIVTY");
    }

    @Override
    public void onResume() {
        super.onResume();
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Repeats the onCreate choice. On first launch both methods run, so the background is
        // resolved twice.
        image_path = sharedpreferences.getInt(imagename, 0);
        sp_string = getSharedPreferences("setback",MODE_PRIVATE);
        String check =sp_string.getString("imagepath","");
        if (image_path == 0) {
            rl_about.setBackground(null);

        } else if (check.equals("")) {

            int res = getResources().getIdentifier(getPackageName() + ":drawable/bn" + image_path, null, null);
            rl_about.setBackgroundResource(res);
        }
        else {
            try {
                //getting bitmap object from uri
                Bitmap bitmap = null;
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(check));
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                rl_about.setBackgroundDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void Banner_ad() {
        // Builds a request that registers two test device ids, then hands it to mAdView. The ad
        // arrives asynchronously after loadAd returns.
        adRequest = new AdRequest.Builder().addTestDevice
                ("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.admob_id)).build();
        mAdView.loadAd(adRequest);

    }

    private void showInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interistitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
