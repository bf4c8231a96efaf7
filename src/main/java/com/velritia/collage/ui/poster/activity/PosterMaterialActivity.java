/*
 * Screen that shows the activity_poster_material layout; callers start it through open, which
 * needs an Activity to launch from.
 */
package com.velritia.collage.ui.poster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

public class PosterMaterialActivity extends BaseActivity {

    public static void open(Activity activity) {
        // An explicit intent with no extras, so the screen gets no input from its caller.
        activity.startActivity(new Intent(activity, PosterMaterialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_material);
    }
}
