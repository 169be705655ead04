/*
 * Shows a grid of images from GalleryaceesActivity.al_images through GridViewAdapter, for the
 * position passed in the value extra, with a banner ad loaded beneath it.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PhotosActivity extends Activity {

    int int_position;
    private GridView gridView;
    GridViewAdapter adapter;

    InterstitialAd mInterstitialAd;
    boolean check_ad = false;
    AdRequest adRequest;
    AdView mAdView;

    Handler handler;
    Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_galleryacess);

        mAdView = (AdView) findViewById(R.id.adView);
        gridView = (GridView) findViewById(R.id.gv_folder);

        // A missing extra falls back to position 0.
        int_position = getIntent().getIntExtra("value",0);

        // The adapter reads the static image list held by GalleryaceesActivity, so it shows
        // whatever that list contains when this screen opens.
        adapter = new GridViewAdapter(this,GalleryaceesActivity.al_images,int_position);
        gridView.setAdapter(adapter);

        Banner_ad();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        handler.postDelayed(runnable, 2000);
    }

    public void Banner_ad(){
        // Both addTestDevice calls mark devices that receive test ads instead of live ones; the
        // second id comes from the admob_id string resource.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.admob_id))
                .build();

        mAdView.loadAd(adRequest);

    }



    @Override
    public void onPause() {
        super.onPause();
    }

}
