/*
 * Holds typed references to the views of the activity_photo_edit layout and offers static entry
 * points that inflate or bind that layout into a binding object. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_photo_edit. Each bind overload ends in
 * ViewDataBinding.bind with the same layout id. Both pass either the caller's component or
 * DataBindingUtil.getDefaultComponent(). The library picks the concrete subclass, whose call to
 * the protected constructor fills every final field once; after that the references never change.
 * The included bottom bar is held as its own nested binding rather than as a view.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellaria.ad.view.NativeViewMulti;
import com.velritia.collage.stickers.view.StickerComposeView;
import com.velritia.collage.ui.adjust.ToneCurveView;
import com.velritia.collage.ui.custom.TextSeekBar;
import com.velritia.collage.ui.custom.filter.view.FilterDetailItemView;
import com.velritia.collage.ui.custom.text.TextStickerComposeView;
import com.velritia.collage.view.DragFrameLayout;
import com.velritia.collage.view.TextButton;
import com.velritia.collagemaker.R;

/**
 * Abstract, so it cannot be created directly; instances come only from a subclass reached through
 * inflate or bind.
 */
public abstract class ActivityPhotoEditBinding extends ViewDataBinding {

    @NonNull
    public final NativeViewMulti bannerNativeView;

    /**
     * This is the only field whose changes the subclass tracks. onFieldChange() routes local field 0 here, and
     * it is the sole bit (0x1) in the dirty-flag mapping.
     */
    @NonNull
    public final LsqBarBottombarBinding bottomBar;

    @NonNull
    public final FrameLayout btnAb;

    @NonNull
    public final FrameLayout btnBack;

    @NonNull
    public final ImageView btnBottomCancel;

    @NonNull
    public final FrameLayout curveContainer;

    /**
     * One of two DragFrameLayout fields; outerDragFrameLayout is the other. Because both share a
     * type, the compiler cannot flag a swap between them in the constructor call.
     */
    @NonNull
    public final DragFrameLayout dragFrameLayout;

    @NonNull
    public final FrameLayout filterConfigView;

    @NonNull
    public final FilterDetailItemView filterDetailView;

    @NonNull
    public final TextSeekBar filterSeekBar;

    @NonNull
    public final HorizontalScrollView hsvBottomAction;

    @NonNull
    public final FrameLayout imageContainer;

    /**
     * ivBgView, ivProcessView and ivSrcView are three separate ImageView instances of the same
     * type, so the constructor's argument order alone decides which view lands in which field.
     */
    @NonNull
    public final ImageView ivBgView;

    @NonNull
    public final ImageView ivProcessView;

    @NonNull
    public final ImageView ivSrcView;

    @NonNull
    public final FrameLayout layoutContainer;

    @NonNull
    public final FrameLayout lsqDoneButton;

    /**
     * lsqStepNext and lsqStepPrev share the TextButton type, and the constructor takes next before
     * prev. Reversing the two arguments compiles but swaps the buttons.
     */
    @NonNull
    public final TextButton lsqStepNext;

    @NonNull
    public final TextButton lsqStepPrev;

    @NonNull
    public final LinearLayout lsqStepwrap;

    @NonNull
    public final FrameLayout lyActionContainer;

    @NonNull
    public final LinearLayout lyBottomAction;

    @NonNull
    public final RelativeLayout lyBottomParent;

    @NonNull
    public final FrameLayout lyLoadingContainer;

    /**
     * The FrameLayout that hosts the included bottom bar. bottomBar is the binding for that
     * include, not this view.
     */
    @NonNull
    public final FrameLayout bottomBarContainer;

    @NonNull
    public final FrameLayout navTop;

    @NonNull
    public final DragFrameLayout outerDragFrameLayout;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RelativeLayout rlFrontPanel;

    @NonNull
    public final ToneCurveView toneCurveView;

    @NonNull
    public final StickerComposeView viewSticker;

    @NonNull
    public final TextStickerComposeView viewTextSticker;

