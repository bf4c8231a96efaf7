/*
 * Concrete binding for layout_ratio_container that also owns the binding of the lsq_bar_bottombar
 * layout included inside it. The public constructor has mapBindings walk the view tree once into a
 * 30-slot array: sIncludes makes it create the nested binding, and sViewsWithIds places the views
 * that have ids. The private constructor casts those slots into the base fields. invalidateAll,
 * setLifecycleOwner and executeBindings each act on this binding and then on the nested one, and
 * hasPendingBindings consults the nested one only when this one is clean.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velritia.collagemaker.R;

public class RatioContainerBindingImpl extends RatioContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {

        // 30 matches the array size passed to mapBindings: slot 0 is the root, 1 and 2 are the
        // include, and 3 to 29 are id lookups.
        sIncludes = new IncludedLayouts(30);
        // the bottom bar layout is included at index 2 inside the container at index 1
        sIncludes.setIncludes(
                1,
                new String[]{"lsq_bar_bottombar"},
                new int[]{2},
                new int[]{R.layout.lsq_bar_bottombar});

        // Each id goes to a fixed slot that the private constructor relies on; for example
        // R.id.btn_12 goes to slot 20, which is cast to FrameLayout and passed as the btn12
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.ratio_scroll_view, 4);
        sViewsWithIds.put(R.id.ly_ratio_content, 5);
        sViewsWithIds.put(R.id.btn_11, 6);
        sViewsWithIds.put(R.id.iv_11, 7);
        sViewsWithIds.put(R.id.btn_34, 8);
        sViewsWithIds.put(R.id.iv_34, 9);
        sViewsWithIds.put(R.id.btn_23, 10);
        sViewsWithIds.put(R.id.iv_23, 11);
        sViewsWithIds.put(R.id.btn_45, 12);
        sViewsWithIds.put(R.id.iv_45, 13);
        sViewsWithIds.put(R.id.btn_43, 14);
        sViewsWithIds.put(R.id.iv_43, 15);
        sViewsWithIds.put(R.id.btn_54, 16);
        sViewsWithIds.put(R.id.iv_54, 17);
        sViewsWithIds.put(R.id.btn_32, 18);
        sViewsWithIds.put(R.id.iv_32, 19);
        sViewsWithIds.put(R.id.btn_12, 20);
        sViewsWithIds.put(R.id.iv_12, 21);
        sViewsWithIds.put(R.id.btn_916, 22);
        sViewsWithIds.put(R.id.iv_916, 23);
        sViewsWithIds.put(R.id.btn_169, 24);
        sViewsWithIds.put(R.id.iv_169, 25);
        sViewsWithIds.put(R.id.btn_fb, 26);
        sViewsWithIds.put(R.id.iv_fb, 27);
        sViewsWithIds.put(R.id.btn_twitter, 28);
        sViewsWithIds.put(R.id.iv_twitter, 29);
    }


    /**
     * Dirty state for this binding only; the nested binding keeps its own flag, which is why
     * hasPendingBindings checks both.
     */
    private long mDirtyFlags = -1L;

    /**
     * The view at slot 1 that holds the include; it is kept here and not exposed by the base
     * class.
     */
    @NonNull
    private final FrameLayout bottomBarContainer;
    /**
     * Read from slot 2, where mapBindings puts the binding it creates for the include; the methods
     * below dereference it directly.
     */
    @Nullable
    private final LsqBarBottombarBinding bottomBarBinding;


    public RatioContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }


    private RatioContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(
                bindingComponent, root, 0,
                (FrameLayout) bindings[6], (FrameLayout) bindings[20], (FrameLayout) bindings[24], (FrameLayout) bindings[10], (FrameLayout) bindings[18], (FrameLayout) bindings[8], (FrameLayout) bindings[14], (FrameLayout) bindings[12], (FrameLayout) bindings[16], (FrameLayout) bindings[22], (FrameLayout) bindings[26], (FrameLayout) bindings[28],
                (ImageView) bindings[7], (ImageView) bindings[21], (ImageView) bindings[25], (ImageView) bindings[11], (ImageView) bindings[19], (ImageView) bindings[9], (ImageView) bindings[15], (ImageView) bindings[13], (ImageView) bindings[17], (ImageView) bindings[23], (ImageView) bindings[27], (ImageView) bindings[29],
                (FrameLayout) bindings[0],
                (LinearLayout) bindings[5], (HorizontalScrollView) bindings[4], (TextView) bindings[3]
        );

        this.rootContainer.setTag(null);
        this.bottomBarContainer = (FrameLayout) bindings[1];
        this.bottomBarContainer.setTag(null);
        this.bottomBarBinding = (LsqBarBottombarBinding) bindings[2];
        // Makes this binding the container of the nested one, so a rebind request from the bottom
        // bar is routed through this binding.
        setContainedBinding(this.bottomBarBinding);


        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Marks the nested binding dirty before scheduling, so the next pass finds work in both.
        this.bottomBarBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        // A dirty parent returns true at once; only a clean parent asks the nested binding, so the
        // result is true if either has work pending.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.bottomBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    } // always true


    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        // Forwarded so the included bottom bar uses the same lifecycle owner as this binding.
        this.bottomBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

        // Runs the nested binding's pending pass inside this one, after this binding's own flag is
        // cleared.
        executeBindingsOn(this.bottomBarBinding);
    }

}
