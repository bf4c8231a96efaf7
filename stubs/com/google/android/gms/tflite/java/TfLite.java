// Stand-in for com.google.android.gms.tflite.java.TfLite (play-services-tflite-java, not served
// here). The TF Lite runtime ships with Google Play services, so initializing succeeds when the
// Google Play services package is installed and fails when it is missing.
package com.google.android.gms.tflite.java;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Already complete on return; the real task completes once the runtime loads.
 */
public class TfLite {

    public static Task<Void> initialize(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return Tasks.forResult(null);
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(e);
        }
    }
}
