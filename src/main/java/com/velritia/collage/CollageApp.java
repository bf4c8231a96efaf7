/*
 * getContext returns null until onCreate has stored the context, so the ad managers and
 * FilterManager, which call it without a Context of their own, need the application to have
 * started.
 */
package com.velritia.collage;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the helpers that are called without one
 * (PrefUtil, DensityUtil, BitmapFileUtil and the repositories).
 */
public class CollageApp extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
