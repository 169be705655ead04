package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Screen and event reporting. The analytics service is not rebuilt here: each screen and event is
 * only written to the log.
 */
public class AnalyticsClass {
    private static final String TAG = "Analytics";

    public AnalyticsClass(Context context) {
    }

    public void sendScreenAnalytics(Activity activity, String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    /**
     * Logged as "event category: action", e.g. "event Player: Play".
     */
    public void sendEventAnalytics(String category, String action) {
        Log.i(TAG, "event " + category + ": " + action);
    }
}
