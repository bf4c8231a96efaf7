/*
 * Turns a JSON array string into StickerCategoryInfo objects, one per element, in order. listId,
 * listArray and each resId are required: a missing one throws JSONException and no categories are
 * returned. The other fields are optional, with strings defaulting to null and the flags to false.
 */
package com.velritia.collage.stickers.helpr;

import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the sticker config, bundled (json_home_sticker_config.json) or remote (home_sticker_config):
 * an array of categories {listId, listIcon, isVip, needReviewing, listArray: [{resId, icon, src}]}.
 */
public class StickerJsonParser {

    public static ArrayList<StickerCategoryInfo> parseCategories(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<StickerCategoryInfo> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            StickerCategoryInfo category = new StickerCategoryInfo();
            category.listId = object.getInt("listId");
            category.listIcon = object.optString("listIcon", null);
            category.isVip = object.optBoolean("isVip");
            category.needReviewing = object.optBoolean("needReviewing");
            JSONArray stickers = object.getJSONArray("listArray");
            for (int j = 0; j < stickers.length(); j++) {
                JSONObject sticker = stickers.getJSONObject(j);
                // icon and src stay storage paths here; they become local paths only after a
                // download.
                category.listArray.add(new StickerInfo(sticker.getInt("resId"),
                        sticker.optString("icon", null), sticker.optString("src", null)));
            }
            categories.add(category);
        }
        return categories;
    }
}
