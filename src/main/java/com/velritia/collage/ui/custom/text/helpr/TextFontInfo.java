/*
 * An immutable value that pairs a font's name resource, its resolved display name and its
 * Typeface. TextFontManager creates these, and views match fonts by resId.
 */
package com.velritia.collage.ui.custom.text.helpr;

import android.graphics.Typeface;

/**
 * A text sticker font. resId is the string resource of its name and serves as the font's id.
 */
public class TextFontInfo {

    public final int resId;
    public final String displayName;
    public final Typeface typeface;

    public TextFontInfo(int resId, String displayName, Typeface typeface) {
        this.resId = resId;
        this.displayName = displayName;
        this.typeface = typeface;
    }
}
