/*
 * Builds one grid page of tappable sticker icons from a list, picking a local or a remote image
 * for each sticker, and forwards taps to a single ItemListener.
 */
package com.velritia.collage.stickers.view;

import android.content.Context;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.velritia.collage.stickers.helpr.StickerRepository;
import com.velritia.collage.stickers.helpr.download.StickerDownloader;
import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.util.DensityUtil;

import java.util.List;

/**
 * One pager page: a grid of up to 12 stickers, 6 a row.
 */
public class StickerPageItemView extends GridLayout {

    public interface ItemListener {
        void onItemClick(StickerInfo info);
    }

    /**
     * Read only when an icon is tapped, so it may be set before or after setStickerInfos; taps are
     * ignored while it is null.
     */
    private ItemListener listener;

    public StickerPageItemView(Context context) {
        super(context);
        setColumnCount(6);
    }

    public void setDelegate(ItemListener listener) {
        this.listener = listener;
    }

    /** Downloaded stickers show their local icon, the others their remote one. */
    public void setStickerInfos(List<StickerInfo> stickerInfos) {
        // Clears the previous icons so that a page reused with a new list does not keep the old
        // ones.
        removeAllViews();
        int size = DensityUtil.dp(48);
        for (final StickerInfo info : stickerInfos) {
            ImageView itemView = new ImageView(getContext());
            int padding = DensityUtil.dp(6);
            itemView.setPadding(padding, padding, padding, padding);
            // The lookup is by resId; only a null result falls back to loading info.icon through
            // StickerDownloader.
            StickerInfo local = StickerRepository.getInstance().getStickerInfo(info.resId);
            if (local != null) {
                itemView.setImageBitmap(local.getIconBitmap());
            } else {
                StickerDownloader.getInstance().loadImage(info.icon, itemView);
            }
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(info);
                }
            });
            addView(itemView, new LayoutParams(new MarginLayoutParams(size, size)));
        }
    }
}
