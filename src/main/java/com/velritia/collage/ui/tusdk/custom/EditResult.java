/*
 * Plain holder with three public fields that callers fill and read directly; nothing here sets
 * them.
 */
package com.velritia.collage.ui.tusdk.custom;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What an editor panel hands back to the photo editor.
 */
public class EditResult {
    public Bitmap bitmap;
    public Bitmap processImage;
    public File file;
}
