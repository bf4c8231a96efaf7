/*
 * Process-wide registry of native ad workers, keyed by slot id and ad unit id joined with an
 * underscore; slot "home" with unit "u1" gives "home_u1". getAdWorker creates the worker on the
 * first request for a key and returns that same worker afterwards, while checkAdWorker only looks
 * up and may return null. The registry also tracks attached native views by hash code, so
 * getViewAttachedStatus is true while any of them is attached.
 */
package com.vellaria.ad.manager;

import android.content.Context;

import com.vellaria.ad.util.DebugLog;
import com.vellaria.ad.util.RateLimiterMultiMode;
import com.velritia.collage.CollageApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one worker per slot and ad id for the whole app, and which native views are attached.
 */
public class NativeAdManagerMulti {

    private static final NativeAdManagerMulti INSTANCE = new NativeAdManagerMulti();

    private final Map<String, NativeAdWorkerMulti> workers = new HashMap<>();

    private final Set<Integer> attachedViews = new HashSet<>();

    public static NativeAdManagerMulti getInstance() {
        return INSTANCE;
    }

    static String workerKey(String slotId, String admobId) {
        return slotId + "_" + admobId;
    }

    public NativeAdWorkerMulti checkAdWorker(String slotId, String admobId) {
        return workers.get(workerKey(slotId, admobId));
    }

    /**
     * The rate limiter matters only when this call creates the worker; for an existing key it is
     * ignored, and mode is only logged.
     */
    public NativeAdWorkerMulti getAdWorker(String slotId, String admobId, RateLimiterMultiMode<String> rateLimiter, int mode) {
        String key = workerKey(slotId, admobId);
        NativeAdWorkerMulti worker = workers.get(key);
        if (worker == null) {
            worker = new NativeAdWorkerMulti(slotId, admobId, rateLimiter);
            workers.put(key, worker);
            DebugLog.logD("CCCNativeMulti", "new worker " + key + " mode " + mode);
        }
        return worker;
    }

    /**
     * Ad views are built on the application context so that a cached view outlives its screen.
     */
    public Context getCacheContext() {
        return CollageApp.getContext();
    }

    /**
     * The hashes are kept in a set, so attaching the same view twice counts once and a single
     * detach removes it.
     */
    public void setViewAttachedStatus(int viewHash, boolean attached) {
        if (attached) {
            attachedViews.add(viewHash);
        } else {
            attachedViews.remove(viewHash);
        }
    }

    public boolean getViewAttachedStatus() {
        return !attachedViews.isEmpty();
    }
}
