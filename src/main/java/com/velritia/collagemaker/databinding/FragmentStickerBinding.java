/*
 * Gives typed access to the inflated sticker panel layout. Both static inflate methods pass the
 * layout resource to ViewDataBinding.inflateInternal, which inflates it and returns the matching
 * binding. Callers then reach the panel's scroll view through the public field.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.stickers.view.StickerPageScrollView;
import com.velritia.collagemaker.R;

/**
 * Typed view holder for fragment_sticker, the sticker panel.
 */
public abstract class FragmentStickerBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the view the concrete binding found for this id. It is
     * marked non-null, so the layout has to contain that view.
     */
    @NonNull
    public final StickerPageScrollView stickerListView; //sticker_list_view

    protected FragmentStickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     StickerPageScrollView stickerListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stickerListView = stickerListView;
    }

    @NonNull
    public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default binding component, so this behaves exactly like the
        // four-argument overload given that default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot follow the usual LayoutInflater rules; the generic result is taken
        // as this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sticker, root, attachToRoot, component);
    }
}
