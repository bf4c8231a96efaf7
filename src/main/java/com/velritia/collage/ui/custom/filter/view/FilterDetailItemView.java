/*
 * Shows a horizontal bar: a name label that stretches, then close and remove text buttons.
 * setGroupInfo fills the label and tints the whole bar with the group's colour. Button taps go to
 * the OnDetailListener, and each tap is ignored while no listener is set.
 */
package com.velritia.collage.ui.custom.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritia.collage.filter.FilterGroup;
import com.velritia.collagemaker.R;

/** Shows a group that is not a folder, with a close and a remove button. */
public class FilterDetailItemView extends LinearLayout {

    public interface OnDetailListener {
        void onDetailClosed();

        /**
         * Receives the groupId of the group last passed to setGroupInfo.
         */
        void onDetailRemoved(int groupId);
    }

    private final TextView nameView;
    private OnDetailListener listener;
    private FilterGroup group;

    public FilterDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = addText("");
        // Zero width with weight 1 gives the name all the leftover width, which pushes both
        // buttons to the right end.
        nameView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView closeButton = addText(context.getString(R.string.filter_detail_close));
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetailClosed();
            }
        });
        TextView removeButton = addText(context.getString(R.string.filter_detail_remove));
        removeButton.setOnClickListener(v -> {
            // Remove does nothing until setGroupInfo has supplied a group whose id it can report.
            if (listener != null && group != null) {
                listener.onDetailRemoved(group.groupId);
            }
        });
    }

    public void setListener(OnDetailListener listener) {
        this.listener = listener;
    }

    public void setGroupInfo(FilterGroup group) {
        this.group = group;
        nameView.setText(group.name);
        // group.color must be a string Color.parseColor accepts, otherwise this throws.
        setBackgroundColor(Color.parseColor(group.color));
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // These are raw pixels, so the padding looks smaller on denser screens.
        view.setPadding(24, 16, 24, 16);
        // Children appear in call order: name, then close, then remove.
        addView(view);
        return view;
    }
}
