/*
 * Holds a LinearLayout of fixed-width coloured text items inside a horizontal scroll.
 * setGroupInfos rebuilds the row from scratch and reapplies the stored selection. Only selectGroup
 * and clearSelection change the selection; a folder tap only reports onFolderClick. While the
 * listener is null, taps and selection changes report nothing.
 */
package com.velritia.collage.ui.custom.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritia.collage.filter.FilterGroup;

import java.util.ArrayList;

/** The row of filter folders: a "+" item for custom filters, then one item per group. */
public class CVFilterFolderScrollView extends HorizontalScrollView {

    public interface OnGroupListener {
        void onPageChanged(int currentPage, boolean isEditMode);

        void onFolderClick(FilterGroup group);

        void onGroupSelected(boolean changed, int groupId);

        void onAddCustomFilter();
    }

    private final LinearLayout container;
    private OnGroupListener listener;
    /**
     * Id of the selected group; items whose group has this id are drawn selected.
     */
    private int selectedGroupId;

    public CVFilterFolderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemClickListener(OnGroupListener listener) {
        this.listener = listener;
    }

    public void setGroupInfos(ArrayList<FilterGroup> groupInfos) {
        container.removeAllViews();
        // The "+" item is created first, so it sits at the left; it has no FilterGroup tag, so
        // refreshSelection never marks it.
        TextView addItem = createItem("+", Color.DKGRAY);
        addItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddCustomFilter();
            }
        });
        for (FilterGroup group : groupInfos) {
            // group.color goes through Color.parseColor, so it must be a colour string that method
            // accepts, such as "#RRGGBB".
            TextView item = createItem(group.name, Color.parseColor(group.color));
            // The tag lets refreshSelection find the group behind each item.
            item.setTag(group);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFolderClick(group);
                }
            });
        }
        refreshSelection();
    }

    /** Marks the group's item and reports whether the selection changed. */
    public void selectGroup(int groupId) {
        // changed is false when the same id is selected again, yet the listener is still called.
        boolean changed = groupId != selectedGroupId;
        selectedGroupId = groupId;
        refreshSelection();
        if (listener != null) {
            listener.onGroupSelected(changed, groupId);
        }
    }

    public void clearSelection() {
        // Unlike selectGroup, this does not notify the listener.
        selectedGroupId = 0;
        refreshSelection();
    }

    private TextView createItem(String text, int color) {
        float density = getResources().getDisplayMetrics().density;
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(color);
        // Each item is 64dp wide and full height, with a 2dp gap on its right; at density 2 that
        // is 128 px and 4 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (64 * density), LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = (int) (2 * density);
        container.addView(item, params);
        return item;
    }

    private void refreshSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (item.getTag() instanceof FilterGroup) {
                boolean selected = ((FilterGroup) item.getTag()).groupId == selectedGroupId;
                item.setSelected(selected);
                // Unselected group items are dimmed to 70% opacity.
                item.setAlpha(selected ? 1f : 0.7f);
            }
        }
    }
}
