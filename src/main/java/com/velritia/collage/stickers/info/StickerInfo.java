/*
 * Sticker value object whose fields are public and mutable.
 */
package com.velritia.collage.stickers.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One sticker. icon and src are storage paths in the config, local file paths once downloaded.
 */
public class StickerInfo {

    public int resId;
    public String icon;
    public String src;

    public StickerInfo(int resId, String icon, String src) {
        this.resId = resId;
        this.icon = icon;
        this.src = src;
    }

    /** Decodes the local icon; null while the sticker is not downloaded. */
    public Bitmap getIconBitmap() {
        // decodeFile returns null when no file exists at icon, so a storage path from the config
        // gives null instead of an image.
        return icon == null ? null : BitmapFactory.decodeFile(icon);
    }
}
