/*
 * Concrete binding for activity_photo_edit that maps the inflated view tree to the base class's
 * fields and keeps a dirty-flag word that drives rebinding. The constructor runs
 * ViewDataBinding.mapBindings over 33 slots and passes the slots to the base constructor in its
 * parameter order. It then hooks the included bottom bar in as a contained binding and ends with
 * invalidateAll(). mDirtyFlags is shared by invalidateAll, onChangeBottomBar, hasPendingBindings
 * and executeBindings, and each of them touches it under the lock on this. Lifecycle owner,
 * invalidation and execution are all forwarded to the nested bottomBar.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellaria.ad.view.NativeViewMulti;
import com.velritia.collage.stickers.view.StickerComposeView;
import com.velritia.collage.ui.adjust.ToneCurveView;
import com.velritia.collage.ui.custom.TextSeekBar;
import com.velritia.collage.ui.custom.filter.view.FilterDetailItemView;
import com.velritia.collage.ui.custom.text.TextStickerComposeView;
import com.velritia.collage.view.DragFrameLayout;
import com.velritia.collage.view.TextButton;
import com.velritia.collagemaker.R;

public class ActivityPhotoEditBindingImpl extends ActivityPhotoEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for 33 binding slots, indices 0 to 32. The entry for slot 1 says the view in that
        // slot contains one include, lsq_bar_bottombar, whose binding goes into slot 2 instead of
        // a view.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(1, new String[] {"lsq_bar_bottombar"}, new int[] {2}, new int[] {R.layout.lsq_bar_bottombar});
        // Maps each view id to its slot in the bindings array. Slots 0, 1 and 2 are absent: the
        // root and the include host are found by their tags, and slot 2 holds the include's
        // binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_container, 3);
        sViewsWithIds.put(R.id.outer_drag_framelayout, 4);
        sViewsWithIds.put(R.id.image_container, 5);
        sViewsWithIds.put(R.id.iv_src_view, 6);
        sViewsWithIds.put(R.id.drag_framelayout, 7);
        sViewsWithIds.put(R.id.iv_bg_view, 8);
        sViewsWithIds.put(R.id.iv_process_view, 9);
        sViewsWithIds.put(R.id.view_text_sticker, 10);
        sViewsWithIds.put(R.id.view_sticker, 11);
        sViewsWithIds.put(R.id.filter_config_view, 12);
        sViewsWithIds.put(R.id.filter_seek_bar, 13);
        sViewsWithIds.put(R.id.ly_bottom_parent, 14);
        sViewsWithIds.put(R.id.hsv_bottom_action, 15);
        sViewsWithIds.put(R.id.ly_bottom_action, 16);
        sViewsWithIds.put(R.id.ly_action_container, 17);
        sViewsWithIds.put(R.id.btn_bottom_cancel, 18);
        sViewsWithIds.put(R.id.btn_ab, 19);
        sViewsWithIds.put(R.id.nav_top, 20);
        sViewsWithIds.put(R.id.btn_back, 21);
        sViewsWithIds.put(R.id.lsq_doneButton, 22);
        sViewsWithIds.put(R.id.lsq_stepwrap, 23);
        sViewsWithIds.put(R.id.lsq_step_prev, 24);
        sViewsWithIds.put(R.id.lsq_step_next, 25);
        sViewsWithIds.put(R.id.curve_container, 26);
        sViewsWithIds.put(R.id.tone_curve_view, 27);
        sViewsWithIds.put(R.id.rl_front_panel, 28);
        sViewsWithIds.put(R.id.banner_native_view, 29);
        sViewsWithIds.put(R.id.filter_detail_view, 30);
        sViewsWithIds.put(R.id.ly_loading_container, 31);
        // Example: pb_loading maps to 32, the last slot, which the constructor casts to
        // ProgressBar and passes on as pbLoading.
        sViewsWithIds.put(R.id.pb_loading, 32);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * mapBindings walks root and returns an Object[33] filled according to the two static tables;
     * the private constructor then consumes that array.
     */
    public ActivityPhotoEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the object actually found in its slot. For example, a layout whose
     * btn_ab view is not a FrameLayout fails here with ClassCastException. The 1 is the local
     * field count, and bottomBar is local field 0.
     */
    private ActivityPhotoEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (NativeViewMulti) bindings[29]
            , (LsqBarBottombarBinding) bindings[2]
            , (FrameLayout) bindings[19]
            , (FrameLayout) bindings[21]
            , (ImageView) bindings[18]
            , (FrameLayout) bindings[26]
            , (DragFrameLayout) bindings[7]
            , (FrameLayout) bindings[12]
            , (FilterDetailItemView) bindings[30]
            , (TextSeekBar) bindings[13]
            , (HorizontalScrollView) bindings[15]
            , (FrameLayout) bindings[5]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[6]
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[22]
            , (TextButton) bindings[25]
            , (TextButton) bindings[24]
            , (LinearLayout) bindings[23]
            , (FrameLayout) bindings[17]
            , (LinearLayout) bindings[16]
            , (RelativeLayout) bindings[14]
            , (FrameLayout) bindings[31]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[20]
            , (DragFrameLayout) bindings[4]
            , (ProgressBar) bindings[32]
            , (RelativeLayout) bindings[28]
            , (ToneCurveView) bindings[27]
            , (StickerComposeView) bindings[11]
            , (TextStickerComposeView) bindings[10]
            );
        // By this point super(...) has returned and the initializer of mDirtyFlags has run;
        // invalidateAll() at the end replaces its all-ones value. This call makes this binding the
        // container of bottomBar, so the bar's rebind requests go through this binding.
        setContainedBinding(this.bottomBar);
        // Slots 0 and 1 were located by their tags, and clearing the tags leaves no binding tag on
        // those views.
        this.bottomBarContainer.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on root, so a later bind or lookup on the same root returns it.
        setRootTag(root);
        // This runs last, after every field and mboundView0 are assigned, because invalidateAll()
        // reads bottomBar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit above the only mapped flag (0x1, bottomBar). After invalidateAll(),
                // hasPendingBindings() reports pending work even when bottomBar has not changed.
                mDirtyFlags = 0x2L;
        }
        // invalidateAll() is forwarded, so the nested binding is reset together with this one.
        bottomBar.invalidateAll();
        // Asks ViewDataBinding to schedule executeBindings(), which clears the flag set above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Flags are read under the lock. The nested bottomBar.hasPendingBindings() is then checked
        // outside it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included bar alone, for example after its own invalidateAll(), also
        // makes this binding report pending.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, which is bottomBar, is handled. Any other id falls through and
        // returns false, meaning nothing was marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomBar((LsqBarBottombarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomBar(LsqBarBottombarBinding bottomBar, int fieldId) {
        // Only fieldId 0 sets bit 0x1. A change reported under any other field id leaves
        // mDirtyFlags alone and returns false, so the library does not request a rebind for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All flags are cleared before bottomBar is handed to ViewDataBinding.executeBindingsOn.
            // hasPendingBindings() therefore turns false for this binding from here on.
            mDirtyFlags = 0;
        }
        // Hands the nested bar to executeBindingsOn so its pending bindings run within this pass;
        // no view of this layout itself is set here.
        ViewDataBinding.executeBindingsOn(bottomBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomBar
    flag mapping end*/
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base call records the owner for this binding only, so bottomBar is given the same
        // owner explicitly on the next line.
        super.setLifecycleOwner(lifecycleOwner);
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }
}
