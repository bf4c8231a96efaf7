/*
 * Saves a bitmap to a new PNG file in the app's private files directory.
 */
package com.velritia.collage.util;

import android.graphics.Bitmap;

import com.velritia.collage.CollageApp;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileUtil {

    /** Writes the bitmap as a PNG into the app's files folder; null when it cannot be written. */
    public static File saveToFile(Bitmap bitmap) {
        // The name carries the current time in milliseconds, so two saves in the same millisecond
        // write to the same file.
        File file = new File(CollageApp.getContext().getFilesDir(), "edit_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
