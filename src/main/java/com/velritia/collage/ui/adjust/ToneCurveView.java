/*
 * Keeps its own copy of the key points, ordered by x, an order that insertPoint and movePoint
 * preserve, and draws them as straight segments over a 4x4 grid. A touch down picks the nearest
 * point within TOUCH_RANGE or inserts one between its x neighbours. Each down and move then goes
 * through movePoint, which clamps the point and reports a copy of the list. dragIndex carries the
 * chosen point from down until up or cancel.
 */
package com.velritia.collage.ui.adjust;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Edits one tone curve: key points in 0..1 (x input, y output), drawn in the channel's colour.
 * Touching near a point drags it, elsewhere adds one; the end points move only vertically. Every
 * move reports a new list of new points, so lists given to setKeyPoints are never changed.
 */
public class ToneCurveView extends View {

    public interface CurveUpdateListener {
        void onCurveChanged(ArrayList<PointF> points);
    }

    private static final int[] MODE_COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Largest distance, in the unit square, at which a touch grabs an existing point.
     */
    private static final float TOUCH_RANGE = 0.08f;

    private final ArrayList<PointF> keyPoints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CurveUpdateListener listener;
    private int colorMode;
    private int dragIndex = -1;

    public ToneCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurveUpdateListener(CurveUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw by itself; call refresh afterwards.
     */
    public void setKeyPoints(ArrayList<PointF> points) {
        keyPoints.clear();
        for (PointF point : points) {
            keyPoints.add(new PointF(point.x, point.y));
        }
    }

    public void refresh() {
        invalidate();
    }

    /** 0 RGB, 1 red, 2 green, 3 blue. */
    public void setColorMode(int mode) {
        colorMode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= 4; i++) {
            canvas.drawLine(w * i / 4, 0, w * i / 4, h, paint);
            canvas.drawLine(0, h * i / 4, w, h * i / 4, paint);
        }
        // Modes outside 0..3 fall back to white.
        paint.setColor(MODE_COLORS[colorMode >= 0 && colorMode < MODE_COLORS.length ? colorMode : 0]);
        paint.setStrokeWidth(3);
        Path path = new Path();
        for (int i = 0; i < keyPoints.size(); i++) {
            PointF point = keyPoints.get(i);
            if (i == 0) {
                // y is flipped because canvas y grows downward: on a 400x400 view the point (0.25,
                // 0.75) is drawn at (100, 100).
                path.moveTo(point.x * w, (1 - point.y) * h);
            } else {
                path.lineTo(point.x * w, (1 - point.y) * h);
            }
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (PointF point : keyPoints) {
            canvas.drawCircle(point.x * w, (1 - point.y) * h, 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view gets no further events of that gesture, so an
        // unmeasured view or one with fewer than two points ignores touches.
        if (getWidth() == 0 || getHeight() == 0 || keyPoints.size() < 2) {
            return false;
        }
        // Touch coordinates are normalised and clamped to 0..1 with y flipped; on a 400x200 view a
        // touch at (100, 50) becomes (0.25, 0.75).
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float y = Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragIndex = findPoint(x, y);
                if (dragIndex < 0) {
                    dragIndex = insertPoint(x, y);
                }
                // insertPoint gives -1 when x is not strictly between two neighbours, for example
                // when it equals an existing x, and then the gesture moves nothing.
                if (dragIndex >= 0) {
                    movePoint(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    movePoint(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns the closest point within TOUCH_RANGE, or -1 if none is that close. Because the test
     * is <=, the later index wins among equally distant points.
     */
    private int findPoint(float x, float y) {
        int found = -1;
        float best = TOUCH_RANGE;
        for (int i = 0; i < keyPoints.size(); i++) {
            PointF point = keyPoints.get(i);
            float distance = (float) Math.hypot(point.x - x, point.y - y);
            if (distance <= best) {
                best = distance;
                found = i;
            }
        }
        return found;
    }

    private int insertPoint(float x, float y) {
        for (int i = 1; i < keyPoints.size(); i++) {
            if (x > keyPoints.get(i - 1).x && x < keyPoints.get(i).x) {
                keyPoints.add(i, new PointF(x, y));
                return i;
            }
        }
        return -1;
    }

    private void movePoint(float x, float y) {
        int last = keyPoints.size() - 1;
        // End points keep their x, so the curve always spans the same input range and only their y
        // follows the finger.
        if (dragIndex == 0 || dragIndex == last) {
            x = keyPoints.get(dragIndex).x;
        } else {
            // Interior points stay at least 0.01 inside their neighbours, so the order by x holds;
            // with neighbours at 0.2 and 0.5, a finger at 0.9 leaves x at 0.49.
            float min = keyPoints.get(dragIndex - 1).x + 0.01f;
            float max = keyPoints.get(dragIndex + 1).x - 0.01f;
            x = Math.max(min, Math.min(max, x));
        }
        // A new PointF replaces the old one instead of being edited in place, so lists already
        // passed to the listener keep their values.
        keyPoints.set(dragIndex, new PointF(x, y));
        invalidate();
        if (listener != null) {
            listener.onCurveChanged(new ArrayList<>(keyPoints));
        }
    }
}
