/*
 * Plain data holder; both fields default to 0 until set.
 */
package com.velritia.collage.model;

/**
 * One text background: a plain colour (bgColor) or, when resId is set, a drawable pattern.
 */
public class PatternInfo {

    public int bgColor;
    public int resId;
}
