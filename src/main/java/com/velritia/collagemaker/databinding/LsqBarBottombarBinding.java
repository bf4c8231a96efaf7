/*
 * Exposes the three views of the lsq_bar_bottombar layout as final fields and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Each factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.lsq_bar_bottombar,
 * which return a binding of this type for that layout. The overloads without a component argument
 * fill in DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collagemaker.R;

public abstract class LsqBarBottombarBinding extends ViewDataBinding {

    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final ImageView completeButton;
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Receives views the subclass has already located; _localFieldCount tells the base class how
     * many observable fields to track, and the Impl passes 0.
     */
    protected LsqBarBottombarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     RelativeLayout rootLayout,
                                     ImageView cancelButton,
                                     ImageView completeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.completeButton = completeButton;
    }

    /**
     * A null root still inflates the layout, but the new view gets no parent layout params and
     * attachToRoot has no effect.
     */
    @NonNull
    public static LsqBarBottombarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LsqBarBottombarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.lsq_bar_bottombar, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with a null parent and attachToRoot false, so the caller must add the
     * returned root view to a container itself.
     */
    @NonNull
    public static LsqBarBottombarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LsqBarBottombarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.lsq_bar_bottombar, null, false, component);
    }

    /**
     * Wraps a view already inflated from lsq_bar_bottombar instead of inflating a new one; the
     * cast in the overload below expects the binding for this layout.
     */
    public static LsqBarBottombarBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LsqBarBottombarBinding bind(@NonNull View view, @Nullable Object component) {
        return (LsqBarBottombarBinding) ViewDataBinding.bind(component, view, R.layout.lsq_bar_bottombar);
    }


}
