// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served on Maven Central).
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only the click callback exists here; the SDK's AdListener also reports loads, load failures,
     * opens, closes and impressions.
     */
    public void onAdClicked() {
    }
}
