/*
 * Process-wide holder for one rewarded ad. loadRewardAd calls back at once when an ad is held;
 * otherwise it remembers the caller and starts a load unless one is already running. The load
 * callback hands the result to the most recently remembered listener and then forgets it.
 * showRewardAd clears the held ad before showing it, and forwards open, close and reward to the
 * action listener, or reports a failure when nothing is held.
 */
package com.vellaria.ad.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.vellaria.ad.util.DebugLog;
import com.velritia.collage.CollageApp;

/**
 * Keeps at most one loaded rewarded ad; showing it uses it up. The reward comes only from the ad.
 */
public class RewardAdManager {

    private static final String TAG = "RewardAdManager";

    private static final RewardAdManager INSTANCE = new RewardAdManager();

    private RewardedAd rewardedAd;

    private boolean loading;

    private RewardedAdLoadListener loadListener;

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public boolean canShow() {
        return rewardedAd != null;
    }

    /**
     * A load already running reports to the latest listener.
     */
    public void loadRewardAd(RewardedAdLoadListener listener) {
        if (rewardedAd != null) {
            listener.onRewardedAdLoaded();
            return;
        }
        // Overwriting the listener means an earlier caller waiting on the same load gets no
        // callback.
        loadListener = listener;
        if (loading) {
            return;
        }
        loading = true;
        RewardedAd.load(CollageApp.getContext(), VellaRiaAd.REWARDED_AD_ID, new AdLoadCallback<RewardedAd>() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading = false;
                rewardedAd = ad;
                RewardedAdLoadListener l = loadListener;
                loadListener = null;
                if (l != null) {
                    l.onRewardedAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                // The loading flag and the listener are cleared before the call, so a listener
                // that retries from this callback starts a fresh load and keeps its new
                // registration.
                RewardedAdLoadListener l = loadListener;
                loadListener = null;
                if (l != null) {
                    l.onRewardedAdFailedToLoad(error);
                }
            }
        });
    }

    public void showRewardAd(Activity activity, String where, RewardedAdActionListener listener) {
        if (rewardedAd == null) {
            listener.onRewardedAdFailedToShow(new AdError("The rewarded ad wasn't ready yet."));
            return;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before showing, so the same ad is never shown twice and the next show needs a
        // new load.
        rewardedAd = null;
        DebugLog.logD(TAG, "show rewarded in " + where);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onRewardedAdOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onRewardedAdClosed();
            }
        });
        // The reward arrives through show's earned-reward callback, separately from open and
        // close, so a closed ad does not mean that a reward was earned.
        ad.show(activity, listener::onUserEarnedReward);
    }

    /**
     * One of these is called per load, on the listener that registered last.
     */
    public interface RewardedAdLoadListener {
        void onRewardedAdFailedToLoad(LoadAdError loadAdError);

        void onRewardedAdLoaded();
    }

    public interface RewardedAdActionListener {
        void onUserEarnedReward(@NonNull RewardItem rewardItem);

        void onRewardedAdOpened();

        void onRewardedAdClosed();

        void onRewardedAdFailedToShow(AdError adError);
    }
}
