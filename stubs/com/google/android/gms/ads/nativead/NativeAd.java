// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK, not served on Maven Central):
// a plain text ad; performClick reports the click to the listener given at load.
package com.google.android.gms.ads.nativead;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.StandIn;

public class NativeAd {

    private final AdListener listener;
    private boolean destroyed;

    private NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public static void load(Context context, String adUnitId, AdLoadCallback<NativeAd> callback, AdListener listener) {
        StandIn.answer(adUnitId, callback, new NativeAd(listener));
    }

    /**
     * The headline, body and call to action are fixed strings here, where the SDK returns the
     * assets of the ad it served.
     */
    public String getHeadline() {
        return "Sponsored";
    }

    public String getBody() {
        return "Test ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void performClick() {
        if (!destroyed && listener != null) {
            listener.onAdClicked();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
