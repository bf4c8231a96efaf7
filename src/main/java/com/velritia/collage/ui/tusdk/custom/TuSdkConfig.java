/*
 * Holds one shared int constant, PHOTO_MODE, for other code to compare against.
 */
package com.velritia.collage.ui.tusdk.custom;

public class TuSdkConfig {

    public static final int PHOTO_MODE = 1;
}
