/*
 * Builds its children in code: a 36 dp centred icon, a 10 sp title along the bottom and a 14 dp
 * badge in the top end corner, hidden until setBadge shows it. The title colour follows the
 * selected state through normalColor and selectedColor, and selecting also sets a highlight
 * background. setImage hands the icon view to StickerDownloader, which fills it asynchronously.
 */
package com.velritia.collage.stickers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velritia.collage.stickers.helpr.download.StickerDownloader;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

/**
 * One category in the sticker category bar: icon, title and a corner badge (lock, rate, download).
 */
public class StickerCategoryItemView extends FrameLayout {

    private final ImageView iconView;
    private final ImageView badgeView;
    private final TextView titleView;
    /**
     * Both start at 0, which is transparent; set both before calling setSelected, or the title of
     * the unset state will not show.
     */
    private int normalColor;
    private int selectedColor;

    public StickerCategoryItemView(Context context) {
        super(context);
        setPadding(DensityUtil.dp(8), 0, DensityUtil.dp(8), 0);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(DensityUtil.dp(36), DensityUtil.dp(36), Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextSize(10);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        badgeView = new ImageView(context);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(DensityUtil.dp(14), DensityUtil.dp(14), Gravity.TOP | Gravity.END));
    }

    /**
     * Reapplies the colour at once, so a change made after selection shows without reselecting.
     */
    public void setNormalColor(int color) {
        normalColor = color;
        titleView.setTextColor(isSelected() ? selectedColor : normalColor);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        titleView.setTextColor(isSelected() ? selectedColor : normalColor);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setTextColor(selected ? selectedColor : normalColor);
        // Resource 0 clears the background when the item is deselected.
        setBackgroundResource(selected ? R.color.sticker_category_selected : 0);
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /** Loads the category's remote icon. */
    public void setImage(String path) {
        // The load is asynchronous, so an image set earlier by setImageResource is replaced when
        // the bytes arrive.
        StickerDownloader.getInstance().loadImage(path, iconView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBadge(boolean show, int iconRes) {
        badgeView.setVisibility(show ? VISIBLE : GONE);
        // The icon is only set when shown; hiding keeps the old image for the next show.
        if (show) {
            badgeView.setImageResource(iconRes);
        }
    }
}
