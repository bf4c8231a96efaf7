/*
 * Process-wide singleton that holds one interstitial. requestInterstitialAd starts a load only
 * when no load is running and no ad is held, and the load callback stores the ad.
 * showInterstitialAd empties the field and then shows the ad, so canShow stays false until
 * requestInterstitialAd is called again and that load succeeds. A failed load only clears the
 * loading flag and logs, so a later request may try again.
 */
package com.vellaria.ad.manager;

import android.app.Activity;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.vellaria.ad.util.DebugLog;
import com.velritia.collage.CollageApp;

/**
 * Keeps at most one loaded interstitial; showing it uses it up.
 */
public class BidIntersAdManager {

    private static final String TAG = "BidIntersAdManager";

    private static final BidIntersAdManager INSTANCE = new BidIntersAdManager();

    private InterstitialAd interstitialAd;

    private boolean loading;

    public static BidIntersAdManager getInstance() {
        return INSTANCE;
    }

    public void requestInterstitialAd() {
        if (loading || interstitialAd != null) {
            return;
        }
        loading = true;
        InterstitialAd.load(CollageApp.getContext(), VellaRiaAd.INTERSTITIAL_AD_ID, new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                DebugLog.logE(TAG, "interstitial load failed: " + error.getMessage());
            }
        });
    }

    public boolean canShow() {
        return interstitialAd != null;
    }

    public void showInterstitialAd(Activity activity, String where) {
        if (interstitialAd == null) {
            return;
        }
        // The field is cleared before show, so a second call while the ad is on screen finds
        // nothing and returns.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        DebugLog.logD(TAG, "show interstitial in " + where);
        ad.show(activity);
    }
}
