/*
 * A screen that only shows the activity_settings layout; all its behaviour lives in that layout
 * and in BaseActivity.
 */
package com.velritia.collage.ui.main;

import android.os.Bundle;

import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
