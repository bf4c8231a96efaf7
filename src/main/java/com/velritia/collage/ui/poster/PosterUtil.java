/*
 * Creates the poster folder under the app's private files directory.
 */
package com.velritia.collage.ui.poster;

import com.velritia.collage.CollageApp;

import java.io.File;

public class PosterUtil {

    /**
     * Makes the folder the poster materials are kept in.
     */
    public static void init() {
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // calling it again changes nothing.
        new File(CollageApp.getContext().getFilesDir(), "poster").mkdirs();
    }
}
