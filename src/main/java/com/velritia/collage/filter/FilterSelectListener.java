/*
 * Callback interface taking a FilterInfo and an int selection index.
 */
package com.velritia.collage.filter;

public interface FilterSelectListener {
    void onFilterSelected(FilterInfo info, int selectIndex);
}
