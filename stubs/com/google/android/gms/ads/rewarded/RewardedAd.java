// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK, not served on Maven Central).
// A shown ad stays open and never rewards on its own: only a test's call to closeShowingAd(true) grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {

    private static RewardedAd showing;

    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;

    public static void load(Context context, String adUnitId, AdLoadCallback<RewardedAd> callback) {
        StandIn.answer(adUnitId, callback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * This draws nothing and only records the ad as the open one, firing the shown callback at
     * once; the SDK displays the ad full screen and fires its callbacks as the user watches.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        showing = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    /**
     * For tests: the user leaves the open ad, having watched it to the end (earned) or not.
     */
    public static void closeShowingAd(boolean earned) {
        RewardedAd ad = showing;
        showing = null;
        if (ad == null) {
            return;
        }
        if (earned) {
            ad.rewardListener.onUserEarnedReward(new RewardItem("reward"));
        }
        if (ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
    }
}
