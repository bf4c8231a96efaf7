/*
 * Builds an icon above a label inside a vertical LinearLayout that fills the button. Setters cover
 * the label, the inner gravity and the icon view. Listener and tag setters are sent to that inner
 * layout, which covers the whole button, so touches land there and not on the frame.
 */
package com.velritia.collage.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon over a label. Clicks, touches and the tag go to the inner content view, whose parent is
 * this button, so a click listener can reach the button through view.getParent().
 */
public class ImageTextButton extends FrameLayout {
    private final LinearLayout content;
    private final ImageView imageView;
    private final TextView textView;

    /**
     * Only the one-argument constructor exists, so the button is built in code; layout inflation
     * needs a constructor that also takes an AttributeSet.
     */
    public ImageTextButton(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        content.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // MATCH_PARENT makes the inner layout fill the button, so its listeners catch touches
        // anywhere on it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGravity(int gravity) {
        // Positions the icon and label inside the inner layout.
        content.setGravity(gravity);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // The size is in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The tag is set on both views, so getTag works on the button and on the view a click
        // listener receives.
        content.setTag(tag);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        content.setOnTouchListener(listener);
    }
}
