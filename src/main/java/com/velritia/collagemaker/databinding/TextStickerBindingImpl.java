/*
 * Concrete binding for the text sticker layout, which consists of a root frame and one included
 * layout. mapBindings creates the nested binding for the include in slot 1, and the constructor
 * registers it as contained. Every lifecycle step is forwarded to the child: invalidation, the
 * pending check, the lifecycle owner and executing bindings. That way the child is driven through
 * this parent rather than on its own.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velritia.collagemaker.R;

/**
 * Concrete binding for text_sticker: the root (slot 0) and the included function view (slot 1).
 */
public class TextStickerBindingImpl extends TextStickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for the two slots. The include sits under the view at index 0 (the root), is
        // tagged layout_text_function_view, and its binding goes into slot 1, inflated from that
        // layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
                new String[]{"layout_text_function_view"},
                new int[]{1},
                new int[]{R.layout.layout_text_function_view});
        // No plain views need ids mapped; the only non-root view is the include.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mboundView0;

    public TextStickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TextStickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextFunctionViewBinding) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the child to this binding, so the child's rebinds run through this parent's
        // executeBindings.
        setContainedBinding(this.content);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Marks the child dirty too, so a full invalidate also refreshes the included views.
        this.content.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending if either this binding or the child still has work to run.
        return this.content.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so the included layout observes with this binding's
        // lifecycle.
        this.content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings in the same pass, after this binding's own flag is
        // cleared.
        executeBindingsOn(this.content);
    }
}
