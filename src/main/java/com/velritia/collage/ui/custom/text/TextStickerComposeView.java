/*
 * Keeps one line of text and its style in fields, where each setter stores a value and
 * invalidates. onDraw paints it centred in the view, in back-to-front layers: background, shadow,
 * stroke, fill. Text comes in through showInputDialog. prepareInput marks editing and dismissing
 * the dialog clears it, so isTextEditing reports whether that flow is open. clearText resets the
 * text and most of the style.
 */
package com.velritia.collage.ui.custom.text;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.velritia.collage.model.PatternInfo;
import com.velritia.collage.ui.custom.text.helpr.TextFontInfo;

/**
 * Draws the text sticker centred on the photo: background (colour or pattern), shadow, stroke and
 * the text itself.
 */
public class TextStickerComposeView extends View {

    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The two paints share size, alignment and typeface so the stroke outline lines up exactly
     * with the filled text.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final Rect bgRect = new Rect();

    private String text = "";
    private boolean editing;
    private int textColor = Color.WHITE;
    /**
     * A 0..255 alpha applied to the shadow, the stroke and the fill alike.
     */
    private int textAlpha = 255;
    private int strokeColor = Color.TRANSPARENT;
    /**
     * In dp; onDraw multiplies it by density. At 0 no stroke is drawn.
     */
    private int strokeWidth;
    private int shadowColor = Color.TRANSPARENT;
    /**
     * In dp, applied to both x and y, so the shadow moves diagonally down and to the right.
     */
    private int shadowOffset;
    private PatternInfo bgPattern;
    /**
     * When not null it is drawn instead of bgPattern's plain colour.
     */
    private Drawable bgDrawable;
    private int bgAlpha = 255;

    public TextStickerComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 36 dp text; at density 3 that is 108 px.
        textPaint.setTextSize(36 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setTextSize(36 * density);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setTextStickerColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        invalidate();
    }

    public void setTextStickerStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setTextStickerStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setTextStickerShadowOffset(int offset) {
        shadowOffset = offset;
        invalidate();
    }

    public void setTextBGColor(PatternInfo pattern) {
        bgPattern = pattern;
        // resId 0 means a plain colour pattern. mutate() gives this drawable its own state, so
        // setAlpha in onDraw does not change other drawables loaded from the same resource.
        bgDrawable = pattern.resId != 0 ? getContext().getDrawable(pattern.resId).mutate() : null;
        invalidate();
    }

    public void setTextBgAlpha(int alpha) {
        bgAlpha = alpha;
        invalidate();
    }

    public void setTextFontInfo(TextFontInfo fontInfo) {
        textPaint.setTypeface(fontInfo.typeface);
        strokePaint.setTypeface(fontInfo.typeface);
        invalidate();
    }

    public boolean isTextEditing() {
        return editing;
    }

    /**
     * Drops the text and its style, so the next text starts from the defaults.
     */
    public void clearText() {
        text = "";
        editing = false;
        textColor = Color.WHITE;
        textAlpha = 255;
        strokeColor = Color.TRANSPARENT;
        shadowColor = Color.TRANSPARENT;
        bgPattern = null;
        bgDrawable = null;
        bgAlpha = 255;
        invalidate();
    }

    public void prepareInput() {
        // Only sets the flag; the dialog opens separately through showInputDialog.
        editing = true;
    }

    public void showInputDialog() {
        final EditText input = new EditText(getContext());
        // Prefilled so the user edits the current text rather than retyping it.
        input.setText(text);
        // Dismissing the dialog by OK, cancel or back always ends editing.
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only OK replaces the text; cancel keeps the old text.
                    text = input.getText().toString();
                    invalidate();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> editing = false)
                .show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Empty text draws nothing, not even the background.
        if (text.isEmpty()) return;
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average centres the glyph
        // box vertically. Example: ascent -80 and descent 20 average to -30, so the baseline sits
        // 30 px below the middle.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        int padding = (int) (8 * density);
        // Half the text's advance width, so the box can be centred on x.
        int halfWidth = (int) (textPaint.measureText(text) / 2);
        // The box covers the text's ascent to descent height and its width, plus 8 dp of padding
        // on every side.
        bgRect.set((int) x - halfWidth - padding, (int) (baseline + metrics.ascent) - padding,
                (int) x + halfWidth + padding, (int) (baseline + metrics.descent) + padding);
        if (bgDrawable != null) {
            bgDrawable.setBounds(bgRect);
            bgDrawable.setAlpha(bgAlpha);
            bgDrawable.draw(canvas);
        } else if (bgPattern != null) {
            bgPaint.setColor(bgPattern.bgColor);
            // Combines the colour's own alpha with bgAlpha. An opaque colour with bgAlpha 128
            // gives 128; a colour with alpha 128 and bgAlpha 128 gives 64.
            bgPaint.setAlpha(Color.alpha(bgPattern.bgColor) * bgAlpha / 255);
            canvas.drawRect(bgRect, bgPaint);
        }
        if (shadowColor != Color.TRANSPARENT) {
            // The fill paint is reused for the shadow, which is why its colour and alpha are set
            // again before the fill is drawn.
            textPaint.setColor(shadowColor);
            textPaint.setAlpha(Color.alpha(shadowColor) * textAlpha / 255);
            // Example: a 2 dp offset at density 3 draws the shadow 6 px right and 6 px down.
            canvas.drawText(text, x + shadowOffset * density, baseline + shadowOffset * density, textPaint);
        }
        if (strokeColor != Color.TRANSPARENT && strokeWidth > 0) {
            strokePaint.setColor(strokeColor);
            // setColor also sets alpha, so setAlpha must come after it. The stroke's alpha is
            // therefore textAlpha, whatever strokeColor's own alpha is.
            strokePaint.setAlpha(textAlpha);
            strokePaint.setStrokeWidth(strokeWidth * density);
            // Drawn before the fill, so the fill covers the inner half of the stroke and only the
            // outer half shows.
            canvas.drawText(text, x, baseline, strokePaint);
        }
        textPaint.setColor(textColor);
        // As with the stroke, this replaces the alpha of textColor with textAlpha.
        textPaint.setAlpha(textAlpha);
        canvas.drawText(text, x, baseline, textPaint);
    }
}
