/*
 * Screen that only inflates the activity_pip_camera layout; open starts it from any activity with
 * an explicit intent carrying no extras, so it takes no input.
 */
package com.velritia.collage.pip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

public class PIPCameraActivity extends BaseActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, PIPCameraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_camera);
    }
}
