/*
 * Mirrors one category of the sticker config. isVipLocked combines three conditions: the VIP flag,
 * the global vipLockEnabled switch and the per-listId unlock kept by VipHelper.
 */
package com.velritia.collage.stickers.info;

import android.content.Context;

import com.velritia.collage.helpr.AdConfig;
import com.velritia.collage.helpr.VipHelper;

import java.util.ArrayList;

import rate.util.RateUtil;

public class StickerCategoryInfo {

    public int listId;
    public String listIcon;
    public boolean isVip;
    public boolean needReviewing;
    public ArrayList<StickerInfo> listArray = new ArrayList<>();

    /** VIP while the VIP lock is on and no reward has unlocked it. */
    public boolean isVipLocked() {
        return isVip && AdConfig.getInstance().vipLockEnabled && !VipHelper.getInstance().isUnlocked(listId);
    }

    /** Waiting for the app to be rated. */
    public boolean needsReview(Context context) {
        return needReviewing && !RateUtil.isRated(context);
    }
}
