/*
 * Builds a local sticker's StickerInfo from fixed file names, resId_icon and resId_src in the
 * stickers folder, so a downloaded sticker is known by its resId alone. getSticker falls back to
 * the bundled catalogue and applies the category locks only there. Recent ids are stored as a
 * comma-joined string reordered on each use, and getRecentCategory keeps only ids still marked
 * downloaded. StickerDownloader writes the files and calls addDownloaded.
 */
package com.velritia.collage.stickers.helpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velritia.collage.CollageApp;
import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.util.io.AssetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Downloaded sticker ids and Recent ids (newest first) are kept in preferences, so they last across
 * runs; a downloaded sticker's files are in the app's files (stickers/).
 */
public class StickerRepository {

    private static final String KEY_RECENT = "recent";
    private static final String KEY_DOWNLOADED = "downloaded";

    private static StickerRepository instance;

    public static synchronized StickerRepository getInstance() {
        if (instance == null) {
            instance = new StickerRepository();
        }
        return instance;
    }

    public static File getIconFile(int resId) {
        return new File(getStickerDir(), resId + "_icon");
    }

    public static File getSrcFile(int resId) {
        return new File(getStickerDir(), resId + "_src");
    }

    private static File getStickerDir() {
        return new File(CollageApp.getContext().getFilesDir(), "stickers");
    }

    private SharedPreferences getPrefs() {
        return CollageApp.getContext().getSharedPreferences("sticker_repository", Context.MODE_PRIVATE);
    }

    /** The local copy of a sticker, or null when it is not stored locally. */
    public StickerInfo getStickerInfo(int resId) {
        // The downloaded set decides, not the presence of files: a resId counts as local once
        // addDownloaded has recorded it.
        if (!getPrefs().getStringSet(KEY_DOWNLOADED, new HashSet<>()).contains(String.valueOf(resId))) {
            return null;
        }
        // The paths are built, not read, so this touches no files.
        return new StickerInfo(resId, getIconFile(resId).getPath(), getSrcFile(resId).getPath());
    }

    /**
     * The local copy of a sticker, else the sticker as the library's catalogue lists it; null when
     * neither has it, or when its category is locked (VIP not unlocked, or awaiting a rating), as
     * the sticker panel shows it.
     */
    public StickerInfo getSticker(int resId) {
        StickerInfo local = getStickerInfo(resId);
        if (local != null) {
            return local;
        }
        // Read or parse errors of the catalogue are logged and end in null, the same as an unknown
        // resId.
        try {
            for (StickerCategoryInfo category : getCatalogue()) {
                for (StickerInfo info : category.listArray) {
                    if (info.resId == resId) {
                        // A local copy was returned above before these checks, so a downloaded
                        // sticker of a locked category is still returned.
                        return category.isVipLocked() || category.needsReview(CollageApp.getContext()) ? null : info;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The categories of the bundled sticker config: the catalogue that the sticker library lists. */
    public static ArrayList<StickerCategoryInfo> getCatalogue() throws Exception {
        // Reads and parses the asset again on every call; nothing is cached.
        return StickerJsonParser.parseCategories(AssetUtil.readAsset(CollageApp.getContext(), "json_home_sticker_config.json"));
    }

    public boolean isStickerExist(int resId) {
        return getStickerInfo(resId) != null;
    }

    public void addDownloaded(StickerInfo info) {
        // Edits a copy because the set from getStringSet must stay unmodified; adding the same
        // resId again changes nothing.
        HashSet<String> ids = new HashSet<>(getPrefs().getStringSet(KEY_DOWNLOADED, new HashSet<>()));
        ids.add(String.valueOf(info.resId));
        getPrefs().edit().putStringSet(KEY_DOWNLOADED, ids).apply();
    }

    public void addRecent(int resId) {
        ArrayList<String> ids = getRecentIds();
        // Drops any earlier entry so each id appears once: recent 5,3,7 and addRecent(7) gives
        // 7,5,3.
        ids.remove(String.valueOf(resId));
        ids.add(0, String.valueOf(resId));
        // No size limit: the list grows with every distinct sticker used.
        getPrefs().edit().putString(KEY_RECENT, TextUtils.join(",", ids)).apply();
    }

    /** Recent, listId 0: the downloaded stickers last used, newest first. */
    public StickerCategoryInfo getRecentCategory() {
        // A fresh category, so listId keeps its default 0 and both flags are false.
        StickerCategoryInfo recent = new StickerCategoryInfo();
        for (String id : getRecentIds()) {
            // parseInt assumes every stored piece is a number, which holds while only addRecent
            // writes this key.
            StickerInfo info = getStickerInfo(Integer.parseInt(id));
            if (info != null) {
                recent.listArray.add(info);
            }
        }
        return recent;
    }

    private ArrayList<String> getRecentIds() {
        String ids = getPrefs().getString(KEY_RECENT, "");
        // An empty string means no recents, since splitting it would give one empty id.
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }
}