    protected ActivityPhotoEditBinding(Object _bindingComponent, View _root,
            int _localFieldCount, NativeViewMulti bannerNativeView, LsqBarBottombarBinding bottomBar,
            FrameLayout btnAb, FrameLayout btnBack,
            ImageView btnBottomCancel, FrameLayout curveContainer, DragFrameLayout dragFrameLayout,
            FrameLayout filterConfigView, FilterDetailItemView filterDetailView,
            TextSeekBar filterSeekBar, HorizontalScrollView hsvBottomAction,
            FrameLayout imageContainer, ImageView ivBgView, ImageView ivProcessView,
            ImageView ivSrcView, FrameLayout layoutContainer, FrameLayout lsqDoneButton,
            TextButton lsqStepNext, TextButton lsqStepPrev, LinearLayout lsqStepwrap,
            FrameLayout lyActionContainer, LinearLayout lyBottomAction,
            RelativeLayout lyBottomParent, FrameLayout lyLoadingContainer,
            FrameLayout bottomBarContainer, FrameLayout navTop,
            DragFrameLayout outerDragFrameLayout, ProgressBar pbLoading,
            RelativeLayout rlFrontPanel, ToneCurveView toneCurveView,
            StickerComposeView viewSticker, TextStickerComposeView viewTextSticker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerNativeView = bannerNativeView;
        this.bottomBar = bottomBar;
        this.btnAb = btnAb;
        this.btnBack = btnBack;
        this.btnBottomCancel = btnBottomCancel;
        this.curveContainer = curveContainer;
        this.dragFrameLayout = dragFrameLayout;
        this.filterConfigView = filterConfigView;
        this.filterDetailView = filterDetailView;
        this.filterSeekBar = filterSeekBar;
        this.hsvBottomAction = hsvBottomAction;
        this.imageContainer = imageContainer;
        this.ivBgView = ivBgView;
        this.ivProcessView = ivProcessView;
        this.ivSrcView = ivSrcView;
        this.layoutContainer = layoutContainer;
        this.lsqDoneButton = lsqDoneButton;
        this.lsqStepNext = lsqStepNext;
        this.lsqStepPrev = lsqStepPrev;
        this.lsqStepwrap = lsqStepwrap;
        this.lyActionContainer = lyActionContainer;
        this.lyBottomAction = lyBottomAction;
        this.lyBottomParent = lyBottomParent;
        this.lyLoadingContainer = lyLoadingContainer;
        this.bottomBarContainer = bottomBarContainer;
        this.navTop = navTop;
        this.outerDragFrameLayout = outerDragFrameLayout;
        this.pbLoading = pbLoading;
        this.rlFrontPanel = rlFrontPanel;
        this.toneCurveView = toneCurveView;
        this.viewSticker = viewSticker;
        this.viewTextSticker = viewTextSticker;
    }

    @NonNull
    public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload takes no parent. It delegates with the component from getDefaultComponent(), so the
        // result is not attached anywhere.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters. The default component is fetched at call time, so one set later through
     * DataBindingUtil.setDefaultComponent applies to later calls.
     */
    @NonNull
    public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This assumes that ViewDataBinding.inflateInternal yields an ActivityPhotoEditBinding for
        // R.layout.activity_photo_edit. Any other result type throws
        // ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_photo_edit, root,
                attachToRoot, component);
    }

    /**
     * With a null root the inflater has no parent to build LayoutParams from. The root view's
     * layout_ attributes therefore take effect only once it is added to a parent.
     */
    @Deprecated
    @NonNull
    public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_photo_edit, null, false,
                component);
    }

    /**
     * Expects the root view of an inflated activity_photo_edit layout, because the layout id
     * passed on is fixed. The default component is used, as in the inflate overloads.
     */
    public static ActivityPhotoEditBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPhotoEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails with ClassCastException if ViewDataBinding.bind returns a binding of another
        // type for this view.
        return (ActivityPhotoEditBinding) ViewDataBinding.bind(component, view, R.layout.activity_photo_edit);
    }
}
