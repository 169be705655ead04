package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's AppCompatActivity, which no reachable registry
 * serves: a plain platform Activity.
 */
public class AppCompatActivity extends Activity {
}
