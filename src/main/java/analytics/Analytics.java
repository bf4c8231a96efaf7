/*
 * Writes analytics events to the Android info log under the Analytics tag, optionally followed by
 * one key=value pair.
 */
package analytics;

import android.util.Log;

public class Analytics {

    public static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, String key, String value) {
        Log.i(TAG, event + " " + key + "=" + value);
    }
}
