/*
 * Gives any view pressed-state feedback by changing its alpha.
 */
package com.velritia.collage.util.ui;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtil {

    /** Dims the touched view while it is pressed; the touch still goes on to its click handling. */
    public static void addTouchEffect(View view) {
        // This replaces any touch listener already set on the view.
        view.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // CANCEL is handled too, so the view is restored when a parent such as a scroller
                // takes over the gesture.
                v.setAlpha(1.0f);
            }
            return false;
        });
    }
}
