/*
 * Concrete binding for layout_text_function_view that resolves all 28 views in one tree walk and
 * afterwards only tracks whether a binding pass is pending. The public constructor calls
 * mapBindings with a 28-slot array, slot 0 for the root and slots 1 to 27 from sViewsWithIds. The
 * private constructor casts each slot into the base class's fields. invalidateAll,
 * hasPendingBindings and executeBindings set, read and clear a single dirty flag. No variables are
 * bound, so a pass changes no view.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.ui.custom.TextSeekBar;
import com.velritia.collage.ui.custom.text.TextFontScrollView;
import com.velritia.collage.view.compose.color.ColorScrollView;
import com.velritia.collage.view.compose.framebg.CollageBGScrollView;
import com.velritia.collage.view.compose.framebg.PatternGroupScrollView;
import com.velritia.collagemaker.R;

public class TextFunctionViewBindingImpl extends TextFunctionViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;


    static {

        sIncludes = null;

        // The casts in the private constructor depend on these slot numbers and must change with
        // them; for example R.id.bg_alpha_seek_bar maps to 22, and bindings[22] is cast to
        // TextSeekBar as the first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_text_action_container, 1);
        sViewsWithIds.put(R.id.btn_text_input, 2);
        sViewsWithIds.put(R.id.btn_text_font, 3);
        sViewsWithIds.put(R.id.btn_text_color, 4);
        sViewsWithIds.put(R.id.btn_text_bg_color, 5);
        sViewsWithIds.put(R.id.btn_text_add, 6);
        sViewsWithIds.put(R.id.btn_text_close, 7);
        sViewsWithIds.put(R.id.ly_text_bottom_container, 8);
        sViewsWithIds.put(R.id.ly_color_container, 9);
        sViewsWithIds.put(R.id.lsq_colorParamView, 10);
        sViewsWithIds.put(R.id.btn_font_color, 11);
        sViewsWithIds.put(R.id.btn_font_stroke_color, 12);
        sViewsWithIds.put(R.id.btn_font_shadow_color, 13);
        sViewsWithIds.put(R.id.ly_seek_bar, 14);
        sViewsWithIds.put(R.id.text_alpha_seek_bar, 15);
        sViewsWithIds.put(R.id.shadow_seek_bar, 16);
        sViewsWithIds.put(R.id.stroke_seek_bar, 17);
        sViewsWithIds.put(R.id.color_scroll_view, 18);
        sViewsWithIds.put(R.id.ly_font_container, 19);
        sViewsWithIds.put(R.id.font_scroll_view, 20);
        sViewsWithIds.put(R.id.ly_text_bg_color_view, 21);
        sViewsWithIds.put(R.id.bg_alpha_seek_bar, 22);
        sViewsWithIds.put(R.id.text_bg_group_view, 23);
        sViewsWithIds.put(R.id.sub_text_bg_view_container, 24);
        sViewsWithIds.put(R.id.btn_text_bg_back, 25);
        sViewsWithIds.put(R.id.text_bg_page_view, 26);
        sViewsWithIds.put(R.id.color_text_bg_view, 27);
    }


    /**
     * Starts nonzero, so a new binding reports pending work; invalidateAll sets it to 1 and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;


    public TextFunctionViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // 28 covers slot 0 for the root plus slots 1 to 27 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }


    private TextFunctionViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(
                bindingComponent, root, 0,
                (TextSeekBar) bindings[22], (ImageView) bindings[11], (ImageView) bindings[13], (ImageView) bindings[12],
                (ImageView) bindings[6], (FrameLayout) bindings[25], (ImageView) bindings[5], (FrameLayout) bindings[7],
                (ImageView) bindings[4], (ImageView) bindings[3], (ImageView) bindings[2], (ColorScrollView) bindings[18],
                (ColorScrollView) bindings[27], (TextFontScrollView) bindings[20], (RelativeLayout) bindings[0], (LinearLayout) bindings[10],
                (LinearLayout) bindings[9], (FrameLayout) bindings[19], (FrameLayout) bindings[14], (LinearLayout) bindings[1],
                (FrameLayout) bindings[21], (FrameLayout) bindings[8], (TextSeekBar) bindings[16], (TextSeekBar) bindings[17],
                (LinearLayout) bindings[24], (TextSeekBar) bindings[15], (PatternGroupScrollView) bindings[23], (CollageBGScrollView) bindings[26]
        );

        // Clears the binding tag the layout placed on the root, once mapping has used it.
        this.rootLayout.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Schedules executeBindings through the base class instead of running it synchronously.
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

    /**
     * Returns false because no observable fields are registered (localFieldCount is 0), so no
     * field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            mDirtyFlags = 0;
        }

    }
}
