/*
 * Shows the background patterns given to setData as image tiles in a horizontal row. Each tile
 * keeps its PatternInfo as its tag. A tap selects tiles by the pattern's resource id and then
 * reports the pattern to the listener. Callers can also select by id, or clear, without a
 * callback.
 */
package com.velritia.collage.view.compose.framebg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velritia.collage.model.PatternInfo;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

import java.util.ArrayList;

/**
 * A row of background patterns; a click selects the pattern and reports it.
 */
public class CollageBGScrollView extends HorizontalScrollView {

    public interface OnBgPatternSelectListener {
        void onPatternSelected(PatternInfo patternInfo);
    }

    private final LinearLayout list;
    private OnBgPatternSelectListener listener;

    public CollageBGScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        addView(list);
    }

    public void setData(ArrayList<PatternInfo> infos) {
        // Old tiles and their selection are dropped, so each call shows only the given list; an
        // empty list leaves the row empty.
        list.removeAllViews();
        // Tiles are 50 dp square with 4 dp padding, which leaves a 42 dp image that FIT_XY
        // stretches to fill.
        int size = DensityUtil.dp(50);
        int padding = DensityUtil.dp(4);
        for (final PatternInfo info : infos) {
            ImageView item = new ImageView(getContext());
            // setSelectedId reads this tag and casts it to PatternInfo, so every child of list
            // must be a tile made here.
            item.setTag(info);
            item.setImageResource(info.resId);
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setPadding(padding, padding, padding, padding);
            item.setBackgroundResource(R.drawable.text_item_selector);
            item.setOnClickListener(v -> {
                setSelectedId(info.resId);
                if (listener != null) listener.onPatternSelected(info);
            });
            list.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setItemClickListener(OnBgPatternSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(int resId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Matching is by resource id, so patterns that share an id are all marked, and an id
            // not in the row clears every tile.
            item.setSelected(((PatternInfo) item.getTag()).resId == resId);
        }
    }

    public void clearSelection() {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setSelected(false);
        }
    }
}
