/*
 * Singleton holding one FileCache for the sprite_cache folder under the app's files directory.
 * getCacheDirPath rebuilds the path from the application context on every call and creates the
 * folder when missing, so callers can write into it at once.
 */
package com.velritia.collage.segment.info;

import com.velritia.collage.CollageApp;

import java.io.File;

/**
 * Owns the folder in the app's files where downloaded segmentation data (such as the model) is
 * cached.
 */
public class SpriteInfoManager {

    private static SpriteInfoManager mInstance = null;

    private final FileCache fileCache = new FileCache("sprite_cache");

    public static synchronized SpriteInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new SpriteInfoManager();
        }
        return mInstance;
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public static class FileCache {
        private final String dirName;

        /**
         * Package-private, so only code in this package can make another cache.
         */
        FileCache(String dirName) {
            this.dirName = dirName;
        }

        /** The folder, created when missing. */
        public String getCacheDirPath() {
            File dir = new File(CollageApp.getContext().getFilesDir(), dirName);
            dir.mkdirs();
            return dir.getAbsolutePath();
        }
    }
}
