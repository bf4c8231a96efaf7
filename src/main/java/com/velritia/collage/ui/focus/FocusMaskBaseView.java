/*
 * Draws the outline of the sharp region and moves its centre with touches. setCenter stores the
 * point, redraws and runs the change listener, which FocusBlurGLSurfaceView uses to copy the
 * centre into its shader. The radius comes from this view's own size with the same ratio the
 * shader uses, so the outline matches the blur when the two views are the same size.
 */
package com.velritia.collage.ui.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velritia.collage.util.DensityUtil;

/**
 * The focus mask over the blur view: a circle (blur type 1) or a horizontal band (type 2) around
 * a centre that follows the finger. It has the blur view's size, so its pixels are the blur
 * view's pixels.
 */
public class FocusMaskBaseView extends View {
    /** The sharp radius (circle) or half band height (linear), as a part of the shorter side. */
    public static final float RADIUS_RATIO = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    /**
     * Any value other than 2 draws a circle.
     */
    private int blurType = 1;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private Runnable onChangeListener;

    public FocusMaskBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // White with alpha 204 out of 255.
        paint.setColor(0xCCFFFFFF);
        paint.setStrokeWidth(DensityUtil.dp2px(1.5f));
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        invalidate();
        // The listener runs synchronously inside setCenter, on the caller's thread.
        if (onChangeListener != null) {
            onChangeListener.run();
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    void setBlurType(int blurType) {
        this.blurType = blurType;
        invalidate();
    }

    void setOnChangeListener(Runnable listener) {
        onChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 1080x1440 view gives a radius of 270.
        float radius = Math.min(getWidth(), getHeight()) * RADIUS_RATIO;
        if (blurType == 2) {
            // The band is two full-width lines at centreY ± radius; centreX has no effect on it.
            canvas.drawLine(0, centerY - radius, getWidth(), centerY - radius, paint);
            canvas.drawLine(0, centerY + radius, getWidth(), centerY + radius, paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamped to the view bounds, so dragging past an edge holds the centre on that edge;
            // for example, x = -30 becomes 0.
            setCenter(Math.max(0, Math.min(getWidth(), event.getX())),
                    Math.max(0, Math.min(getHeight(), event.getY())));
        }
        // Always claims the event; claiming DOWN is what keeps the MOVE events coming to this
        // view.
        return true;
    }
}
