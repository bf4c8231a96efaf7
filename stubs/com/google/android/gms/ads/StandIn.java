// Part of the stand-in for the Google Mobile Ads SDK (not served on Maven Central): answers loads on the
// main thread, as the SDK does. No network is used; an empty ad unit id fails like an invalid one, and
// every load fails with no fill while a test sets noFill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class StandIn {

    /** For tests: no ad to serve, as when the network has no fill. */
    public static boolean noFill;

    private StandIn() {
    }

    public static <T> void answer(String adUnitId, AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
            } else if (noFill) {
                callback.onAdFailedToLoad(new LoadAdError("No fill"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
