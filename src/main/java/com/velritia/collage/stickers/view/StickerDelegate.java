/*
 * Callbacks from the sticker pager to its host: category switches, closing, a chosen sticker and a
 * request to open the sticker library.
 */
package com.velritia.collage.stickers.view;

import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;

/**
 * What StickerPageScrollView tells its host (StickerFragment).
 */
public interface StickerDelegate {

    void onCategoryChanged(StickerCategoryInfo info);

    void onCloseRequested();

    void onStickerChosen(StickerInfo info);

    void openStickerLibrary();
}
