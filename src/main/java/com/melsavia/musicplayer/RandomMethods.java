package com.melsavia.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store actions shared by the screens: rating the app and sharing its store link.
 */
public class RandomMethods {
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.melsavia.musicplayer";
    Context context;

    public RandomMethods(Context context) {
        this.context = context;
    }

    // Opens the app's store page
    public void rateUs() {
        // Throws ActivityNotFoundException when no app can open the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK)));
    }

    // Sends the store link as text through the share chooser
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "Listen with " + context.getString(R.string.app_name) + ": " + STORE_LINK);
        // The chooser is shown every time, even when a default share app exists.
        context.startActivity(Intent.createChooser(share, "Share via"));
    }
}
