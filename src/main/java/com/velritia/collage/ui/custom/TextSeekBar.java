/*
 * The text is drawn in white at 10sp, centred on the thumb position computed from progress and
 * max. Its baseline lies one text height below the top.
 */
package com.velritia.collage.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that draws its value above the thumb: the progress, or the text last given to
 * setTextProgressString.
 */
public class TextSeekBar extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String progressText;

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextProgressString(String text) {
        progressText = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int range = getWidth() - getPaddingLeft() - getPaddingRight();
        // x follows the track between the paddings: a width of 300 with 20 px on each side gives a
        // 260 px track, and progress 50 of 100 puts the text at 150. Max counts as at least 1, so
        // a max of 0 does not divide by zero.
        float x = getPaddingLeft() + range * (float) getProgress() / Math.max(1, getMax());
        String text = progressText != null ? progressText : String.valueOf(getProgress());
        canvas.drawText(text, x, textPaint.getTextSize(), textPaint);
    }
}
