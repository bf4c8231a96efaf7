/*
 * Maps a layout resource id to a new binding over an inflated root view, one case per layout that
 * has a binding. Each call builds a fresh binding object from the given root.
 */
package com.velritia.collagemaker;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritia.collagemaker.databinding.ActivityPhotoEditBindingImpl;
import com.velritia.collagemaker.databinding.FragmentImageDripBindingImpl;
import com.velritia.collagemaker.databinding.FragmentImageFilterBindingImpl;
import com.velritia.collagemaker.databinding.FragmentStickerBindingImpl;
import com.velritia.collagemaker.databinding.LsqBarBottombarBindingImpl;
import com.velritia.collagemaker.databinding.RatioContainerBindingImpl;
import com.velritia.collagemaker.databinding.TextFunctionViewBindingImpl;
import com.velritia.collagemaker.databinding.TextStickerBindingImpl;

/**
 * The layout -> binding map the databinding compiler would generate for this app. DataBindingUtil
 * asks it for the binding of a layout's root view.
 */
public class DataBinderMapperImpl {

    /**
     * The component is passed unchanged to the binding. The view must be the root inflated from
     * layoutId, since a binding such as FragmentImageFilterBindingImpl finds its child views by id
     * under it.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_photo_edit:
                return new ActivityPhotoEditBindingImpl(component, view);
            case R.layout.fragment_image_drip:
                return new FragmentImageDripBindingImpl(component, view);
            case R.layout.lsq_bar_bottombar:
                return new LsqBarBottombarBindingImpl(component, view);
            // Here the class names drop the layout_ prefix: layout_ratio_container maps to
            // RatioContainerBindingImpl and layout_text_function_view to
            // TextFunctionViewBindingImpl.
            case R.layout.layout_ratio_container:
                return new RatioContainerBindingImpl(component, view);
            case R.layout.layout_text_function_view:
                return new TextFunctionViewBindingImpl(component, view);
            case R.layout.fragment_image_filter:
                return new FragmentImageFilterBindingImpl(component, view);
            case R.layout.text_sticker:
                return new TextStickerBindingImpl(component, view);
            case R.layout.fragment_sticker:
                return new FragmentStickerBindingImpl(component, view);
        }
        // A layout id not listed returns null, so callers get no binding for it.
        return null;
    }
}
