package android.support.v4.app;

/**
 * Stand-in for the Android support library's NotificationCompat, which no reachable registry
 * serves. Only the Builder type is named (as a field) by the app.
 */
public class NotificationCompat {
    /**
     * Has no methods, unlike the library's Builder.
     */
    public static class Builder {
    }
}
