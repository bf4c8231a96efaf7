/*
 * A Robolectric test that drives the reward ad manager through load, show, early close and a
 * second show. Every callback appends its name to a shared string, so one equality check covers
 * both which callbacks fired and their order.
 */
package com.vellaria.ad.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {

    /**
     * Shared by the load and show callbacks, so the final string reflects the whole sequence.
     */
    private final StringBuilder calls = new StringBuilder();

    private final RewardAdManager.RewardedAdActionListener listener = new RewardAdManager.RewardedAdActionListener() {
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) { calls.append("reward "); }
        public void onRewardedAdOpened() { calls.append("open "); }
        public void onRewardedAdClosed() { calls.append("close "); }
        public void onRewardedAdFailedToShow(AdError adError) { calls.append("fail "); }
    };

    @Test
    public void leavingTheAdEarlyGrantsNoReward() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardAdManager manager = RewardAdManager.getInstance();
        manager.loadRewardAd(new RewardAdManager.RewardedAdLoadListener() {
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) { calls.append("loadfail "); }
            public void onRewardedAdLoaded() { calls.append("loaded "); }
        });
        // Runs the queued main-looper work so the load result arrives before show is called.
        shadowOf(getMainLooper()).idle();

        manager.showRewardAd(activity, "test", listener);
        shadowOf(getMainLooper()).idle();
        assertEquals("loaded open ", calls.toString());
        // While an ad is on screen, the manager refuses to show another.
        assertFalse(manager.canShow());

        // Ends the showing ad early. The next assertion shows that a close was reported and no
        // reward was given.
        RewardedAd.closeShowingAd(false);
        // No new load was requested after the first ad was used, so this show reports failure at
        // once, without idling the looper.
        manager.showRewardAd(activity, "test", listener);
        assertEquals("loaded open close fail ", calls.toString());
    }
}
