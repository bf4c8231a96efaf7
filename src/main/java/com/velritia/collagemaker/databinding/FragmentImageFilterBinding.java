/*
 * Exposes the views of fragment_image_filter as public final fields and provides static helpers
 * that inflate or bind that layout through ViewDataBinding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_image_filter. Both bind overloads end in
 * ViewDataBinding.bind with the same layout id. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the views through the protected
 * constructor, which stores each one in its field once; nothing here observes data or sets view
 * content.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.ui.custom.filter.view.CVFilterFolderScrollView;
import com.velritia.collage.ui.custom.filter.view.CVFilterScrollView;
import com.velritia.collagemaker.R;

/**
 * One final field per view of layout fragment_image_filter, 59 in all. Declaration order matches
 * the constructor's parameter order, not alphabetical order.
 */
public abstract class FragmentImageFilterBinding extends ViewDataBinding {

    /**
     * Plain View, like topDivider, sideDivider and the three tab indicators. These six fields
     * expose only View methods without a cast.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final FrameLayout filterActionContainer;

    @NonNull
    public final FrameLayout filterActionCover;

    @NonNull
    public final FrameLayout filterActionLayout;

    @NonNull
    public final FrameLayout filterBarContainer;

    @NonNull
    public final FrameLayout filterBarCover;

    @NonNull
    public final FrameLayout filterBarFrame;

    @NonNull
    public final FrameLayout filterFilterLayout;

    @NonNull
    public final FrameLayout filterFolderFrame;

    @NonNull
    public final FrameLayout filterFooterLayout;

    @NonNull
    public final FrameLayout filterTabContainer;

    @NonNull
    public final FrameLayout filterTabCover;

    /**
     * The only CVFilterFolderScrollView field. The four CVFilterScrollView fields are
     * filterScrollView, subFilterScrollView, normalFilterListView and glitchFilterListView, so
     * picking the wrong one of those still compiles.
     */
    @NonNull
    public final CVFilterFolderScrollView filterFolderScrollView;

    @NonNull
    public final View topDivider;

    @NonNull
    public final CVFilterScrollView filterScrollView;

    @NonNull
    public final FrameLayout filterScrollFrame;

    @NonNull
    public final CVFilterScrollView subFilterScrollView;

    @NonNull
    public final View sideDivider;

    @NonNull
    public final HorizontalScrollView filterHorizontalScroll;

    /**
     * Four ImageView fields numbered One to Four. The constructor takes them in that order, right
     * after filterHorizontalScroll.
     */
    @NonNull
    public final ImageView ivFilterIconOne;

    @NonNull
    public final ImageView ivFilterIconTwo;

    @NonNull
    public final ImageView ivFilterIconThree;

    @NonNull
    public final ImageView ivFilterIconFour;

    @NonNull
    public final FrameLayout filterBottomContainer;

    @NonNull
    public final FrameLayout filterBottomBottomBarcover;

    @NonNull
    public final FrameLayout filterBottomChooseCover;

    /**
     * A LinearLayout, while filterContentLayout below is a RelativeLayout. Children added to each
     * need that container's own LayoutParams type.
     */
    @NonNull
    public final LinearLayout filterRootLayout;

    @NonNull
    public final RelativeLayout filterContentLayout;

    @NonNull
    public final FrameLayout filterBottomPagerCover;

    @NonNull
    public final FrameLayout filterBottomPreviewCover;

    @NonNull
    public final FrameLayout filterTabView;

    @NonNull
    public final LinearLayout filterPreview;

    @NonNull
    public final CVFilterScrollView normalFilterListView;

    @NonNull
    public final CVFilterScrollView glitchFilterListView;

    @NonNull
    public final LinearLayout adjustButtonContainer;

    /**
     * ivRgb, ivRed, ivGreen and ivBlue are ImageViews distinct from the FrameLayouts btnRgb,
     * btnRed, btnGreen and btnBlue. Image setters exist only on the iv fields, because FrameLayout
     * has none.
     */
    @NonNull
    public final ImageView ivRgb;

