/*
 * Fetches the promote_config JSON on each refresh and keeps its title, link and image URLs for the
 * promotion dialog. refresh starts a fetch and sets loading; load either runs a callback at once
 * or queues it until that fetch ends, whether or not the fetch succeeded. A failed fetch or
 * unparsable JSON leaves the previous values untouched, so getImageCount stays 0 until a good
 * config has arrived.
 */
package com.velritia.collage.helpr;

import com.velritia.collage.util.FirebaseStorageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The cross-promotion shown on the home screen. Its config "promote_config" is read through
 * FirebaseStorageHelper:
 * {"title": "...", "url": "https://...", "images": ["https://...", ...]}
 */
public class PromoteImageManager {

    private static final String CONFIG_NAME = "promote_config";

    private static PromoteImageManager instance;

    public ArrayList<String> imageUrls;
    public String title;
    private String promoteUrl;

    /**
     * True from the start of a fetch in refresh until its result callback runs; it stops a second
     * fetch from starting and tells load to queue.
     */
    private boolean loading = false;
    private final ArrayList<Runnable> callbacks = new ArrayList<>();

    public static synchronized PromoteImageManager getInstance() {
        if (instance == null) {
            instance = new PromoteImageManager();
        }
        return instance;
    }

    public int getImageCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public String getImageUrl(int index) {
        // No bounds check: callers test getImageCount first, and this throws while imageUrls is
        // still null.
        return imageUrls.get(index);
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        FirebaseStorageHelper.getInstance().fetchConfig(CONFIG_NAME, result -> {
            loading = false;
            if (result.success) {
                parse(result.content);
            }
            // The queue is copied and cleared before callbacks run, because a callback that calls
            // refresh and then load would add to the list being iterated.
            ArrayList<Runnable> pending = new ArrayList<>(callbacks);
            callbacks.clear();
            for (Runnable callback : pending) {
                callback.run();
            }
            return null;
        });
    }

    /**
     * Runs the callback once the refresh in progress ends, or at once when none is.
     */
    public void load(Runnable callback) {
        if (loading) {
            callbacks.add(callback);
        } else {
            callback.run();
        }
    }

    private void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // getJSONArray throws when images is missing, so such a config changes none of title,
            // promoteUrl or imageUrls; all three are set together only after every entry was read.
            JSONArray images = json.getJSONArray("images");
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                urls.add(images.getString(i));
            }
            title = json.optString("title");
            promoteUrl = json.optString("url");
            imageUrls = urls;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
