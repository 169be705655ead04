package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the Android support library's AlertDialog, which no reachable registry serves: its
 * Builder is the platform's AlertDialog.Builder.
 */
public class AlertDialog {
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            // create() gives the platform dialog, not this class.
            super(context);
        }
    }
}
