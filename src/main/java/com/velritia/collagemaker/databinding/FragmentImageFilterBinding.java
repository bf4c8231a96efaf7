package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.ui.custom.filter.view.CVFilterFolderScrollView;
import com.velritia.collage.ui.custom.filter.view.CVFilterScrollView;
import com.velritia.collagemaker.R;

/**
 * One final field per view of layout fragment_image_filter, 32 in all. Declaration order matches
 * the constructor's parameter order, not alphabetical order.
 */
public abstract class FragmentImageFilterBinding extends ViewDataBinding {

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

    /**
     * Arguments are bound by position. Long runs of FrameLayout parameters,
     * filterScrollView/subFilterScrollView, and the four icon ImageViews all share types, so a
     * reordering compiles but binds the wrong views.
     */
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
            LinearLayout filterPreview) {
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
    }

    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload takes no parent. It uses the component from m_2.i().
        return inflate(inflater, androidx.databinding.m_2.i());
    }

    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.m_2.i());
    }

    @Deprecated
    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes that ViewDataBinding.S returns a FragmentImageFilterBinding for this
        // layout. Otherwise it throws ClassCastException.
        return (FragmentImageFilterBinding) ViewDataBinding.S(inflater, R.layout.fragment_image_filter, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The root is always null and attachToRoot is always false. The caller must attach the
        // returned root view.
        return (FragmentImageFilterBinding) ViewDataBinding.S(inflater, R.layout.fragment_image_filter, null, false,
                component);
    }

    /**
     * view must come from layout fragment_image_filter, because the result is cast without a
     * check.
     */
    public static FragmentImageFilterBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.m_2.i());
    }

    @Deprecated
    public static FragmentImageFilterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentImageFilterBinding) ViewDataBinding.h(component, view, R.layout.fragment_image_filter);
    }
}
