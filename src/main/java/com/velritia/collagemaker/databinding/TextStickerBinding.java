/*
 * Gives typed access to the inflated text sticker layout. The inflate methods pass the layout
 * resource to ViewDataBinding.inflateInternal. Callers reach the included function view's own
 * views through the nested binding in the public field.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collagemaker.R;

/**
 * Typed view holder for text_sticker, which only includes layout_text_function_view as content.
 */
public abstract class TextStickerBinding extends ViewDataBinding {

    /**
     * A nested binding rather than a plain View, so the included layout's views and bindings are
     * reached through it.
     */
    @NonNull
    public final TextFunctionViewBinding content;

    protected TextStickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextFunctionViewBinding content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
    }

    @NonNull
    public static TextStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component; otherwise identical to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TextStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The returned binding already holds the nested binding for the include.
        return ViewDataBinding.inflateInternal(inflater, R.layout.text_sticker, root, attachToRoot, component);
    }
}
