/*
 * Builds a fixed palette of twelve swatches in one horizontal row at construction, each showing
 * its colour under a selector foreground. A tap marks the swatch through setColorSelected and then
 * calls the listener. setColorSelected and clearSelection can also be called directly, and then
 * the listener is not told.
 */
package com.velritia.collage.view.compose.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

/**
 * A row of colour swatches. The listener gets the picked colour and its position in the row.
 */
public class ColorScrollView extends HorizontalScrollView {

    public interface OnColorSelectListener {
        void onColorSelected(int color, int index);
    }

    /**
     * Child i of list is always the swatch for COLORS[i], because swatches are added in array
     * order and nothing else joins the row; setColorSelected and clearSelection rely on this.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E};

    private final LinearLayout list;
    private OnColorSelectListener listener;

    public ColorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setGravity(android.view.Gravity.CENTER_VERTICAL);
        addView(list);
        // Each swatch is 36 dp square with 4 dp of margin on every side, so it takes 44 dp of row
        // width, 528 dp for all twelve.
        int size = DensityUtil.dp(36);
        int margin = DensityUtil.dp(4);
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            // The selector goes on top as a foreground, so the selected state can change the
            // swatch's look while the background keeps showing the colour.
            swatch.setForeground(context.getDrawable(R.drawable.text_item_selector));
            swatch.setOnClickListener(v -> {
                // Selection is updated before the listener runs, so the listener sees the tapped
                // swatch already selected.
                setColorSelected(color);
                if (listener != null) listener.onColorSelected(color, index);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            list.addView(swatch, params);
        }
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public void setColorSelected(int color) {
        for (int i = 0; i < COLORS.length; i++) {
            // A colour outside the palette leaves no swatch selected.
            list.getChildAt(i).setSelected(COLORS[i] == color);
        }
    }

    public void clearSelection() {
        for (int i = 0; i < COLORS.length; i++) {
            list.getChildAt(i).setSelected(false);
        }
    }
}
