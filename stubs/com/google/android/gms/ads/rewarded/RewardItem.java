// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads SDK, not served on Maven Central).
package com.google.android.gms.ads.rewarded;

public class RewardItem {

    /**
     * Only the type is kept; the SDK's RewardItem also reports a reward amount.
     */
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
