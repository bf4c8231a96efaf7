/*
 * Lists pattern groups as icon tiles in a horizontal row. A tap stores the tile's index in
 * clickIndex and calls the listener with the group and the tile's position. Selection is separate
 * and is set only by setPositionSelected, by index.
 */
package com.velritia.collage.view.compose.framebg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velritia.collage.model.PatternGroupInfo;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

import java.util.List;

/**
 * A row of background groups. A click reports the group with the item's x,y in this view's visible
 * area; the selection marks the group whose background is in use.
 */
public class PatternGroupScrollView extends HorizontalScrollView {

    public interface OnPatternGroupSelectListener {
        void onPatternGroupChanged(PatternGroupInfo groupInfo, int[] pos);
    }

    private final LinearLayout list;
    private OnPatternGroupSelectListener listener;
    /**
     * 0 until the first tap; setData does not reset it.
     */
    private int clickIndex;

    public PatternGroupScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        addView(list);
    }

    public void setData(List<PatternGroupInfo> groups) {
        list.removeAllViews();
        int size = DensityUtil.dp(50);
        int padding = DensityUtil.dp(4);
        for (int i = 0; i < groups.size(); i++) {
            final int index = i;
            final PatternGroupInfo group = groups.get(i);
            ImageView item = new ImageView(getContext());
            item.setImageResource(group.iconResId);
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setPadding(padding, padding, padding, padding);
            item.setBackgroundResource(R.drawable.text_item_selector);
            item.setOnClickListener(v -> {
                // Stored before the listener runs, so the listener can read it through
                // getClickIndex.
                clickIndex = index;
                if (listener != null) {
                    // x subtracts the horizontal scroll from the tile's left edge in the row, so a
                    // tile at 150 px with the row scrolled 100 px gives x = 50; y is the tile's
                    // top within the row, with no adjustment.
                    listener.onPatternGroupChanged(group, new int[]{v.getLeft() - getScrollX(), v.getTop()});
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setItemClickListener(OnPatternGroupSelectListener listener) {
        this.listener = listener;
    }

    public void setPositionSelected(int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Marks only the child at position; a negative or too-large position clears all.
            list.getChildAt(i).setSelected(i == position);
        }
    }

    public int getClickIndex() {
        return clickIndex;
    }
}
