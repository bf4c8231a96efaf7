/*
 * Prepares bitmaps for a float-input model: scaleBitmap resizes a picture, then bitmapToByteBuffer
 * turns it into normalized RGB floats.
 */
package com.velritia.photoselector.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PhotoBitmapUtil {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // true turns on bilinear filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** RGB floats (x - mean) / std per channel, row by row, in a direct buffer of native order. */
    public static ByteBuffer bitmapToByteBuffer(Bitmap bitmap, int width, int height, float mean, float std) {
        // 3 channels of 4-byte floats per pixel; for example 224 by 224 gives 602,112 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3 * 4);
        buffer.order(ByteOrder.nativeOrder());
        int[] pixels = new int[width * height];
        // Reads from the top-left with a row stride of width, so the bitmap must be at least width
        // by height.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            // Alpha is dropped. With mean and std both 127.5, a channel value of 255 becomes 1.0
            // and 0 becomes -1.0.
            buffer.putFloat(((pixel >> 16 & 0xFF) - mean) / std);
            buffer.putFloat(((pixel >> 8 & 0xFF) - mean) / std);
            buffer.putFloat(((pixel & 0xFF) - mean) / std);
        }
        // Sets the position back to 0, so a reader starts at the first float.
        buffer.rewind();
        return buffer;
    }
}
