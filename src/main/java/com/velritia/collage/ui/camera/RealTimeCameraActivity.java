/*
 * Only sets the activity_real_time_camera layout as its content; nothing else is set up in code
 * here.
 */
package com.velritia.collage.ui.camera;

import android.os.Bundle;

import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

public class RealTimeCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_camera);
    }
}
