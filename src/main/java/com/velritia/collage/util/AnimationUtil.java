/*
 * Fade-in helper for views.
 */
package com.velritia.collage.util;

import android.view.View;

public class AnimationUtil {

    /**
     * Fades the view in after startDelay milliseconds.
     */
    public static void animateIn(View view, int startDelay) {
        // Alpha is reset to 0 first, so the fade always runs over 300 ms from fully transparent,
        // even for a view already shown.
        view.setAlpha(0f);
        view.animate().alpha(1f).setStartDelay(startDelay).setDuration(300).start();
    }
}
