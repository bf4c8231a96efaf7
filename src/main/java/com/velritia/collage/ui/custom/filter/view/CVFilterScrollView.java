/*
 * Builds a horizontal strip with one vertical item per FilterInfo, each a square thumbnail above a
 * name label, and tracks which filter id is selected. setFilterData rebuilds every item.
 * setFilterThumbData puts one shared bitmap into all existing thumbnails. setSelectInfoId,
 * setSelectedColor and item clicks all end in refreshSelection, which repaints the name
 * backgrounds. Each item carries its FilterInfo as its view tag, with the thumbnail at child 0 and
 * the name at child 1, and the other methods rely on that layout.
 */
package com.velritia.collage.ui.custom.filter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritia.collage.filter.FilterInfo;
import com.velritia.collage.filter.FilterSelectListener;

import java.util.ArrayList;

/** A row of filters, each a thumbnail over its name; the chosen one's name shows the selected colour. */
public class CVFilterScrollView extends HorizontalScrollView {
    /**
     * The scroll view's only direct child; it holds the filter items in list order.
     */
    private final LinearLayout container;
    private FilterSelectListener listener;
    /**
     * Parsed with Color.parseColor on every refresh, so it must be a colour string such as
     * "#RRGGBB". An unparseable value throws as soon as some item is selected.
     */
    private String selectedColor = "#FFFFFF";
    /**
     * One bitmap shared by every thumbnail. Setting it before setFilterData gives new items the
     * image right away; setting it later goes through setFilterThumbData.
     */
    private Bitmap thumbBitmap;
    /**
     * Compared with getFilterId of each item's FilterInfo; it starts at 0 until set.
     */
    private int selectInfoId;

    public CVFilterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(String color) {
        selectedColor = color;
        refreshSelection();
    }

    public void setFilterData(ArrayList<FilterInfo> filterInfos) {
        // Clears the old items so a repeated call replaces the strip instead of appending to it.
        container.removeAllViews();
        // Turns dp into pixels: at density 2 the thumbnail is 120 px square and the right margin
        // is 8 px.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < filterInfos.size(); i++) {
            FilterInfo info = filterInfos.get(i);
            // Effectively final copy of the loop index, captured by the click lambda and reported
            // to the listener as the item's position.
            int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            // refreshSelection reads this tag back to compare filter ids.
            item.setTag(info);
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImageBitmap(thumbBitmap);
            item.addView(thumb, new LinearLayout.LayoutParams((int) (60 * density), (int) (60 * density)));
            TextView name = new TextView(getContext());
            name.setText(info.name);
            name.setTextColor(Color.WHITE);
            name.setGravity(Gravity.CENTER);
            item.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(v -> {
                // The selection is updated before the listener is told, so the listener already
                // sees the new item highlighted.
                selectInfoId = info.getFilterId();
                refreshSelection();
                if (listener != null) {
                    listener.onFilterSelected(info, index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = (int) (4 * density);
            container.addView(item, params);
        }
        // Applies the current selectInfoId to the new items, so an id set before the data arrived
        // still shows as selected.
        refreshSelection();
    }

    public void setFilterThumbData(Bitmap bitmap) {
        thumbBitmap = bitmap;
        // Expects each child to be an item built by setFilterData, with its ImageView first.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((ImageView) ((LinearLayout) container.getChildAt(i)).getChildAt(0)).setImageBitmap(bitmap);
        }
    }

    public void setSelectInfoId(int filterId) {
        selectInfoId = filterId;
        refreshSelection();
    }

    private void refreshSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) container.getChildAt(i);
            // Matching is by filter id, not position, so several items that share one id are all
            // highlighted together.
            boolean selected = ((FilterInfo) item.getTag()).getFilterId() == selectInfoId;
            item.setSelected(selected);
            View name = item.getChildAt(1);
            // Only the name label changes colour; the thumbnail is left as it is.
            name.setBackgroundColor(selected ? Color.parseColor(selectedColor) : Color.TRANSPARENT);
        }
    }
}
