/*
 * Builds one text item per font from TextFontManager, only once, in the constructor.
 * TextFontManager.load must therefore have run before this view is inflated, and fonts loaded
 * later never appear. A click marks its font selected through setSelectedId and then passes the
 * font to the listener. Selection is tracked by resId, and the item background's selector draws
 * the selected state.
 */
package com.velritia.collage.ui.custom.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritia.collage.ui.custom.text.helpr.TextFontInfo;
import com.velritia.collage.ui.custom.text.helpr.TextFontManager;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

/**
 * A row of the loaded fonts, each showing its name in its own typeface.
 */
public class TextFontScrollView extends HorizontalScrollView {

    public interface OnFontSelectListener {
        void onFontSelected(TextFontInfo fontInfo);
    }

    private final LinearLayout list;
    private OnFontSelectListener listener;

    public TextFontScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        addView(list);
        int padding = DensityUtil.dp(12);
        // Reads the manager's list at construction; an empty list gives an empty strip.
        for (final TextFontInfo font : TextFontManager.getInstance().getFonts()) {
            TextView item = new TextView(context);
            item.setTag(font);
            item.setText(font.displayName);
            item.setTypeface(font.typeface);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, 0, padding, 0);
            item.setBackgroundResource(R.drawable.text_item_selector);
            item.setOnClickListener(v -> {
                // The selection is marked first so the listener sees the clicked font already
                // highlighted.
                setSelectedId(font.resId);
                if (listener != null) listener.onFontSelected(font);
            });
            list.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp(50)));
        }
    }

    public void setItemClickedListener(OnFontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * An id that matches no font clears the selected state from every item.
     */
    public void setSelectedId(int resId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            item.setSelected(((TextFontInfo) item.getTag()).resId == resId);
        }
    }
}
