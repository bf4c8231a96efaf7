/*
 * Gives typed access to the twelve views of fragment_image_drip and offers static helpers that
 * inflate or bind that layout through ViewDataBinding. The helpers pass either the caller's
 * component or DataBindingUtil.getDefaultComponent(). Every field is final and is set once by the
 * protected constructor, which a subclass calls with the views found in the inflated tree.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.collagemaker.R;

public abstract class FragmentImageDripBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bgContainer;

    /**
     * Typed as plain View, like dripIndicator, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View bgIndicator;

    @NonNull
    public final RecyclerView bgRecycleView;

    @NonNull
    public final LinearLayout bgTabLayout;

    @NonNull
    public final FrameLayout btnBg;

    @NonNull
    public final FrameLayout btnDrip;

    /**
     * A RecyclerView despite the ScrollView in its name. It is one of three RecyclerView fields,
     * together with bgRecycleView and dripRecycleView.
     */
    @NonNull
    public final RecyclerView colorScrollView;

    @NonNull
    public final LinearLayout dripContainer;

    @NonNull
    public final View dripIndicator;

    @NonNull
    public final RecyclerView dripRecycleView;

    @NonNull
    public final TextView tvBg;

    @NonNull
    public final TextView tvDrip;

    protected FragmentImageDripBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout bgContainer, View bgIndicator,
            RecyclerView bgRecycleView, LinearLayout bgTabLayout, FrameLayout btnBg,
            FrameLayout btnDrip, RecyclerView colorScrollView, LinearLayout dripContainer,
            View dripIndicator, RecyclerView dripRecycleView, TextView tvBg, TextView tvDrip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgContainer = bgContainer;
        this.bgIndicator = bgIndicator;
        this.bgRecycleView = bgRecycleView;
        this.bgTabLayout = bgTabLayout;
        this.btnBg = btnBg;
        this.btnDrip = btnDrip;
        this.colorScrollView = colorScrollView;
        this.dripContainer = dripContainer;
        this.dripIndicator = dripIndicator;
        this.dripRecycleView = dripRecycleView;
        this.tvBg = tvBg;
        this.tvDrip = tvDrip;
    }

    @NonNull
    public static FragmentImageDripBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload takes no parent. It uses the component from getDefaultComponent().
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters. The default component is read at call time.
     */
    @NonNull
    public static FragmentImageDripBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentImageDripBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This assumes that ViewDataBinding.inflateInternal returns a FragmentImageDripBinding for this
        // layout. Otherwise it throws ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_drip, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentImageDripBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_drip, null, false,
                component);
    }

    /**
     * Expects the root of an inflated fragment_image_drip, because the layout id passed on is
     * fixed.
     */
    public static FragmentImageDripBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentImageDripBinding bind(@NonNull View view, @Nullable Object component) {
        // component is typed Object and handed to ViewDataBinding.bind unchanged. The cast means a
        // binding of another class throws ClassCastException.
        return (FragmentImageDripBinding) ViewDataBinding.bind(component, view, R.layout.fragment_image_drip);
    }
}
