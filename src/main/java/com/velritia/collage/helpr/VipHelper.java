/*
 * Keeps unlocked listIds as strings in one string set of the vip_helper preferences, read fresh on
 * every call, so an unlock made once lasts across restarts and StickerCategoryInfo.isVipLocked
 * sees it at once.
 */
package com.velritia.collage.helpr;

import android.content.Context;
import android.content.SharedPreferences;

import com.velritia.collage.CollageApp;

import java.util.HashSet;
import java.util.Set;

/**
 * VIP sticker categories unlocked by a rewarded ad, kept by listId in preferences.
 */
public class VipHelper {

    private static final String KEY_UNLOCKED = "unlocked_list_ids";

    private static VipHelper instance;

    public static synchronized VipHelper getInstance() {
        if (instance == null) {
            instance = new VipHelper();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return CollageApp.getContext().getSharedPreferences("vip_helper", Context.MODE_PRIVATE);
    }

    public boolean isUnlocked(int listId) {
        return getPrefs().getStringSet(KEY_UNLOCKED, new HashSet<>()).contains(String.valueOf(listId));
    }

    public void unlock(int listId) {
        // Edits a copy because SharedPreferences requires the set from getStringSet to stay
        // unmodified; unlocking the same id twice leaves the set unchanged.
        Set<String> ids = new HashSet<>(getPrefs().getStringSet(KEY_UNLOCKED, new HashSet<>()));
        ids.add(String.valueOf(listId));
        getPrefs().edit().putStringSet(KEY_UNLOCKED, ids).apply();
    }
}
