/*
 * Concrete binding for lsq_bar_bottombar. The public constructor scans the root view once to fill
 * a three-slot array, the private one hands those slots to the base fields, and a single dirty
 * flag records whether a binding pass is pending. With no variables or observed fields, the pass
 * in executeBindings only resets that flag.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritia.collagemaker.R;

public class LsqBarBottombarBindingImpl extends LsqBarBottombarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slot 0 holds the root, so the two id lookups take slots 1 and 2; the private constructor
        // casts bindings[1] to cancelButton and bindings[2] to completeButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lsq_cancelButton, 1);
        sViewsWithIds.put(R.id.lsq_completeButton, 2);
    }

    /**
     * Any nonzero value means a pass is pending; the initial -1 becomes 1 in the constructor's
     * invalidateAll call and 0 in executeBindings.
     */
    private long mDirtyFlags = -1L;


    public LsqBarBottombarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LsqBarBottombarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(
                bindingComponent, root, 0,
                (RelativeLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2]
        );

        // Clears the binding tag the layout placed on the root, once mapBindings has used it to
        // find this view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Asks the base class to schedule executeBindings rather than running it here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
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
    protected void executeBindings() {

        synchronized (this) {
            mDirtyFlags = 0;
        }

    }
}
