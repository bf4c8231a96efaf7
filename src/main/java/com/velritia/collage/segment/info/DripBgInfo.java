/*
 * Plain data holder; localPath stays null until ParseDripInfoHelpr fills it.
 */
package com.velritia.collage.segment.info;

/**
 * A drip background package: zipUrl is its path in Firebase Storage, localPath the folder that
 * ParseDripInfoHelpr unpacked it into.
 */
public class DripBgInfo {

    public String zipUrl;

    public String localPath;
}
