/*
 * Holds the background pattern groups in a list that stays empty until init runs. init clears
 * first, so calling it again rebuilds the same two groups instead of duplicating them, each using
 * its first pattern as its icon.
 */
package com.velritia.collage.service.material;

import com.velritia.collage.model.PatternGroupInfo;
import com.velritia.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bundled background pattern groups.
 */
public class MaterialManager {

    private static final MaterialManager instance = new MaterialManager();

    private final List<PatternGroupInfo> patternGroups = new ArrayList<>();

    public static MaterialManager getInstance() {
        return instance;
    }

    public void init() {
        patternGroups.clear();
        patternGroups.add(new PatternGroupInfo(R.drawable.text_bg_dots_small,
                R.drawable.text_bg_dots_small, R.drawable.text_bg_dots_small_blue));
        patternGroups.add(new PatternGroupInfo(R.drawable.text_bg_dots_large,
                R.drawable.text_bg_dots_large, R.drawable.text_bg_dots_large_green));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PatternGroupInfo> getPatternGroups() {
        return patternGroups;
    }
}
