/*
 * show stores the icon, bitmap and listener on a new instance before showing it. The icon view
 * uses the bitmap when one is given, otherwise it loads icon through StickerDownloader. Unlock,
 * close and cancel all go to the listener, which decides what happens next.
 */
package com.velritia.collage.ui.common;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velritia.collage.stickers.helpr.download.StickerDownloader;
import com.velritia.collagemaker.R;

/**
 * Asks to watch a rewarded ad to unlock a VIP sticker category; shows loading until the ad load
 * ends.
 */
public class LockDialog extends DialogFragment {

    public interface Listener {
        void onUnlock();

        void onCancel();
    }

    private String icon;
    private Bitmap bitmap;
    private Listener listener;
    private View loadingView;
    /**
     * Remembered so that a hideLoading arriving before onCreateView still hides the indicator once
     * the view exists.
     */
    private boolean loading = true;

    public static LockDialog show(FragmentManager fm, String tag, String icon, Bitmap bitmap, Listener listener) {
        LockDialog dialog = new LockDialog();
        dialog.icon = icon;
        dialog.bitmap = bitmap;
        dialog.listener = listener;
        dialog.show(fm, tag);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_lock, container, false);
        ImageView iconView = root.findViewById(R.id.iv_lock_icon);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        } else {
            StickerDownloader.getInstance().loadImage(icon, iconView);
        }
        loadingView = root.findViewById(R.id.pb_lock_loading);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The buttons only notify the listener; the dialog stays open unless the listener
        // dismisses it.
        root.findViewById(R.id.btn_lock_unlock).setOnClickListener(v -> listener.onUnlock());
        root.findViewById(R.id.btn_lock_close).setOnClickListener(v -> listener.onCancel());
        return root;
    }

    public void hideLoading() {
        loading = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Back or a touch outside cancels the dialog and reaches the same listener.onCancel as the
     * close button.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancel();
    }
}
