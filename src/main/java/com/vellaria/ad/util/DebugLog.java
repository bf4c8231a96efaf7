package com.vellaria.ad.util;

import android.util.Log;

/**
 * Thin wrappers over the error and debug levels of android.util.Log, taking a tag and a message.
 */
public class DebugLog {

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
