/*
 * Binds the fragment_image_filter layout by finding every view with an id once, at construction,
 * and handing them to the superclass as typed fields. The static table maps each view id to a
 * slot. mapBindings fills a 59-entry array by walking the root's view tree, and the private
 * constructor casts each slot to its view type. With no variables or observed fields, the rebind
 * cycle of invalidateAll, requestRebind and executeBindings only clears the dirty flag.
 */
package com.velritia.collagemaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.ui.custom.filter.view.CVFilterFolderScrollView;
import com.velritia.collage.ui.custom.filter.view.CVFilterScrollView;
import com.velritia.collagemaker.R;

/**
 * Concrete binding for fragment_image_filter, with 59 slots and no variables. The root
 * (filterRootLayout) is slot 0; every other view is found by its id.
 */
public class FragmentImageFilterBindingImpl extends FragmentImageFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null means the layout has no included layouts to bind separately.
        sIncludes = null;
        // Each put maps a view id to its slot in the bindings array; slots 1 to 58 are used here
        // and slot 0 is the root, for 59 in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_divider, 1);
        sViewsWithIds.put(R.id.filter_action_container, 2);
        sViewsWithIds.put(R.id.filter_action_cover, 3);
        sViewsWithIds.put(R.id.filter_action_layout, 4);
        sViewsWithIds.put(R.id.filter_bar_container, 5);
        sViewsWithIds.put(R.id.filter_bar_cover, 6);
        sViewsWithIds.put(R.id.filter_bar_frame, 7);
        sViewsWithIds.put(R.id.filter_filter_layout, 8);
        sViewsWithIds.put(R.id.filter_folder_frame, 9);
        sViewsWithIds.put(R.id.filter_footer_layout, 10);
        sViewsWithIds.put(R.id.filter_tab_container, 11);
        sViewsWithIds.put(R.id.filter_tab_cover, 12);
        sViewsWithIds.put(R.id.filter_folder_scroll_view, 13);
        sViewsWithIds.put(R.id.top_divider, 14);
        sViewsWithIds.put(R.id.filter_scroll_view, 15);
        sViewsWithIds.put(R.id.filter_scroll_frame, 16);
        sViewsWithIds.put(R.id.sub_filter_scroll_view, 17);
        sViewsWithIds.put(R.id.side_divider, 18);
        sViewsWithIds.put(R.id.filter_horizontal_scroll, 19);
        sViewsWithIds.put(R.id.iv_filter_icon_one, 20);
        sViewsWithIds.put(R.id.iv_filter_icon_two, 21);
        sViewsWithIds.put(R.id.iv_filter_icon_three, 22);
        sViewsWithIds.put(R.id.iv_filter_icon_four, 23);
        sViewsWithIds.put(R.id.filter_bottom_container, 24);
        sViewsWithIds.put(R.id.filter_bottom_bottom_barcover, 25);
        sViewsWithIds.put(R.id.filter_bottom_choose_cover, 26);
        sViewsWithIds.put(R.id.filter_content_layout, 27);
        sViewsWithIds.put(R.id.filter_bottom_pager_cover, 28);
        sViewsWithIds.put(R.id.filter_bottom_preview_cover, 29);
        sViewsWithIds.put(R.id.filter_tab_view, 30);
        sViewsWithIds.put(R.id.filter_preview, 31);
        sViewsWithIds.put(R.id.normal_filter_list_view, 32);
        sViewsWithIds.put(R.id.glitch_filter_list_view, 33);
        sViewsWithIds.put(R.id.adjust_button_container, 34);
        sViewsWithIds.put(R.id.iv_rgb, 35);
        sViewsWithIds.put(R.id.iv_red, 36);
        sViewsWithIds.put(R.id.iv_green, 37);
        sViewsWithIds.put(R.id.iv_blue, 38);
        sViewsWithIds.put(R.id.btn_rgb, 39);
        sViewsWithIds.put(R.id.btn_red, 40);
        sViewsWithIds.put(R.id.btn_green, 41);
        sViewsWithIds.put(R.id.btn_blue, 42);
        sViewsWithIds.put(R.id.btn_hide_config, 43);
        sViewsWithIds.put(R.id.btn_confirm, 44);
        sViewsWithIds.put(R.id.btn_curve_hide, 45);
        sViewsWithIds.put(R.id.btn_curve_revert, 46);
        sViewsWithIds.put(R.id.btn_curve_reset, 47);
        sViewsWithIds.put(R.id.curve_toolbar, 48);
        sViewsWithIds.put(R.id.apply_bar, 49);
        sViewsWithIds.put(R.id.tab_filter, 50);
        sViewsWithIds.put(R.id.tab_glitch, 51);
        sViewsWithIds.put(R.id.tab_adjust, 52);
        sViewsWithIds.put(R.id.filter_tab_indicator, 53);
        sViewsWithIds.put(R.id.glitch_tab_indicator, 54);
        sViewsWithIds.put(R.id.adjust_tab_indicator, 55);
        sViewsWithIds.put(R.id.filter_panel, 56);
        sViewsWithIds.put(R.id.glitch_panel, 57);
        sViewsWithIds.put(R.id.adjust_panel, 58);
    }

    /**
     * Dirty bits for pending work; it starts nonzero, invalidateAll sets it to 1, and 0 means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentImageFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and puts each view whose id is in sViewsWithIds at
        // its slot; for example, the view with id filter_scroll_view lands in bindings[15].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }

    private FragmentImageFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor's parameters, and each cast
        // must match the view's real class in the layout, such as CVFilterScrollView for slot 15,
        // or construction fails with a ClassCastException; the 0 is the number of observable
        // fields the binding watches.
        super(bindingComponent, root, 0,
                (View) bindings[1], (FrameLayout) bindings[2], (FrameLayout) bindings[3],
                (FrameLayout) bindings[4], (FrameLayout) bindings[5], (FrameLayout) bindings[6],
                (FrameLayout) bindings[7], (FrameLayout) bindings[8], (FrameLayout) bindings[9],
                (FrameLayout) bindings[10], (FrameLayout) bindings[11], (FrameLayout) bindings[12],
                (CVFilterFolderScrollView) bindings[13], (View) bindings[14],
                (CVFilterScrollView) bindings[15], (FrameLayout) bindings[16],
                (CVFilterScrollView) bindings[17], (View) bindings[18],
                (HorizontalScrollView) bindings[19], (ImageView) bindings[20], (ImageView) bindings[21],
                (ImageView) bindings[22], (ImageView) bindings[23], (FrameLayout) bindings[24],
                (FrameLayout) bindings[25], (FrameLayout) bindings[26], (LinearLayout) bindings[0],
                (RelativeLayout) bindings[27], (FrameLayout) bindings[28], (FrameLayout) bindings[29],
                (FrameLayout) bindings[30], (LinearLayout) bindings[31],
                (CVFilterScrollView) bindings[32], (CVFilterScrollView) bindings[33],
                (LinearLayout) bindings[34], (ImageView) bindings[35], (ImageView) bindings[36],
                (ImageView) bindings[37], (ImageView) bindings[38], (FrameLayout) bindings[39],
                (FrameLayout) bindings[40], (FrameLayout) bindings[41], (FrameLayout) bindings[42],
                (TextView) bindings[43], (TextView) bindings[44], (TextView) bindings[45],
                (TextView) bindings[46], (TextView) bindings[47], (LinearLayout) bindings[48],
                (LinearLayout) bindings[49], (FrameLayout) bindings[50], (FrameLayout) bindings[51],
                (FrameLayout) bindings[52], (View) bindings[53], (View) bindings[54],
                (View) bindings[55], (LinearLayout) bindings[56], (FrameLayout) bindings[57],
                (FrameLayout) bindings[58]);
        // Clears the tag that marks the layout root for mapBindings, so the view's tag no longer
        // holds it.
        this.filterRootLayout.setTag(null);
        // Stores this binding on the root so it can later be found from the view.
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which other threads can change while a bind runs.
        synchronized (this) {
            // Sets the single dirty bit; requestRebind then schedules a pass that runs
            // executeBindings.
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
        // No observable fields are watched, so no change here triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock ends the pending state that hasPendingBindings
            // reports; with no bound values, nothing else needs updating.
            mDirtyFlags = 0;
        }
    }
}
