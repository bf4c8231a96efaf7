/*
 * Keeps one process-wide list of fonts. load fills it, and getFonts and findFontById read it.
 * Nothing is available until load runs, and each load rebuilds the list in a fixed order. getFonts
 * returns the live list, so a later load changes what earlier callers hold.
 */
package com.velritia.collage.ui.custom.text.helpr;

import android.content.Context;
import android.graphics.Typeface;

import com.velritia.collage.CollageApp;
import com.velritia.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts offered for text stickers: the system default and the ones bundled in assets/fonts.
 */
public class TextFontManager {

    private static final TextFontManager instance = new TextFontManager();

    private final List<TextFontInfo> fonts = new ArrayList<>();

    public static TextFontManager getInstance() {
        return instance;
    }

    public void load() {
        Context context = CollageApp.getContext();
        // Clearing first stops repeated loads from adding duplicate entries.
        fonts.clear();
        // The system default font always comes first.
        fonts.add(new TextFontInfo(R.string.text_font_default, context.getString(R.string.text_font_default), Typeface.DEFAULT));
        add(context, R.string.text_font_mono, "fonts/DejaVuSansMono-Oblique.ttf");
        add(context, R.string.text_font_serif, "fonts/DejaVuSerifCondensed-Bold.ttf");
    }

    private void add(Context context, int resId, String asset) {
        fonts.add(new TextFontInfo(resId, context.getString(resId), Typeface.createFromAsset(context.getAssets(), asset)));
    }

    public List<TextFontInfo> getFonts() {
        return fonts;
    }

    public TextFontInfo findFontById(int resId) {
        for (TextFontInfo font : fonts) {
            if (font.resId == resId) return font;
        }
        // Returns null when no font has the id, which includes every call made before load.
        return null;
    }
}
