/*
 * Reads small text files from Firebase Storage and hands the outcome to a callback. getInstance
 * keeps one helper, and fetchConfig starts a download relative to the storage root. Both the
 * success and the failure listener pass a ConfigResult through deliver, which keeps any exception
 * the callback throws from reaching the Storage task.
 */
package com.velritia.collage.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;

import java.nio.charset.StandardCharsets;

import io.reactivex.functions.Function;

/**
 * Access to Firebase Storage, and remote config files read from it.
 */
public class FirebaseStorageHelper {

    /**
     * 1 MiB, that is 1,048,576 bytes; a larger file makes getBytes fail, which ends in the failure
     * branch.
     */
    private static final long MAX_CONFIG_BYTES = 1024 * 1024;

    private static FirebaseStorageHelper mInstance = null;

    public static synchronized FirebaseStorageHelper getInstance() {
        if (mInstance == null) {
            // The method is synchronized on the class, so concurrent first calls still create a
            // single helper.
            mInstance = new FirebaseStorageHelper();
        }
        return mInstance;
    }

    public FirebaseStorage getStorage() {
        return FirebaseStorage.getInstance();
    }

    /**
     * Reads the config file name from storage. The callback always runs once, on the main thread;
     * success is false when the file could not be read.
     */
    public void fetchConfig(String name, Function<ConfigResult, Boolean> callback) {
        getStorage().getReference().child(name).getBytes(MAX_CONFIG_BYTES)
                .addOnSuccessListener(bytes -> {
                    ConfigResult result = new ConfigResult();
                    result.success = true;
                    result.content = new String(bytes, StandardCharsets.UTF_8);
                    deliver(callback, result);
                })
                .addOnFailureListener(e -> {
                    LogUtil.log("fetchConfig " + name + " failed: " + e);
                    // A fresh ConfigResult has success false and content null, and that is what
                    // the callback sees on failure.
                    deliver(callback, new ConfigResult());
                });
    }

    /**
     * The callback's Boolean return is ignored; an exception it throws is recorded in Crashlytics
     * instead of being rethrown.
     */
    private static void deliver(Function<ConfigResult, Boolean> callback, ConfigResult result) {
        try {
            callback.apply(result);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static class ConfigResult {

        public boolean success;

        public String content;
    }
}
