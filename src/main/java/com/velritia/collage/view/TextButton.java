package com.velritia.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text-only button of the editor's top bar (activity_photo_edit).
 */
public class TextButton extends TextView {

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
