/*
 * Stores booleans in the private collage_pref preferences file.
 */
package com.velritia.collage.util;

import android.content.Context;

import com.velritia.collage.CollageApp;

public class PrefUtil {

    public static final String PREF_NAME = "collage_pref";

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while readers of the same file see the new value
        // at once.
        CollageApp.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
