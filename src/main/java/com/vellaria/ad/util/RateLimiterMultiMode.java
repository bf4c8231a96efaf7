/*
 * Keeps a record time per key and one stopwatch shared by every key, both read from
 * SystemClock.elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock changes.
 * NativeAdWorkerMulti records its key on each impression, and asks shouldFetch and isExpired
 * before it replaces its ad.
 */
package com.vellaria.ad.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Decides when a key may fetch again: its recorded time must be older than the cache timeout and
 * the ad view must have been on screen for the in-screen timeout since then. On-screen time only
 * runs between resumeTimer and pauseTimer.
 */
public class RateLimiterMultiMode<T> {

    private final Map<T, Long> timestamps = new HashMap<>();
    private final long inScreenTimeout;
    private final long timeout;
    private long inScreenTime;
    /**
     * -1 means the stopwatch is paused; otherwise it holds the moment the stopwatch last resumed.
     */
    private long resumedAt = -1;

    public RateLimiterMultiMode(long inScreenTimeout, long timeout, TimeUnit unit) {
        // Both limits are kept in milliseconds; for example, (10, 30, SECONDS) gives 10000 and
        // 30000.
        this.inScreenTimeout = unit.toMillis(inScreenTimeout);
        this.timeout = unit.toMillis(timeout);
    }

    public long getInScreenTimeout() {
        return inScreenTimeout;
    }

    public synchronized void resumeTimer() {
        // A second resume keeps the first start, so the same stretch of time is never counted
        // twice.
        if (resumedAt < 0) {
            resumedAt = now();
        }
    }

    public synchronized void pauseTimer() {
        if (resumedAt >= 0) {
            inScreenTime += now() - resumedAt;
            resumedAt = -1;
        }
    }

    private long getInScreenTime() {
        // Adds the running stretch without stopping the stopwatch.
        return resumedAt < 0 ? inScreenTime : inScreenTime + now() - resumedAt;
    }

    /**
     * Example with a 30 s timeout and a 10 s in-screen limit: a key recorded 40 s ago with 6 s on
     * screen gets false, and after 4 more seconds on screen it gets true. A key that was never
     * recorded may always fetch.
     */
    public synchronized boolean shouldFetch(T key) {
        Long last = timestamps.get(key);
        if (last == null) {
            return true;
        }
        if (now() - last < timeout) {
            return false;
        }
        return getInScreenTime() >= inScreenTimeout;
    }

    /**
     * A time without a positive cache timeout never expires.
     */
    public boolean isExpired(long time) {
        return timeout > 0 && now() - time >= timeout;
    }

    /**
     * Starts the key's period now; on-screen time counts again from zero.
     */
    public synchronized void record(T key) {
        timestamps.put(key, now());
        // The stopwatch is shared, so recording any key resets the on-screen time for all keys.
        inScreenTime = 0;
        if (resumedAt >= 0) {
            // A running stopwatch restarts its stretch from now, so time before the record is not
            // counted.
            resumedAt = now();
        }
    }

    public synchronized void reset(T key) {
        // The next shouldFetch for this key is true; on-screen time is left as it is.
        timestamps.remove(key);
    }

    private long now() {
        return SystemClock.elapsedRealtime();
    }
}
