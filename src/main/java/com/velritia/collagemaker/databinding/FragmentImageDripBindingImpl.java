/*
 * Concrete binding for fragment_image_drip that only maps views. mapBindings fills 13 slots; the
 * constructor hands slots 1 to 12 to the base class and keeps slot 0 as mRoot. It observes nothing
 * and binds no values. mDirtyFlags therefore only moves from 0x1 after invalidateAll() to 0 after
 * executeBindings(), and hasPendingBindings() reports which of the two states it is in.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.collagemaker.R;

public class FragmentImageDripBindingImpl extends FragmentImageDripBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Slots 1 to 12 are reached by view id; slot 0, the root, is absent and is found by its
        // tag. Example: color_scroll_view maps to 8, which the constructor casts to RecyclerView
        // and passes on as colorScrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_drip, 1);
        sViewsWithIds.put(R.id.tv_drip, 2);
        sViewsWithIds.put(R.id.drip_indicator, 3);
        sViewsWithIds.put(R.id.btn_bg, 4);
        sViewsWithIds.put(R.id.tv_bg, 5);
        sViewsWithIds.put(R.id.bg_indicator, 6);
        sViewsWithIds.put(R.id.drip_container, 7);
        sViewsWithIds.put(R.id.color_scroll_view, 8);
        sViewsWithIds.put(R.id.drip_recycle_view, 9);
        sViewsWithIds.put(R.id.bg_container, 10);
        sViewsWithIds.put(R.id.bg_recycle_view, 11);
        sViewsWithIds.put(R.id.bg_tab_layout, 12);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;

    public FragmentImageDripBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentImageDripBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing is observed. onFieldChange() therefore always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (View) bindings[6]
            , (RecyclerView) bindings[11]
            , (LinearLayout) bindings[12]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[1]
            , (RecyclerView) bindings[8]
            , (LinearLayout) bindings[7]
            , (View) bindings[3]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        // Fails with ClassCastException if the layout's root is not a FrameLayout.
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root. setRootTag then stores
        // this binding on root for later bind calls.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. hasPendingBindings() stays true until executeBindings() clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags. Nothing is set on the views, so a rebind has no visible effect.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
