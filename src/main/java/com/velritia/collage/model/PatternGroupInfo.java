/*
 * Builds one PatternInfo per pattern drawable passed to the constructor, each with bgColor left at
 * 0, and marks the colour group with a flag rather than by its content. colorInfo passes no
 * patterns, so its list is empty; gradientInfo uses its first gradient as the group icon as well.
 */
package com.velritia.collage.model;

import com.velritia.collagemaker.R;

import java.util.ArrayList;

/**
 * A group of text backgrounds shown as one icon. The colour group holds no patterns: it opens the
 * colour picker instead.
 */
public class PatternGroupInfo {

    public final int iconResId;
    private final ArrayList<PatternInfo> bgInfos = new ArrayList<>();
    private boolean color;

    public PatternGroupInfo(int iconResId, int... patternResIds) {
        this.iconResId = iconResId;
        for (int resId : patternResIds) {
            PatternInfo info = new PatternInfo();
            info.resId = resId;
            bgInfos.add(info);
        }
    }

    public static PatternGroupInfo colorInfo() {
        PatternGroupInfo info = new PatternGroupInfo(R.drawable.ic_text_bg_group_color);
        info.color = true;
        return info;
    }

    public static PatternGroupInfo gradientInfo() {
        return new PatternGroupInfo(R.drawable.text_bg_gradient_1,
                R.drawable.text_bg_gradient_1, R.drawable.text_bg_gradient_2, R.drawable.text_bg_gradient_3);
    }

    /**
     * Returns the live list, not a copy, so changes by callers change the group.
     */
    public ArrayList<PatternInfo> getBgInfos() {
        return bgInfos;
    }

    public boolean isColor() {
        return color;
    }
}
