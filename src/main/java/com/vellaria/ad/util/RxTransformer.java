/*
 * Reusable transformer for compose. The plain throttleFirst overload times its 500 ms window on
 * RxJava's computation scheduler.
 */
package com.vellaria.ad.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;

public class RxTransformer {

    /**
     * Drops repeats of an event that come within half a second of the first.
     */
    public static <T> ObservableTransformer<T, T> throttleFirst() {
        return upstream -> upstream.throttleFirst(500, TimeUnit.MILLISECONDS);
    }
}
