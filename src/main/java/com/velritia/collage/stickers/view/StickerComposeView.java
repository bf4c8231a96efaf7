/*
 * Keeps the sticker images stacked over the photo as child views and tracks at most one selected
 * sticker in editingView. addSticker appends a centred view and, when asked, moves the selection
 * to it through finishEditing. finishEditing only clears the selected state and leaves every
 * sticker in place.
 */
package com.velritia.collage.stickers.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

/**
 * The layer over the photo that holds the added stickers. The sticker being edited is framed.
 */
public class StickerComposeView extends FrameLayout {

    /**
     * The selected sticker, or null; cleared by finishEditing and replaced when a sticker is added
     * with edit set.
     */
    private ImageView editingView;

    public StickerComposeView(Context context) {
        super(context);
    }

    public StickerComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the sticker's image at the centre of the photo; edit selects it. */
    public void addSticker(StickerInfo info, boolean edit) {
        ImageView stickerView = new ImageView(getContext());
        stickerView.setImageBitmap(BitmapFactory.decodeFile(info.src));
        stickerView.setBackgroundResource(R.drawable.sticker_edit_frame);
        int size = DensityUtil.dp(120);
        addView(stickerView, new LayoutParams(size, size, Gravity.CENTER));
        if (edit) {
            // The previous sticker is deselected before the new one is stored, otherwise
            // finishEditing would clear the sticker just added.
            finishEditing();
            editingView = stickerView;
            editingView.setSelected(true);
        }
    }

    /** True while the layer holds stickers; finishEditing only ends the selection. */
    public boolean isEditing() {
        return getChildCount() > 0;
    }

    public void finishEditing() {
        if (editingView != null) {
            editingView.setSelected(false);
            editingView = null;
        }
    }
}
