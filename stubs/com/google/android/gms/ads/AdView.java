package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (ads are not rebuilt here): a plain grey
 * strip of the layout's size that marks the banner's place and never fills.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFB0BEC5);
    }

    /**
     * Does nothing, and reports neither load nor failure.
     */
    public void loadAd(AdRequest request) {
    }
}
