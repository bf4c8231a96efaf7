/*
 * A dialog fragment that asks the user to rate the app. The positive button hands off to
 * RateUtil.openRating with the current context; the negative button only closes the dialog.
 */
package com.velritia.collage.ui.main;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velritia.collagemaker.R;

import rate.util.RateUtil;

public class RateDialog extends DialogFragment {

    public static void show(FragmentManager fm) {
        // Each call adds a new fragment under the tag "RateDialog", so two calls show two dialogs.
        new RateDialog().show(fm, "RateDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> RateUtil.openRating(requireContext()))
                .setNegativeButton(R.string.rate_later, null)
                .create();
    }
}
