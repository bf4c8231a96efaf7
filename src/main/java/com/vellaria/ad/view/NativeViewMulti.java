/*
 * A FrameLayout that shows one native AdMob ad picked from two configured slots, a high one and a
 * low one, each described by its own settings model built from XML attributes. currentMode and
 * currentModel point at one of the two; init picks the starting mode from whether each slot's
 * existing worker still holds an ad with no impression, then fetches through workers from
 * NativeAdManagerMulti. Load, click and close events arrive on RxBus for either slot; a load event
 * can switch modes, after which the current worker's ad is filled into a NativeAdmobView. Attach,
 * detach and lifecycle callbacks register events, start or stop a periodic refresh, and pause or
 * resume the current worker's key limiter timer.
 */
package com.vellaria.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.CallSuper;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;
import com.vellaria.ad.admob.R;
import com.vellaria.ad.event.AdClickedEvent;
import com.vellaria.ad.event.AdCloseEvent;
import com.vellaria.ad.event.AdInflateEvent;
import com.vellaria.ad.event.AdLoadedEvent;
import com.vellaria.ad.manager.VellaRiaAd;
import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.vellaria.ad.manager.NativeAdWorkerMulti;
import com.vellaria.ad.util.DebugLog;
import com.vellaria.ad.util.Helper;
import com.vellaria.ad.util.RateLimiterMultiMode;
import com.vellaria.ad.util.RxBus;
import com.vellaria.ad.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Implements DefaultLifecycleObserver so that registerLifecycle can add the view to the nearest
 * Lifecycle, whose onStart, onStop, onResume and onPause then drive refresh, timers and teardown.
 */
public class NativeViewMulti extends FrameLayout implements DefaultLifecycleObserver {

    /**
     * Prefix for log messages; DebugLog also receives a separate literal tag.
     */
    private String TAG = "NativeViewMulti";

    /**
     * Built once in generateModels. It shares every attribute with highModel except the slot id
     * attribute.
     */
    private NativeModelMulti lowModel;

    /**
     * Built once in generateModels from the mm_slot_id_high attribute, with the same layout and
     * timing attributes as lowModel.
     */
    private NativeModelMulti highModel;

    /**
     * Always the same object as lowModel or highModel, set only in setCurrentModel. Most methods
     * dereference it without a null check, so the constructor must set it before anything else
     * runs.
     */
    private NativeModelMulti currentModel;

    private Disposable switchModeDisposable;

    private Callback callback;

    /**
     * Starts as "NativeAd" and is replaced by the mm_show_entrance attribute or by
     * setShowEntrance. It is passed to the worker on each attach.
     */
    private String showEntrance = "NativeAd";

    /**
     * Kept so that onDetachedFromWindow can remove the same listener instance that
     * initViewObserver added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Boxed, and compared against the int constants through unboxing. It changes only together
     * with currentModel in setCurrentModel.
     */
    @NativeMode
    private Integer currentMode = NativeMode.HIGH;

    public NativeViewMulti(Context context) {
        this(context, null);
    }

    public NativeViewMulti(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before init, because init reads the models that initAttrs builds.
     */
    public NativeViewMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init(context);
    }

