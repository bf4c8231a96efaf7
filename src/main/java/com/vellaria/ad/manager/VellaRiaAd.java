/*
 * Holds the ad unit ids for the native, interstitial and rewarded loaders; they are
 * package-private, so only the managers here read them. getNativeAdId ignores the slot.
 */
package com.vellaria.ad.manager;

import com.vellaria.ad.util.RateLimiterMultiMode;

public class VellaRiaAd {

    static final String NATIVE_AD_ID = "ca-app-pub-3940256099942544/2247696110";
    static final String INTERSTITIAL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    static final String REWARDED_AD_ID = "ca-app-pub-3940256099942544/5224354917";

    /** Global native limiter; none is configured, so each view's attributes decide. */
    public static RateLimiterMultiMode<String> sNativeRateLimiterMulti;

    /**
     * One native unit serves every slot.
     */
    public static String getNativeAdId(String slotId) {
        return NATIVE_AD_ID;
    }
}
