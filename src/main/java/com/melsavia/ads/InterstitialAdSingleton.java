package com.melsavia.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melsavia.musicplayer.R;

/**
 * The one interstitial ad of the app: loaded at start, shown when a screen asks and loaded again
 * after it is closed or when it was not ready.
 */
public class InterstitialAdSingleton {
    private static InterstitialAdSingleton instance;
    private final InterstitialAd interstitialAd;

    private InterstitialAdSingleton(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interistitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                firstInterstitialLoad();
            }
        });
    }

    /**
     * Synchronized so that two first calls on different threads still create only one instance.
     */
    public static synchronized InterstitialAdSingleton getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the instance lives as long as the process
            // and must not hold an activity.
            instance = new InterstitialAdSingleton(context.getApplicationContext());
        }
        return instance;
    }

    public void firstInterstitialLoad() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // When no ad is ready, this call shows nothing and only starts a request; a later call
            // can show it.
            firstInterstitialLoad();
        }
    }
}
