/*
 * Shows the skin choices in a three-column grid and paints the root layout's background from two
 * stored preferences. An int under "drawable" in "mypref" picks the skin: 0 clears the background.
 * Any other number N loads the drawable named bnN, unless a non-empty "imagepath" string in
 * "setback" holds an image URI, which is then decoded and used instead. The same background logic
 * runs in onCreate and onResume, so a change saved while this screen was paused shows on return. A
 * banner ad and a screen-analytics event are started once, from onCreate.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SkinActivity extends Activity {

    /**
     * Name of the preference file whose int under imagename holds the chosen skin number, where 0
     * means no skin.
     */
    public static final String mypreference = "mypref";
    public static final String imagename = "drawable";
    LinearLayout ll_main;
    SharedPreferences sharedpreferences;
    SharedPreferences sp_string;
    AdView mAdView;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    RecyclerView recyclerView;
    AnalyticsClass analyticsClass;
    SharedPreferences sp;


    /**
     * Must stay the same length as skinImages; the adapter gets both lists and pairs them by
     * position.
     */
    ArrayList<String> skinNames = new ArrayList<>(Arrays.asList("Person 1", "Person 2", "Person 3", "Person 4",
            "Person 5", "Person 6", "Person 7", "Person 8",
            "Person 9", "Person 10", "Person 11", "Person 12",
            "Person 13", "Person 14"));

    /**
     * Thumbnail resources for the grid; entry i is shown with skinNames entry i.
     */
    ArrayList<Integer> skinImages = new ArrayList<>(Arrays.asList(
            R.drawable.tn_1,
            R.drawable.tn_2,
            R.drawable.tn_3,
            R.drawable.tn_4,
            R.drawable.tn_5,
            R.drawable.tn_6,
            R.drawable.tn_7,
            R.drawable.tn_8,
            R.drawable.tn_9,
            R.drawable.tn_10,
            R.drawable.tn_11,
            R.drawable.tn_12,
            R.drawable.tn_13,
            R.drawable.tn_14
    ));
    /**
     * Skin number read from preferences; for example, 3 leads to the resource name "drawable/bn3".
     */
    int image_path = 0;
    Handler handler;
    Runnable runnable;

    boolean check_ad=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        // Must run before the background code below, which uses ll_main.
        init();
        mAdView = (AdView) findViewById(R.id.adView);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        image_path = sharedpreferences.getInt(imagename, 0);

        sp_string = getSharedPreferences("setback", Context.MODE_PRIVATE);
        String check = sp_string.getString("imagepath", "");

        // Stored number 0 means no skin, so any old background is removed, whatever imagepath
        // holds.
        if (image_path == 0) {
            ll_main.setBackground(null);
        } else {
            if (check.equals("")) {
                int res;
                String package_name = this.getPackageName();

                // Builds a fully qualified name such as "<package>:drawable/bn5", so type and
                // package arguments can be null; getIdentifier returns 0 when no such resource
                // exists.
                res = getResources().getIdentifier(package_name + ":" + "drawable/bn" + image_path, null, null);
                ll_main.setBackgroundResource(res);
            } else {
                Bitmap bitmap = null;
                try {
                    // Decodes the full image from the stored content URI; on IOException the trace
                    // is printed and the background is left as it was.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(check));

                    Drawable resource = new BitmapDrawable(getResources(), bitmap);
                    ll_main.setBackgroundDrawable(resource);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // span count is mentioned for row items in list
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // set the layout manager on the recycler view
        recyclerView.setLayoutManager(gridLayoutManager);
        // CustomAdapter will be the custom adapter for recycler view
        CustomAdapterSkin customAdapter = new CustomAdapterSkin(this, skinNames, skinImages);
        // The adapter receives both lists and pairs them by position.
        recyclerView.setAdapter(customAdapter);
        // Relies on mAdView having been looked up earlier in onCreate.
        Banner_ad();

        analyticsClass = new AnalyticsClass(this);
        analyticsClass.sendScreenAnalytics(this, "Skin ACTIVTY");
    }


    /**
     * Builds a request that marks two devices as test devices, one id from a string resource, then
     * loads it into the banner view.
     */
    public void Banner_ad() {
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.admob_id))
                .build();
        mAdView.loadAd(adRequest);
    }

    void init() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Android always calls this after onCreate as well, so on first start the background is
     * applied twice; on later resumes it picks up a skin or image chosen elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        image_path = sharedpreferences.getInt(imagename, 0);
        sp_string = getSharedPreferences("setback", Context.MODE_PRIVATE);
        String check=sp_string.getString("imagepath", "");

        if (image_path == 0) {
            ll_main.setBackground(null);
        } else {
            if (check.equals("")) {
                int res;
                String package_name = this.getPackageName();

                res = getResources().getIdentifier(package_name + ":" + "drawable/bn" + image_path, null, null);
                ll_main.setBackgroundResource(res);
            } else {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(check));

                    Drawable resource = new BitmapDrawable(getResources(), bitmap);
                    ll_main.setBackgroundDrawable(resource);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