    /**
     * Schedules periodic forced requests on the main thread. The first tick comes at cacheTime +
     * 5000 ms and later ticks every cacheTime + 10000 ms; for example, a cacheTime of 30000 gives
     * 35 s, then every 40 s. A tick counts only when shouldFetch passes. The handle is stored on
     * the model that is current at subscription time, so stopRefresh for that model can dispose
     * it. Errors are swallowed.
     */
    @SuppressWarnings("RedundantThrows")
    private void autoRefresh() {
        final long cacheTime = currentModel.cacheTime;
        currentModel.refreshDisposable = Observable.interval(cacheTime + 5000, cacheTime + 10000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(tick -> shouldFetch())
                .subscribe(tick -> {
                    // Clearing the shown id before the forced request marks the displayed ad as no
                    // longer current.
                    currentModel.currentShowId = null;
                    requestForce();
                }, throwable -> {

                });
    }

    /**
     * Prefers HIGH when its existing worker holds an ad with no impression, then LOW under the
     * same test, and otherwise HIGH. If no worker exists yet for either slot, the result is HIGH.
     * If the high worker is absent and the low worker has an unshown ad, the result is LOW.
     */
    private int checkInitMode() {
        NativeAdWorkerMulti highAdWorker = checkAdWorker(NativeMode.HIGH);
        NativeAdWorkerMulti lowAdWorker = checkAdWorker(NativeMode.LOW);
        if(highAdWorker != null && !highAdWorker.hasImpressionAd()){ //无内存show的缓存广告，优先high
            return NativeMode.HIGH;
        }
        if(lowAdWorker != null && !lowAdWorker.hasImpressionAd()){
            return NativeMode.LOW;
        }else{ //2 为 high
            return NativeMode.HIGH;
        }
    }

    /**
     * Only looks up a worker that already exists in the manager. Unlike getAdWorker, it never
     * creates one or caches it on the model.
     */
    private NativeAdWorkerMulti checkAdWorker(@NativeMode Integer mode) {
        NativeModelMulti model = getModelByMode(mode);
        if(model != null){
            return NativeAdManagerMulti.getInstance().checkAdWorker(model.slotId, model.admobId);
        }
        return null;
    }

    private void desotryAd() {

    }

    /**
     * Destroys the NativeAd this model last displayed, so the previous ad is released before it is
     * replaced.
     */
    private void destoryCurrentAd() {
        if(currentModel.currentAd instanceof NativeAd){
            NativeAd ad = (NativeAd) currentModel.currentAd;
            ad.destroy();
        }
    }

    /**
     * A fetch from init is always forced.
     */
    private void fetchAdInner() {
        fetchAd(true);
    }

    /**
     * Fills the current worker's ad into this model's NativeAdmobView. flag is the load event's
     * flag and is stored on the model as adFilledType.
     */
    private void fillAdmobNative(int flag) {
        NativeAd ad = getAdmobAd();
        if (ad == null) return;
        // Children are removed before the admob view is checked, so if getAdmobView returns null
        // the container is left empty.
        removeAllViews();
        NativeAdmobView nativeAdmobView = getAdmobView();
        currentModel.adFilledType = flag;

        if(nativeAdmobView == null) {
            return;
        }

        if(currentModel.isFullLayout){
            addView(nativeAdmobView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }else{
            addView(nativeAdmobView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The ad is filled again even when it is already displayed, because the view may have been
        // re-created with a new context.
        nativeAdmobView.fillAd(ad, currentModel.isCircleIcon);

        // When the same ad is already current, the old-ad destroy, the id bookkeeping and the
        // inflate event are all skipped. They therefore run once per newly displayed ad.
        if(currentModel.currentAd == ad){
            return;
        }
        // The previous ad must be destroyed before currentAd is overwritten, or it could no longer
        // be reached.
        destoryCurrentAd();
        currentModel.currentAd = ad;
        currentModel.currentShowId = currentModel.admobId;
        onPostInflateAdView(nativeAdmobView, ad);
    }

    /**
     * Each model is created only when it is still null. The admob id is derived from the slot id
     * through VellaRiaAd.getNativeAdId, and the two models read different slot id attributes.
     */
    private void generateModels(TypedArray ta) {
        if(lowModel == null){
            lowModel = new NativeModelMulti();
            final String lowSlotId = ta.getString(R.styleable.NativeViewMultiMode_mm_slot_id);
            lowModel.slotId = lowSlotId;
            lowModel.admobId = VellaRiaAd.getNativeAdId(lowSlotId);
            setModelAttrs(lowModel, ta);
        }

        if(highModel == null){
            highModel = new NativeModelMulti();
            final String highSlotId = ta.getString(R.styleable.NativeViewMultiMode_mm_slot_id_high);
            highModel.slotId = highSlotId;
            highModel.admobId = VellaRiaAd.getNativeAdId(highSlotId);
            setModelAttrs(highModel, ta);
        }
    }

    /**
     * Unwraps nested ContextWrappers until it reaches an Activity. It returns null when the chain
     * ends without one, for example with an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Returns the worker cached on the mode's model, or creates it through the manager and caches
     * it. A rate limiter is built only when cacheTime >= 0, so the default of -1 passes a null
     * limiter. The method throws when both ids are null, and returns null for a mode with no
     * model.
     */
    private NativeAdWorkerMulti getAdWorker(@NativeMode Integer mode){
        NativeModelMulti model = getModelByMode(mode);
        if(model != null){
            if(model.adWorker != null){
                return model.adWorker;
            }

            RateLimiterMultiMode<String> rateLimiter = null;
            final long cacheTime = model.cacheTime;
            if (cacheTime >= 0) {
                rateLimiter = new RateLimiterMultiMode<>(model.inScreenTime,
                        cacheTime, TimeUnit.MILLISECONDS);
            }
            if(model.slotId == null && model.admobId == null){
                throw new IllegalArgumentException("native multi init failed, reason: slotId, admobId all null");
            }
            NativeAdManagerMulti manager = NativeAdManagerMulti.getInstance();
            model.adWorker = manager.getAdWorker(model.slotId, model.admobId, rateLimiter, mode);
            return model.adWorker;
        }
        return null;
    }

    /**
     * Builds a new admob view when none exists and a layout is set. It also rebuilds one whose
     * context differs from the manager's current cache context, so a stale context is replaced on
     * the next fill.
     */
    private NativeAdmobView getAdmobView() {
        if(currentModel.nativeAdmobView == null && currentModel.admobLayout != 0
                || currentModel.nativeAdmobView != null
                && currentModel.nativeAdmobView.getContext() != NativeAdManagerMulti.getInstance().getCacheContext() ){
            currentModel.nativeAdmobView = new NativeAdmobView(
                    NativeAdManagerMulti.getInstance().getCacheContext(), currentModel.admobLayout);
        }

        return currentModel.nativeAdmobView;
    }

    /**
     * Looks for a LifecycleOwner first in the parent, then in the view's context, then in the
     * unwrapped Activity. It returns null when none of them is one.
     */
    private Lifecycle getLifecycle() {
        if(getParent() instanceof LifecycleOwner){
            return ((LifecycleOwner)getParent()).getLifecycle();
        }
        if(getContext() instanceof LifecycleOwner){
            return ((LifecycleOwner)getContext()).getLifecycle();
        }
        if(getActivity() instanceof LifecycleOwner){
            return ((LifecycleOwner)getActivity()).getLifecycle();
        }
        return null;
    }

    /**
     * Both ids must match. HIGH is checked first, so if both models carry identical ids the result
     * is HIGH. Ids that match neither model fall back to LOW.
     */
    @NativeMode
    private int getModeById(String slotId,String admobId){
        if(highModel != null){
            if(Objects.equals(slotId, highModel.slotId) && Objects.equals(admobId, highModel.admobId)){
                return NativeMode.HIGH;
            }
        }
        if(lowModel != null){
            if(Objects.equals(slotId, lowModel.slotId) && Objects.equals(admobId, lowModel.admobId)){
                return NativeMode.LOW;
            }
        }
        return NativeMode.LOW;
    }

    /**
     * mode must not be null, because the == comparisons unbox it. MEDIUM or any other value logs
     * an error and yields null.
     */
    private NativeModelMulti getModelByMode(@NativeMode Integer mode){
        if (mode == NativeMode.LOW) {
            return lowModel;
        }else if(mode == NativeMode.HIGH){
            return highModel;
        }
        DebugLog.logE("CCCNativeMulti", TAG+" set mode error: "+mode);
        return null;
    }

    /**
     * Clearing currentShowId after a click marks the displayed ad as no longer current.
     */
    private void handleClickedEvent(AdClickedEvent event) {
        currentModel.currentShowId = null;
        if(callback != null){
            callback.onClickedAd();
        }
    }

    private void handleClosedEvent(AdCloseEvent event) {
        if(callback != null){
            callback.onAdClosed();
        }
    }

    /**
     * Runs on the main thread for load events from either slot. The mode is resolved from the
     * event's ids, and any exception is printed rather than thrown.
     */
    private void handleLoadedEvent(AdLoadedEvent event) {
        try {
            int unitMode = getModeById(event.slotId, event.adId);
            // Events with FLAG_FAILED take the failure path: the callback is told and nothing is
            // filled. A failed high slot moves a high view to low.
            if(event.flag == AdLoadedEvent.FLAG_FAILED){
                if(callback != null){
                    callback.onAdLoadFail();
                }

                //if current mode is high, switch to low
                if(unitMode == NativeMode.HIGH && currentMode == NativeMode.HIGH){
                    switchMode(NativeMode.LOW);
                }
                return;
            }else{
                //adload 成功情况下对高权重广告做处理
                if(unitMode == NativeMode.HIGH) {
                    //当前为低，新的为高
                    if(currentMode != NativeMode.HIGH){
                        switchMode(unitMode);
                    }
                }else{
                    //当前为高，新的为低
                    if(currentMode == NativeMode.HIGH){
                        // The worker here is still the high one, so the view falls to low if high
                        // has no worker, has no loaded ad, or has an expired ad.
                        if(currentAdWorker() == null || !hasLoaded() || currentAdWorker().hasExpiredAd()){ //无当前广告/过期
                            switchMode(unitMode);
                        }
                    }
                }
            }

            // A layout of -1 means no mm_admob_layout attribute was given; such a view switches
            // modes and fetches but never fills.
            if (currentModel.admobLayout == -1) {
                return;
            }
            // Fills from the current worker rather than from the event's ad. A low load that
            // leaves a valid high ad in place refills that same ad without a new inflate event.
            fillAdmobNative(event.flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        // The chosen model must be in place before registerEvent, which returns early when
        // currentModel is null.
        setCurrentModel(checkInitMode());
        registerEvent("init");
        // The initial fetch follows the model chosen here.
        if (currentModel.isAutoRequest) {
            fetchAdInner();
        }
    }

    private void initAttrs(AttributeSet attrs) {
        // getString returns null when the attribute is absent, so showEntrance keeps its default
        // then.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NativeViewMultiMode);
        // generateModels reads the same TypedArray, so it must run before recycle.
        generateModels(ta);
        if (ta.hasValue(R.styleable.NativeViewMultiMode_mm_show_entrance)) {
            showEntrance = ta.getString(R.styleable.NativeViewMultiMode_mm_show_entrance);
        }

        ta.recycle();
    }

    private void initViewObserver(){
        // Listeners are added on each attach and removed on detach. Because they call
        // currentAdWorker, they follow later mode switches.
        if(currentModel.checkScroll){
            // Listeners are added only when mm_check_scroll is true, which is the default.
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Toggling the timer on each layout or scroll means the limiter's in-screen
                    // time advances only while the view overlaps the screen vertically.
                    if(checkIfShownInScreen()){
                        currentAdWorker().getKeyLimiter().resumeTimer();
                    }else{
                        currentAdWorker().getKeyLimiter().pauseTimer();
                    }
                }
            });

            observer.addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(checkIfShownInScreen()){
                        currentAdWorker().getKeyLimiter().resumeTimer();
                    }else{
                        currentAdWorker().getKeyLimiter().pauseTimer();
                    }
                }
            });
        }
    }

