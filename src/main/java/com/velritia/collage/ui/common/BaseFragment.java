/*
 * Gives panels a view inflated from layoutId and, when asked before attaching, the processed image
 * the presenter holds at attach time. setLayoutId and setNeedsSourceImage must therefore be called
 * before the fragment is attached, and findView works only after onCreateView. Subclasses override
 * onInitView to wire their views and dispatchResult to act on results.
 */
package com.velritia.collage.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.tusdk.custom.EditResult;

/**
 * Base of a panel that inflates its own layout and may work on the editor's current image.
 * A result goes submitResult -> onResultReady -> dispatchResult, the last on the main thread.
 */
public class BaseFragment extends Fragment {
    private int layoutId;
    private boolean needsSourceImage;
    private Bitmap sourceImage;
    private View rootView;

    public void setNeedsSourceImage(boolean needsSourceImage) {
        this.needsSourceImage = needsSourceImage;
    }

    public Bitmap getSourceImage() {
        return sourceImage;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Closes this panel through the host with no result; the activity has to implement PageHost.
     */
    public void close() {
        ((PageHost) requireActivity()).finishPage(getTag(), true, null);
    }

    protected void onInitView(ViewGroup container) {
    }

    protected void submitResult(EditResult result) {
        onResultReady(result);
    }

    protected void onResultReady(EditResult result) {
        // Posting keeps dispatchResult on the main thread even when the result comes from a worker
        // thread; it always runs later, never inside this call.
        runOnMainThread(() -> dispatchResult(result));
    }

    protected void dispatchResult(EditResult result) {
    }

    protected void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (needsSourceImage) {
            // Only here is the host required to be PhotoEditActivity; with needsSourceImage false,
            // this method makes no such cast.
            sourceImage = ((PhotoEditActivity) context).getFilterPresenter().getProcessImage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        onInitView((ViewGroup) rootView);
        return rootView;
    }
}
