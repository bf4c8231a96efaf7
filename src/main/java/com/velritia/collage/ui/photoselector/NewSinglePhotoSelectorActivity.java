/*
 * Opens the system image picker as soon as it is created, then finishes on the first result,
 * whatever it is.
 */
package com.velritia.collage.ui.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.common.BaseActivity;

/**
 * Picks one photo with the system picker. Opened by start it hands the photo to the editor;
 * opened by startForResult it returns the photo (the result's data) to the caller.
 */
public class NewSinglePhotoSelectorActivity extends BaseActivity {
    /**
     * Marks the picker's result, so results with any other request code are ignored.
     */
    private static final int REQUEST_PICK = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NewSinglePhotoSelectorActivity.class));
    }

    public static void startForResult(Activity activity, int mode, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewSinglePhotoSelectorActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the picker only on first creation. After a recreation the picker is already open,
        // and its result still arrives here.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Cancelling the picker, or a result with no URI, falls through to finish without passing
        // anything on.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Grants read access to the picked URI to whichever activity receives this intent.
            Intent photo = new Intent().setData(data.getData()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getCallingActivity is non-null only when this activity was started for a result.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK, photo);
            } else {
                startActivity(photo.setClass(this, PhotoEditActivity.class));
            }
        }
        // Runs in every case. When setResult was not called, the caller receives RESULT_CANCELED.
        finish();
    }
}