    @NonNull
    public final ImageView ivRed;

    @NonNull
    public final ImageView ivGreen;

    @NonNull
    public final ImageView ivBlue;

    @NonNull
    public final FrameLayout btnRgb;

    @NonNull
    public final FrameLayout btnRed;

    @NonNull
    public final FrameLayout btnGreen;

    @NonNull
    public final FrameLayout btnBlue;

    /**
     * btnHideConfig through btnCurveReset are five TextView fields despite the btn prefix. Click
     * listeners still work on them, as on any View.
     */
    @NonNull
    public final TextView btnHideConfig;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView btnCurveHide;

    @NonNull
    public final TextView btnCurveRevert;

    @NonNull
    public final TextView btnCurveReset;

    @NonNull
    public final LinearLayout curveToolbar;

    @NonNull
    public final LinearLayout applyBar;

    /**
     * tabFilter, tabGlitch and tabAdjust line up by name with the three tab indicators and with
     * the three panels. filterPanel is a LinearLayout, while glitchPanel and adjustPanel are
     * FrameLayouts, so code treating the panels alike must use a common supertype.
     */
    @NonNull
    public final FrameLayout tabFilter;

    @NonNull
    public final FrameLayout tabGlitch;

    @NonNull
    public final FrameLayout tabAdjust;

    @NonNull
    public final View filterTabIndicator;

    @NonNull
    public final View glitchTabIndicator;

    @NonNull
    public final View adjustTabIndicator;

    @NonNull
    public final LinearLayout filterPanel;

    @NonNull
    public final FrameLayout glitchPanel;

    @NonNull
    public final FrameLayout adjustPanel;

