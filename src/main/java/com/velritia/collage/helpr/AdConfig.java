/*
 * Holds ad and VIP-lock switches as public mutable fields on one eagerly created shared instance,
 * so every reader sees the same values; StickerCategoryInfo reads vipLockEnabled to decide whether
 * VIP categories stay locked.
 */
package com.velritia.collage.helpr;

/**
 * The app's ad switches. Empty ids keep the slots' own ids.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public boolean adEnabled = true;
    public String homeWallAdId = "";
    public boolean interstitialEnabled = true;
    public boolean showInterstitialEnabled = true;
    public boolean vipLockEnabled = true;
    public boolean bannerEnabled = true;
    public String bannerAdId = "";
    public boolean bannerAnimEnabled = true;

    public static AdConfig getInstance() {
        return INSTANCE;
    }
}
