/*
 * A FrameLayout with no added behaviour.
 */
package com.velritia.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around the editor's image layers (activity_photo_edit).
 */
public class DragFrameLayout extends FrameLayout {

    /**
     * Only the XML constructor exists, so the view is made by layout inflation, not in code.
     */
    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
