/*
 * Plain mutable holder; localPath is null until parseDripInfoByData sets it.
 */
package com.velritia.collage.segment.info;

/**
 * A drip package: zipUrl is its path in Firebase Storage, localPath the folder that
 * ParseDripInfoHelpr unpacked it into.
 */
public class DripInfo {

    public String zipUrl;

    public String localPath;
}
