/*
 * A photo selection screen that shows the activity_new_photo_selector layout. The two start
 * helpers differ only in the free collage extra they put on the intent.
 */
package com.velritia.collage.ui.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

public class NewPhotoSelectorActivity extends BaseActivity {

    /**
     * Set to true only by startFreeCollage; a normal collage start leaves the extra out entirely.
     */
    public static final String EXTRA_FREE_COLLAGE = "free_collage";

    public static void startCollage(Activity activity) {
        activity.startActivity(new Intent(activity, NewPhotoSelectorActivity.class));
    }

    public static void startFreeCollage(Activity activity) {
        activity.startActivity(new Intent(activity, NewPhotoSelectorActivity.class).putExtra(EXTRA_FREE_COLLAGE, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_photo_selector);
    }
}
