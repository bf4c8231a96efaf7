/*
 * Shows a plain AlertDialog with title as its heading, value as its message, and Share and Close
 * buttons. Each button forwards to the Listener passed to show, and the fragment is added under
 * the tag "ShareDialog".
 */
package com.velritia.collage.ui.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velritia.collagemaker.R;

public class ShareDialogHelper extends DialogFragment {

    public interface Listener {
        void onShare();

        void onClose();
    }

    private String value;
    private String title;
    private Listener listener;

    public static void show(FragmentManager fm, String value, String title, Listener listener) {
        ShareDialogHelper dialog = new ShareDialogHelper();
        dialog.value = value;
        dialog.title = title;
        dialog.listener = listener;
        dialog.show(fm, "ShareDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog buttons dismiss the dialog after their callback. Cancelling with back calls
        // neither listener method.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(value)
                .setPositiveButton(R.string.share, (dialog, which) -> listener.onShare())
                .setNegativeButton(R.string.close, (dialog, which) -> listener.onClose())
                .create();
    }
}
