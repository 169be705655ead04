package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the Android support library's ContextCompat, which no reachable registry serves:
 * asks the platform for the permission state.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
