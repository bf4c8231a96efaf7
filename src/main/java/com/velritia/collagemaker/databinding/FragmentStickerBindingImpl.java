/*
 * Concrete binding for the sticker panel. The public constructor has ViewDataBinding.mapBindings
 * walk the inflated tree into a two-slot array: slot 0 is the root frame and slot 1 is the view
 * whose id is mapped below. The private constructor then hands slot 1 to the parent's field. The
 * layout has no variables or observed fields, so the dirty flag only records whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.stickers.view.StickerPageScrollView;
import com.velritia.collagemaker.R;

/**
 * Concrete binding for fragment_sticker, with two slots and no variables.
 */
public class FragmentStickerBindingImpl extends FragmentStickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts the sticker list view at bindings[1], where the private constructor casts it to
        // StickerPageScrollView.
        sViewsWithIds.put(R.id.sticker_list_view, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts with every bit set and is set to 1 by the constructor's invalidateAll; 0 means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentStickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the slot count, which must cover the highest slot index used, 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentStickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (StickerPageScrollView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Drops the tag the root carried for mapping, before setRootTag attaches this binding to
        // the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions to evaluate; clearing the flag is all a rebind does, so
            // hasPendingBindings turns false.
            mDirtyFlags = 0L;
        }
    }
}
