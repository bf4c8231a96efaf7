/*
 * onAttach gives panels a weakly held reference to the editor plus a PageHost view of the same
 * activity. Attaching to any other activity throws ClassCastException.
 */
package com.velritia.collage.ui.common;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velritia.collage.ui.adjust.PhotoEditActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the panels that run inside PhotoEditActivity.
 */
public class BaseFragment2 extends Fragment {
    protected WeakReference<PhotoEditActivity> activityRef;
    protected PageHost pageHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PhotoEditActivity activity = (PhotoEditActivity) context;
        activityRef = new WeakReference<>(activity);
        pageHost = activity;
    }

    /**
     * Returns true when the back press was handled; by default the panel closes unchanged.
     */
    public boolean onBackPressed() {
        // pageHost is null before attach, so a back press at that point is reported as handled but
        // does nothing.
        if (pageHost != null) {
            pageHost.finishPage(getTag(), true, null);
        }
        return true;
    }
}
