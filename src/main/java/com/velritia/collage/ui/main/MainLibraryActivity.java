/*
 * A screen that shows the activity_main_library layout. start opens it from any activity with an
 * explicit intent that carries no extras.
 */
package com.velritia.collage.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

public class MainLibraryActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainLibraryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_library);
    }
}
