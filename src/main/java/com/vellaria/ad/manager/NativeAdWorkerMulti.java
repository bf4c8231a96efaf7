/*
 * Loads and keeps one native ad for a slot and ad unit, using the application context from
 * NativeAdManagerMulti. fetchAd chooses between reporting the held ad as cached, doing nothing, or
 * calling load. The load callback stores the ad, stamps its elapsed-realtime load time, clears
 * impression and posts FLAG_LOADED; on failure it posts FLAG_FAILED. An AdInflateEvent for this
 * slot and unit marks the ad as shown and records the worker key in the limiter, which starts the
 * period before a replacement is allowed.
 */
package com.vellaria.ad.manager;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.vellaria.ad.event.AdClickedEvent;
import com.vellaria.ad.event.AdInflateEvent;
import com.vellaria.ad.event.AdLoadedEvent;
import com.vellaria.ad.util.DebugLog;
import com.vellaria.ad.util.RateLimiterMultiMode;
import com.vellaria.ad.util.RxBus;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Loads and keeps the native ad of one slot. Every load ends in an AdLoadedEvent; the ad counts as
 * shown once a view has inflated it.
 */
public class NativeAdWorkerMulti {

    private static final String TAG = "CCCNativeMulti";

    private final String slotId;
    private final String admobId;
    private final RateLimiterMultiMode<String> keyLimiter;

    private NativeAd nativeAd;
    private long loadTime;
    private boolean impression;
    private boolean loading;
    private boolean viewHasAttachedToWindow;
    private String showEntrance;

    NativeAdWorkerMulti(String slotId, String admobId, RateLimiterMultiMode<String> rateLimiter) {
        this.slotId = slotId;
        this.admobId = admobId;
        // Without a limiter of its own the worker may fetch at any time and its ads never expire.
        this.keyLimiter = rateLimiter != null ? rateLimiter : new RateLimiterMultiMode<>(0, 0, TimeUnit.MILLISECONDS);
        // Filters on admobId as showId, so inflations of another ad unit in the same slot are not
        // counted as this worker's impressions.
        RxBus.getInstance().toObservable(AdInflateEvent.class)
                .filter(e -> Objects.equals(e.slotId, slotId) && Objects.equals(e.showId, admobId))
                .subscribe(e -> onImpression());
    }

    /**
     * An unshown, unexpired ad is handed out again (as an event when a view waits for it). A shown
     * ad is replaced when forced or when the limiter allows.
     */
    public void fetchAd(boolean force, boolean withView) {
        if (nativeAd != null && !impression && !hasExpiredAd()) {
            if (withView) {
                post(AdLoadedEvent.FLAG_CACHED);
            }
            return;
        }
        // A load in flight posts its own event when it ends, so a second request just waits for
        // that event.
        if (loading) {
            return;
        }
        // Here the held ad is shown or expired; it is kept while the limiter says it is too early.
        // For example, with a 60 s timeout and a record 20 s ago, shouldFetch is false and the old
        // ad is reported as cached unless force is set.
        if (nativeAd != null && !force && !timerShouldFetch()) {
            if (withView) {
                post(AdLoadedEvent.FLAG_CACHED);
            }
            return;
        }
        // Reached when nothing is held, or when the call is forced or the limiter allows it; the
        // previous ad stays in nativeAd until the new one arrives.
        load();
    }

    private void load() {
        loading = true;
        NativeAd.load(NativeAdManagerMulti.getInstance().getCacheContext(), admobId, new AdLoadCallback<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                loading = false;
                nativeAd = ad;
                loadTime = SystemClock.elapsedRealtime();
                // A fresh ad starts unshown even if the previous one had an impression, which
                // makes the first branch of fetchAd hand it out.
                impression = false;
                post(AdLoadedEvent.FLAG_LOADED);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                DebugLog.logE(TAG, slotId + " load failed: " + error.getMessage());
                post(AdLoadedEvent.FLAG_FAILED);
            }
        }, new AdListener() {
            @Override
            public void onAdClicked() {
                // Clicks go out on the bus with the slot id only, whatever ad unit the worker
                // loads.
                RxBus.getInstance().post(new AdClickedEvent(slotId));
            }
        });
    }

    private void post(int flag) {
        RxBus.getInstance().post(new AdLoadedEvent(slotId, admobId, flag));
    }

    /**
     * Every matching inflate records again, even a second inflate of the same ad, which restarts
     * the limiter's timeout and zeroes its on-screen time.
     */
    private void onImpression() {
        impression = true;
        keyLimiter.record(getWorkerKey());
        DebugLog.logD(TAG, slotId + " shown in " + showEntrance + ", attached " + viewHasAttachedToWindow);
    }

    /**
     * Never forces and never posts a cached event, so only a real load produces an event.
     */
    public void preloadAd() {
        fetchAd(false, false);
    }

    /**
     * Loads unless an unshown, unexpired ad is held (then posted as cached) or a load is already
     * running (then nothing is posted now).
     */
    public void requestForce() {
        fetchAd(true, true);
    }

    public NativeAd getAdmobNativeAd() {
        return nativeAd;
    }

    public boolean hasLoadedAd() {
        return nativeAd != null;
    }

    public boolean hasImpressionAd() {
        return nativeAd != null && impression;
    }

    public boolean hasExpiredAd() {
        return nativeAd != null && keyLimiter.isExpired(loadTime);
    }

    public boolean timerShouldFetch() {
        return keyLimiter.shouldFetch(getWorkerKey());
    }

    public RateLimiterMultiMode<String> getKeyLimiter() {
        return keyLimiter;
    }

    public String getWorkerKey() {
        return NativeAdManagerMulti.workerKey(slotId, admobId);
    }

    public void setViewHasAttachedToWindow(boolean attached) {
        viewHasAttachedToWindow = attached;
    }

    public void setShowEntrance(String showEntrance) {
        this.showEntrance = showEntrance;
    }
}
