/*
 * Click listener base that forwards each onClick to the abstract onViewClick, which subclasses
 * implement.
 */
package com.velritia.collage.util.ui;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
