/*
 * Gives typed, final access to the views of layout_ratio_container: twelve FrameLayout buttons,
 * each paired with an ImageView that has the same suffix, plus the root FrameLayout, a
 * HorizontalScrollView, a LinearLayout and a title TextView. The protected constructor only stores
 * references the subclass has already resolved. The static inflate and bind methods go through
 * ViewDataBinding with R.layout.layout_ratio_container to obtain an instance. No binding variables
 * are declared, so callers work with the views directly.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collagemaker.R;

public abstract class RatioContainerBinding extends ViewDataBinding {

    /**
     * Each btn field pairs with the iv field of the same suffix; the Impl fills btn11 from slot 6
     * and iv11 from slot 7, the slots registered for R.id.btn_11 and R.id.iv_11.
     */
    @NonNull
    public final FrameLayout btn11; //btn_11
    @NonNull
    public final FrameLayout btn12; //btn_12
    @NonNull
    public final FrameLayout btn169; //btn_169
    @NonNull
    public final FrameLayout btn23; //btn_23
    @NonNull
    public final FrameLayout btn32; //btn_32
    @NonNull
    public final FrameLayout btn34; //btn_34
    @NonNull
    public final FrameLayout btn43; //btn_43
    @NonNull
    public final FrameLayout btn45; //btn_45
    @NonNull
    public final FrameLayout btn54; //btn_54
    @NonNull
    public final FrameLayout btn916; //btn_916
    /**
     * btnFb and btnTwitter follow the same scheme, taking slots 26 and 28, while ivFb and
     * ivTwitter take 27 and 29.
     */
    @NonNull
    public final FrameLayout btnFb; //btn_fb
    @NonNull
    public final FrameLayout btnTwitter; //btn_twitter
    @NonNull
    public final ImageView iv11; //iv_11
    @NonNull
    public final ImageView iv12; //iv_12
    @NonNull
    public final ImageView iv169; //iv_169
    @NonNull
    public final ImageView iv23; //iv_23
    @NonNull
    public final ImageView iv32; //iv_32
    @NonNull
    public final ImageView iv34; //iv_34
    @NonNull
    public final ImageView iv43; //iv_43
    @NonNull
    public final ImageView iv45; //iv_45
    @NonNull
    public final ImageView iv54; //iv_54
    @NonNull
    public final ImageView iv916; //iv_916
    @NonNull
    public final ImageView ivFb; //iv_fb
    @NonNull
    public final ImageView ivTwitter; //iv_twitter
    /**
     * The layout root, which the Impl reads from slot 0 rather than through an id lookup.
     */
    @NonNull
    public final FrameLayout rootContainer;
    @NonNull
    public final LinearLayout ratioContentLayout;
    @NonNull
    public final HorizontalScrollView ratioScrollView;
    /**
     * Slot 3, the first id-registered view after slots 1 and 2, which the Impl uses for the
     * included bottom bar.
     */
    @NonNull
    public final TextView titleText; //tv_title


    /**
     * Parameter order differs from both the field order above and the slot numbers. A new view
     * must therefore be added here, in the field list and in the Impl's super call at matching
     * positions. A mismatched slot either puts a view in the wrong field or fails its cast when
     * the binding is built.
     */
    protected RatioContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    FrameLayout btn11, FrameLayout btn12, FrameLayout btn169, FrameLayout btn23, FrameLayout btn32, FrameLayout btn34,
                                    FrameLayout btn43, FrameLayout btn45, FrameLayout btn54, FrameLayout btn916, FrameLayout btnFb, FrameLayout btnTwitter,
                                    ImageView iv11, ImageView iv12, ImageView iv169, ImageView iv23, ImageView iv32, ImageView iv34,
                                    ImageView iv43, ImageView iv45, ImageView iv54, ImageView iv916, ImageView ivFb, ImageView ivTwitter, FrameLayout rootContainer,
                                    LinearLayout ratioContentLayout, HorizontalScrollView ratioScrollView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.btn11 = btn11;
        this.btn12 = btn12;
        this.btn169 = btn169;
        this.btn23 = btn23;
        this.btn32 = btn32;
        this.btn34 = btn34;
        this.btn43 = btn43;
        this.btn45 = btn45;
        this.btn54 = btn54;
        this.btn916 = btn916;
        this.btnFb = btnFb;
        this.btnTwitter = btnTwitter;
        this.iv11 = iv11;
        this.iv12 = iv12;
        this.iv169 = iv169;
        this.iv23 = iv23;
        this.iv32 = iv32;
        this.iv34 = iv34;
        this.iv43 = iv43;
        this.iv45 = iv45;
        this.iv54 = iv54;
        this.iv916 = iv916;
        this.ivFb = ivFb;
        this.ivTwitter = ivTwitter;
        this.rootContainer = rootContainer;
        this.ratioContentLayout = ratioContentLayout;
        this.ratioScrollView = ratioScrollView;
        this.titleText = titleText;
    }

    @NonNull
    public static RatioContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates the layout and returns its binding; root and attachToRoot go
     * straight to the inflater.
     */
    @NonNull
    @Deprecated
    public static RatioContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_ratio_container, root, attachToRoot, component);
    }

    @NonNull
    public static RatioContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the four-argument form with a null parent and attachToRoot false, which leaves the
     * new root unattached.
     */
    @NonNull
    @Deprecated
    public static RatioContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_ratio_container, null, false, component);
    }

    /**
     * For a view already inflated from layout_ratio_container, returns its binding instead of
     * inflating again.
     */
    public static RatioContainerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RatioContainerBinding bind(@NonNull View view, @Nullable Object component) {
        return (RatioContainerBinding) ViewDataBinding.bind(component, view, R.layout.layout_ratio_container);
    }
}
