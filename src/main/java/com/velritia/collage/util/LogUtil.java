/*
 * Writes debug-level messages to logcat under the tag Collage.
 */
package com.velritia.collage.util;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "Collage";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
