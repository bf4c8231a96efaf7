/*
 * Plain per-slot record whose fields are package-private, so only classes in this package read or
 * write it. It holds the worker, the layout choices, the ad and view on display, and the
 * subscriptions tied to the slot.
 */
package com.vellaria.ad.view;

import com.vellaria.ad.manager.NativeAdWorkerMulti;

import io.reactivex.disposables.Disposable;

/**
 * The state NativeViewMulti keeps for one of its slots. Times are in milliseconds; -1 means unset.
 */
public class NativeModelMulti {

    String slotId;
    String admobId;
    NativeAdWorkerMulti adWorker;

    long cacheTime;
    long inScreenTime;
    int admobLayout;
    int placeHolderId;
    int adFilledType;

    boolean isAutoRequest;
    boolean isAutoRefresh;
    boolean isCircleIcon;
    boolean isFullLayout;
    boolean isOneShow;
    boolean checkScroll;
    /**
     * The only field with a non-default initial value.
     */
    boolean isFirstInflateAd = true;

    String showEntrance;
    String currentShowId;
    Object currentAd;
    NativeAdmobView nativeAdmobView;
    NativeViewMulti.AdTouchPredicate predicate;

    /**
     * Subscriptions kept so they can be disposed with the slot; each is null until it is set.
     */
    Disposable refreshDisposable;
    Disposable adLoadedDisposable;
    Disposable adClickedDisposable;
    Disposable adClosedDisposable;
    Disposable initDisposable;
}