    /**
     * True only when a refresh is running even though auto refresh is off. Since startRefresh
     * requires isAutoRefresh, such a refresh can only have come from startRefreshOuter.
     */
    private boolean isRefreshOuter() {
        if(currentModel == null) return false;
        return currentModel.isAutoRefresh == false && currentModel.refreshDisposable != null && !currentModel.refreshDisposable.isDisposed();
    }

    /**
     * Subscriptions are kept on the current model and are created only when missing or disposed,
     * so repeated calls from init and from attach do not subscribe twice. The slot filters accept
     * either model's slot id, so the view hears both slots whatever its mode.
     */
    private void registerEvent(String... from) {
        if(currentModel == null) {
            DebugLog.logE("CCCNativeMulti", TAG+" set mode error");
            return;
        }
        // register load event
        if (currentModel.adLoadedDisposable == null || currentModel.adLoadedDisposable.isDisposed()) {
            currentModel.adLoadedDisposable = RxBus.getInstance().toObservable(AdLoadedEvent.class)
                    .filter(event -> currentModel.predicate == null || currentModel.predicate.shouldTouch())
                    .observeOn(AndroidSchedulers.mainThread())
                    .distinctUntilChanged()
                    .filter(event -> Objects.equals(event.slotId, lowModel.slotId) || Objects.equals(event.slotId, highModel.slotId))
                    .subscribe(adLoadedEvent -> {
                        handleLoadedEvent(adLoadedEvent);
                    }, throwable -> {
                    });
        }

        // register click event
        if (currentModel.adClickedDisposable == null || currentModel.adClickedDisposable.isDisposed()) {
            currentModel.adClickedDisposable = RxBus.getInstance().toObservable(AdClickedEvent.class)
                    .compose(RxTransformer.throttleFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(event -> Objects.equals(event.id, lowModel.slotId) || Objects.equals(event.id, highModel.slotId))
                    .subscribe(adClickedEvent -> {
                        handleClickedEvent(adClickedEvent);
                    }, throwable -> {
                    });
        }

        // register close event
        if (currentModel.adClosedDisposable == null || currentModel.adClosedDisposable.isDisposed()) {
            currentModel.adClosedDisposable = RxBus.getInstance().toObservable(AdCloseEvent.class)
                    .compose(RxTransformer.throttleFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(event -> Objects.equals(event.id, lowModel.slotId) || Objects.equals(event.id, highModel.slotId))
                    .subscribe(adClosedEvent -> {
                        handleClosedEvent(adClosedEvent);
                    }, throwable -> {
                    });
        }
    }

    /**
     * Adds this view as an observer of the lifecycle found by getLifecycle; any failure is printed
     * and ignored.
     */
    @SuppressWarnings("RedundantThrows")
    private void registerLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if(lifecycle != null){
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the placeholder view with placeHolderId from the parent container; it is only called
     * on a model's first inflate.
     */
    private void replaceHolderView() {
        try {
            if (getParent() instanceof ViewGroup) {
                ViewGroup nativeContainer = (ViewGroup) getParent();
                View holder = nativeContainer.findViewById(currentModel.placeHolderId);
                if (holder != null) {
                    nativeContainer.removeView(holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropping the outgoing model's worker reference makes the next currentAdWorker call on that
     * model look the worker up in the manager again.
     */
    private void setCurrentModel(@NativeMode Integer mode) {
        if(currentModel != null){
            currentModel.adWorker = null;
        }
        currentMode = mode;
        currentModel = getModelByMode(mode);
    }

    /**
     * Maps XML attributes onto a model. An in-screen time in seconds becomes milliseconds, so 5
     * gives 5000. A missing or non-positive value takes the global limiter's timeout when that is
     * positive, and otherwise keeps the read value.
     */
    private void setModelAttrs(NativeModelMulti model, TypedArray ta){
        model.admobLayout = ta.getResourceId(R.styleable.NativeViewMultiMode_mm_admob_layout, -1);

        long time = ta.getInt(R.styleable.NativeViewMultiMode_mm_in_screen_time, -1);
        model.inScreenTime = time;
        if(time > 0){
            model.inScreenTime = time * 1000;
        }else{
            if(VellaRiaAd.sNativeRateLimiterMulti != null && VellaRiaAd.sNativeRateLimiterMulti.getInScreenTimeout() > 0){
                model.inScreenTime = VellaRiaAd.sNativeRateLimiterMulti.getInScreenTimeout();
            }
        }

        // A cache time of -1, the default, stays -1, which means no rate limiter and no refresh.
        // Other values are multiplied by 1000, so 30 gives 30000. A value of 0 gives a limiter but
        // no refresh, because refresh needs cacheTime > 0.
        long cache = ta.getInt(R.styleable.NativeViewMultiMode_mm_cache_time, -1);
        model.cacheTime = cache;
        if(cache != -1){
            model.cacheTime = cache * 1000;
        }

        model.isAutoRequest = ta.getBoolean(R.styleable.NativeViewMultiMode_mm_auto_request, true);
        model.isAutoRefresh = ta.getBoolean(R.styleable.NativeViewMultiMode_mm_auto_refresh, true);
        model.isCircleIcon = ta.getBoolean(R.styleable.NativeViewMultiMode_mm_circle_icon, false);
        model.isFullLayout = ta.getBoolean(R.styleable.NativeViewMultiMode_mm_full_layout, false);
        model.placeHolderId = ta.getResourceId(R.styleable.NativeViewMultiMode_mm_holder_id, -1);
        model.isOneShow = ta.getBoolean(R.styleable.NativeViewMultiMode_mm_one_show, false);
        model.showEntrance = ta.getString(R.styleable.NativeViewMultiMode_mm_show_entrance);
        model.checkScroll = ta.getBoolean(R.styleable.NativeViewMultiMode_mm_check_scroll, true);
    }

    /**
     * Reports attach state to the manager under this view's identity-based hashCode, and to both
     * slots' cached workers so that neither keeps a stale state after a mode switch.
     */
    private void setViewAttachedStatus(boolean status) {
        NativeAdManagerMulti.getInstance().setViewAttachedStatus(hashCode(), status);
        if(lowModel != null && lowModel.adWorker != null){
            lowModel.adWorker.setViewHasAttachedToWindow(status);
        }
        if(highModel != null && highModel.adWorker != null){
            highModel.adWorker.setViewHasAttachedToWindow(status);
        }
    }

    /**
     * Gates each refresh tick. The view must be attached, its lifecycle must be RESUMED, or the
     * screen must be on when no lifecycle is found. The worker's timer must allow a fetch, the
     * view must be on screen, and the manager must report an attached view. Any exception counts
     * as false.
     */
    private boolean shouldFetch() {
        try {
            if (!ViewCompat.isAttachedToWindow(this)) {
                return false;
            }

            if (getContext() == null) {
                return false;
            }

            Lifecycle lifecycle = getLifecycle();
            if(lifecycle != null){
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return false;
                }
            }else{
                if(!Helper.isScreenOn(getContext())){
                    return false;
                }
            }

            if(!currentAdWorker().timerShouldFetch()){
                DebugLog.logD("CCCNativeMulti", TAG+" shouldFetch: timerShouldFetch false");
                return false;
            }
            // check shown in screen
            if (!checkIfShownInScreen()) {
                DebugLog.logD("CCCNativeMulti", TAG+" shouldFetch: checkIfShownInScreen false");
                return false;
            }

            // check that a native view is attached
            if(!NativeAdManagerMulti.getInstance().getViewAttachedStatus()){
                return false;
            }
        }catch (Exception ex){
            return false;
        }
        return true;
    }

    /**
     * Starts a refresh only when auto refresh is on and cacheTime > 0. A refresh that is already
     * running is left alone.
     */
    private void startRefresh() {
        if(currentModel == null) return;
        // start auto refresh if not running, auto refresh is true and cache time > 0
        if (currentModel.refreshDisposable != null && !currentModel.refreshDisposable.isDisposed()) {
            return;
        }
        if (currentModel.isAutoRefresh && currentModel.cacheTime > 0) {
            autoRefresh();
        }
    }

    private void switchMode(@NativeMode Integer mode) {
        // The order matters. Events are unregistered and refreshOuter is read before stopRefresh,
        // which calls dispose() on the disposable isRefreshOuter inspects. The limiter is reset under
        // the old worker's key before setCurrentModel and records the new key after it.
        if(currentMode == null || mode.intValue() != currentMode.intValue()){
            unregisterEvent();
            boolean refreshOuter = isRefreshOuter();
            stopRefresh();
            // The currentAdWorker call populates currentModel.adWorker, so the getWorkerKey read
            // that follows does not find it null.
            currentAdWorker().getKeyLimiter().reset(currentModel.adWorker.getWorkerKey());
            setCurrentModel(mode);
            currentAdWorker().getKeyLimiter().record(currentModel.adWorker.getWorkerKey());
            registerEvent("switchMode");
            currentAdWorker().fetchAd(false, currentModel.admobLayout != -1);
            // The new model's refresh is restarted in the same style the old one used.
            if(refreshOuter){
                startRefreshOuter();
            }else{
                startRefresh();
            }
        }
    }

    /**
     * Disposes only the current model's subscriptions. switchMode calls this before changing
     * models, so the outgoing model's subscriptions are released.
     */
    private void unregisterEvent() {
        if (currentModel.adLoadedDisposable != null && !currentModel.adLoadedDisposable.isDisposed()) {
            currentModel.adLoadedDisposable.dispose();
        }
        if (currentModel.adClickedDisposable != null && !currentModel.adClickedDisposable.isDisposed()) {
            currentModel.adClickedDisposable.dispose();
        }
        if (currentModel.adClosedDisposable != null && !currentModel.adClosedDisposable.isDisposed()) {
            currentModel.adClosedDisposable.dispose();
        }
        if (currentModel.initDisposable != null && !currentModel.initDisposable.isDisposed()) {
            currentModel.initDisposable.dispose();
        }
    }

    private void unregisterLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if(lifecycle != null){
                lifecycle.removeObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * native ad view is shown in screen
     *
     * @return boolean
     */
    public boolean checkIfShownInScreen() {
        try {
            if(getVisibility() != VISIBLE){
                return false;
            }
            Rect rect = new Rect();
            getRootView().getDrawingRect(rect);
            int[] location = new int[2];
            getLocationOnScreen(location);
            int visibleHeight = getHeight();

            return location[1] <= rect.bottom && visibleHeight + location[1] >= rect.top;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the worker cached on the current model, or obtains and caches one from the manager.
     * The mode passed to the manager is derived from the model's ids. Throws
     * IllegalArgumentException when both ids are null.
     */
    protected final NativeAdWorkerMulti currentAdWorker(){
        if (currentModel.adWorker != null) return currentModel.adWorker;
        RateLimiterMultiMode<String> rateLimiter = null;
        final long cacheTime = currentModel.cacheTime;
        if (cacheTime >= 0) {
            rateLimiter = new RateLimiterMultiMode<>(currentModel.inScreenTime, cacheTime, TimeUnit.MILLISECONDS);
        }
        if(currentModel.slotId == null && currentModel.admobId == null){
            throw  new IllegalArgumentException("native multi init failed, reason: slotId, admobId all null");
        }
        int unitMode = getModeById(currentModel.slotId, currentModel.admobId);
        currentModel.adWorker = NativeAdManagerMulti.getInstance().getAdWorker(currentModel.slotId, currentModel.admobId, rateLimiter,unitMode);
        return currentModel.adWorker;
    }

    /**
     * Destroys the current admob view, removes all children and disposes the current model's event
     * subscriptions.
     */
    @SuppressWarnings("RedundantThrows")
    public void destory() {
        NativeAdmobView adView = currentModel.nativeAdmobView;
        if (adView != null) {
            adView.destory();
        }
        removeAllViews();
        unregisterEvent();
    }

    /**
     * A non-forced fetch.
     */
    public void fetchAd() {
        this.fetchAd(false);
    }

    /**
     * Fetches ads on the high and low workers, preferring a cached ad that has not been shown yet.
     *
     * @param force force
     */
    public void fetchAd(boolean force) {
        NativeAdWorkerMulti highWorker = checkAdWorker(NativeMode.HIGH);
        NativeAdWorkerMulti lowWorker = checkAdWorker(NativeMode.LOW);
        if(highWorker == null && lowWorker == null){ //两个都没有worker
            NativeAdWorkerMulti worker = getAdWorker(NativeMode.HIGH);
            if(worker != null){
                worker.fetchAd(force, true);
            }

            worker = getAdWorker(NativeMode.LOW);
            if(worker != null){
                worker.fetchAd(force, true);
            }
        }else{
            //有一个高的有缓存，并没有被展示过
            if(highWorker != null && highWorker.getAdmobNativeAd() != null && !highWorker.hasImpressionAd()){
                highWorker.fetchAd(force, true);
                return;
            }
            //有一个低的有缓存，并没有被展示过
            if(lowWorker != null && lowWorker.getAdmobNativeAd() != null && !lowWorker.hasImpressionAd()){
                lowWorker.fetchAd(force, true);
                return;
            }
            //剩下的都是无缓存或者都已缓存显示过
            if(highWorker == null){
                NativeAdWorkerMulti worker = getAdWorker(NativeMode.HIGH);
                if(worker != null){
                    worker.fetchAd(force, true);
                }
                lowWorker.fetchAd(force, true);
            }else{
                highWorker.fetchAd(force, true);
                NativeAdWorkerMulti worker = getAdWorker(NativeMode.LOW);
                if(worker != null){
                    worker.fetchAd(force, true);
                }
            }
        }
    }

    /**
     * Reads the ad from the current mode's worker, so after a switch it returns the other slot's
     * ad.
     */
    public NativeAd getAdmobAd() {
        if(currentAdWorker() == null) return null;
        return currentAdWorker().getAdmobNativeAd();
    }

    public final boolean hasLoaded() {
        NativeAdWorkerMulti adWorker = currentAdWorker();
        if(adWorker == null){
            return false;
        }else{
            return adWorker.hasLoadedAd();
        }
    }

    /**
     * Based on identity, so the value is stable for each instance and distinct views get separate
     * keys in the manager's attach map.
     */
    @Override
    public int hashCode() {
        return ObjectsCompat.hash(System.identityHashCode(this));
    }

    /**
     * Runs on every attach. It re-subscribes events, resumes refresh, registers the lifecycle,
     * reports the attach, hands the entrance to the worker, resumes the timer, and adds the layout
     * and scroll listeners again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEvent("onAttachedToWindow");
        startRefresh();
        registerLifecycle();
        setViewAttachedStatus(true);
        currentAdWorker().setShowEntrance(showEntrance);
        currentAdWorker().getKeyLimiter().resumeTimer();
        initViewObserver();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Undoes the attach work. The timer is paused only when the manager reports no attached view,
     * since that status covers other views as well. super is called last.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopRefresh();
        unregisterEvent();
        unregisterLifecycle();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        setViewAttachedStatus(false);

        if(!NativeAdManagerMulti.getInstance().getViewAttachedStatus()){
            currentAdWorker().getKeyLimiter().pauseTimer();
        }

        super.onDetachedFromWindow();
    }

    /**
     * The view tears itself down at pause when its Activity is finishing.
     */
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if(getActivity() != null && getActivity().isFinishing()){
            destory();
        }
    }

    /**
     * Called after each newly displayed ad. While the model's isFirstInflateAd is set, it fires
     * onFirstShowAd and removes the placeholder when one is configured. Because the flag lives on
     * each model, each slot's first inflate counts once.
     */
    @CallSuper
    protected void onPostInflateAdView(View adView, Object ad){
        if(currentModel == null) return;
        if (currentModel.isFirstInflateAd) {
            if (callback != null) {
                callback.onFirstShowAd();
            }
            if (currentModel.placeHolderId != -1) {
                replaceHolderView();
            }
        }

        // The event is posted before the flag is cleared, so it carries whether this was the
        // model's first inflate.
        RxBus.getInstance().post(AdInflateEvent.getEvent(currentModel.slotId, currentModel.currentShowId, currentModel.isFirstInflateAd));
        currentModel.isFirstInflateAd = false;
    }

    /**
     * Resumes the timer whatever the attach state, unlike onStart, which checks the manager first.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        currentAdWorker().getKeyLimiter().resumeTimer();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        startRefresh();
        if(NativeAdManagerMulti.getInstance().getViewAttachedStatus()){
            currentAdWorker().getKeyLimiter().resumeTimer();
        }
    }

    /**
     * Stops the current model's refresh and pauses its timer while the owner is stopped.
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopRefresh();
        currentAdWorker().getKeyLimiter().pauseTimer();
    }

    /**
     * preload mode
     */
    public void preloadAd() {
        currentAdWorker().preloadAd();
    }

    /**
     * Forces an ad request on the current worker.
     */
    public void requestForce(){
        currentAdWorker().requestForce();
    }

    /**
     * Set ad id and admob id.
     *
     * @param adId     ad id
     * @param admobId  admob id
     */
    public void setAdId(String adId, String admobId){
        // Changes only the current model's ids. An already cached worker on that model is kept
        // until setCurrentModel clears it, while the event filters read the new slot id at event
        // time.
        currentModel.slotId = adId;
        currentModel.admobId = admobId;
    }

    /**
     * Replaces the admob view; if the current one is attached, the loaded ad is filled into the new view.
     *
     * @param adView view
     */
    @Deprecated
    public void setAdmobView(NativeAdmobView adView) {
        try {
            // When the existing view is on screen, it is swapped at once and refilled if an ad is
            // loaded; otherwise the new view is stored for the next fill. getAdmobView can still
            // replace it if its context differs from the cache context.
            if (currentModel.nativeAdmobView != null && currentModel.nativeAdmobView.getParent() != null) {
                removeAllViews();
                currentModel.nativeAdmobView = adView;
                if (getAdmobAd() != null) {
                    addView(currentModel.nativeAdmobView);
                    currentModel.nativeAdmobView.fillAd(getAdmobAd(), currentModel.isCircleIcon);
                }
            } else {
                currentModel.nativeAdmobView = adView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The value is passed to setBackgroundResource, so it must be a resource id. getAdmobView may
     * create the view here, and a missing button only prints an exception.
     */
    public void setNativeButtonColor(int color) {
        try {
            if (getAdmobView() != null) {
                NativeAdmobView adView = getAdmobView();
                View nativeButton = adView.findViewById(R.id.ad_call_to_action);
                nativeButton.setBackgroundResource(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applied to both models, because the load filter reads the current model's predicate, which
     * can be either one after a switch.
     */
    public void setPredicate(AdTouchPredicate predicate){
        if(lowModel != null){
            lowModel.predicate = predicate;
        }
        if(highModel != null){
            highModel.predicate = predicate;
        }
    }

    public void setShowEntrance(String entrance){
        try{
            this.showEntrance = entrance;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starts refresh when cache time > 0, regardless of the auto refresh setting.
     */
    public void startRefreshOuter(){
        if(currentModel == null) return;
        // start refresh if not running and cache time > 0
        if (currentModel.refreshDisposable != null && !currentModel.refreshDisposable.isDisposed()) {
            return;
        }
        // Unlike startRefresh, this ignores isAutoRefresh, which is what lets isRefreshOuter tell
        // the two apart.
        if (currentModel.cacheTime > 0) {
            autoRefresh();
        }
    }

    /**
     * Disposes only the current model's refresh subscription.
     */
    public void stopRefresh() {
        if(currentModel == null) return;
        if (currentModel.refreshDisposable != null && !currentModel.refreshDisposable.isDisposed()) {
            currentModel.refreshDisposable.dispose();
        }
    }

    /**
     * Mode constants used as plain ints. getModelByMode handles only LOW and HIGH, so MEDIUM
     * yields no model.
     */
    public @interface NativeMode{
        int LOW = 0;
        int MEDIUM = 1;
        int HIGH = 2;
    }

    /**
     * Load, click and close callbacks are invoked on the main thread, because each event stream is
     * observed there.
     */
    public interface Callback {
        void onClickedAd();

        void onAdClosed();

        void onFirstShowAd();

        void onAdLoadFail();
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class CallbackAdapter implements Callback {
        @Override
        public void onClickedAd() {}

        @Override
        public void onAdClosed() {}

        @Override
        public void onFirstShowAd() {}

        @Override
        public void onAdLoadFail() {}
    }

    /**
     * Returning false drops load events for this view before handleLoadedEvent sees them.
     */
    public interface AdTouchPredicate{
        boolean shouldTouch();
    }
}