    protected FragmentImageFilterBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View bottomDivider, FrameLayout filterActionContainer,
            FrameLayout filterActionCover, FrameLayout filterActionLayout,
            FrameLayout filterBarContainer, FrameLayout filterBarCover, FrameLayout filterBarFrame,
            FrameLayout filterFilterLayout, FrameLayout filterFolderFrame,
            FrameLayout filterFooterLayout, FrameLayout filterTabContainer,
            FrameLayout filterTabCover, CVFilterFolderScrollView filterFolderScrollView,
            View topDivider, CVFilterScrollView filterScrollView, FrameLayout filterScrollFrame,
            CVFilterScrollView subFilterScrollView, View sideDivider,
            HorizontalScrollView filterHorizontalScroll, ImageView ivFilterIconOne,
            ImageView ivFilterIconTwo, ImageView ivFilterIconThree, ImageView ivFilterIconFour,
            FrameLayout filterBottomContainer, FrameLayout filterBottomBottomBarcover,
            FrameLayout filterBottomChooseCover, LinearLayout filterRootLayout,
            RelativeLayout filterContentLayout, FrameLayout filterBottomPagerCover,
            FrameLayout filterBottomPreviewCover, FrameLayout filterTabView,
            LinearLayout filterPreview,
            CVFilterScrollView normalFilterListView, CVFilterScrollView glitchFilterListView,
            LinearLayout adjustButtonContainer, ImageView ivRgb, ImageView ivRed,
            ImageView ivGreen, ImageView ivBlue, FrameLayout btnRgb, FrameLayout btnRed,
            FrameLayout btnGreen, FrameLayout btnBlue, TextView btnHideConfig,
            TextView btnConfirm, TextView btnCurveHide, TextView btnCurveRevert,
            TextView btnCurveReset, LinearLayout curveToolbar, LinearLayout applyBar,
            FrameLayout tabFilter, FrameLayout tabGlitch, FrameLayout tabAdjust,
            View filterTabIndicator, View glitchTabIndicator, View adjustTabIndicator,
            LinearLayout filterPanel, FrameLayout glitchPanel, FrameLayout adjustPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomDivider = bottomDivider;
        this.filterActionContainer = filterActionContainer;
        this.filterActionCover = filterActionCover;
        this.filterActionLayout = filterActionLayout;
        this.filterBarContainer = filterBarContainer;
        this.filterBarCover = filterBarCover;
        this.filterBarFrame = filterBarFrame;
        this.filterFilterLayout = filterFilterLayout;
        this.filterFolderFrame = filterFolderFrame;
        this.filterFooterLayout = filterFooterLayout;
        this.filterTabContainer = filterTabContainer;
        this.filterTabCover = filterTabCover;
        this.filterFolderScrollView = filterFolderScrollView;
        this.topDivider = topDivider;
        this.filterScrollView = filterScrollView;
        this.filterScrollFrame = filterScrollFrame;
        this.subFilterScrollView = subFilterScrollView;
        this.sideDivider = sideDivider;
        this.filterHorizontalScroll = filterHorizontalScroll;
        this.ivFilterIconOne = ivFilterIconOne;
        this.ivFilterIconTwo = ivFilterIconTwo;
        this.ivFilterIconThree = ivFilterIconThree;
        this.ivFilterIconFour = ivFilterIconFour;
        this.filterBottomContainer = filterBottomContainer;
        this.filterBottomBottomBarcover = filterBottomBottomBarcover;
        this.filterBottomChooseCover = filterBottomChooseCover;
        this.filterRootLayout = filterRootLayout;
        this.filterContentLayout = filterContentLayout;
        this.filterBottomPagerCover = filterBottomPagerCover;
        this.filterBottomPreviewCover = filterBottomPreviewCover;
        this.filterTabView = filterTabView;
        this.filterPreview = filterPreview;
        this.normalFilterListView = normalFilterListView;
        this.glitchFilterListView = glitchFilterListView;
        this.adjustButtonContainer = adjustButtonContainer;
        this.ivRgb = ivRgb;
        this.ivRed = ivRed;
        this.ivGreen = ivGreen;
        this.ivBlue = ivBlue;
        this.btnRgb = btnRgb;
        this.btnRed = btnRed;
        this.btnGreen = btnGreen;
        this.btnBlue = btnBlue;
        this.btnHideConfig = btnHideConfig;
        this.btnConfirm = btnConfirm;
        this.btnCurveHide = btnCurveHide;
        this.btnCurveRevert = btnCurveRevert;
        this.btnCurveReset = btnCurveReset;
        this.curveToolbar = curveToolbar;
        this.applyBar = applyBar;
        this.tabFilter = tabFilter;
        this.tabGlitch = tabGlitch;
        this.tabAdjust = tabAdjust;
        this.filterTabIndicator = filterTabIndicator;
        this.glitchTabIndicator = glitchTabIndicator;
        this.adjustTabIndicator = adjustTabIndicator;
        this.filterPanel = filterPanel;
        this.glitchPanel = glitchPanel;
        this.adjustPanel = adjustPanel;
    }

    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload takes no parent. It uses the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Reads the default component at call time, then defers to the four-argument form. With
     * attachToRoot true the inflated view is added to root.
     */
    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This assumes that ViewDataBinding.inflateInternal returns a FragmentImageFilterBinding
        // for this layout. Otherwise it throws ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_filter, root,
                attachToRoot, component);
    }

    /**
     * With a null root and attachToRoot false, the view is not added anywhere, and the inflater
     * has no parent to build its root LayoutParams from.
     */
    @Deprecated
    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_filter, null, false,
                component);
    }

    /**
     * Expects the root of an inflated fragment_image_filter, because the layout id handed on is
     * fixed.
     */
    public static FragmentImageFilterBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * component is typed Object and passed to ViewDataBinding.bind unchanged. The result is cast,
     * so a binding of another class throws ClassCastException.
     */
    @Deprecated
    public static FragmentImageFilterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentImageFilterBinding) ViewDataBinding.bind(component, view, R.layout.fragment_image_filter);
    }
}
