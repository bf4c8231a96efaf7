// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK, not served on
// Maven Central): a plain ad; showing it draws nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdLoadCallback<InterstitialAd> callback) {
        StandIn.answer(adUnitId, callback, new InterstitialAd());
    }

    /**
     * No callback of any kind fires when this is shown, whereas the SDK reports the ad's
     * full-screen events as it shows.
     */
    public void show(Activity activity) {
    }
}
