/*
 * Shows the cross-promotion as an AlertDialog built from PromoteImageManager's data. showPromo
 * waits through load for any refresh in progress, then shows the fragment only when at least one
 * image is known and the FragmentManager has not saved its state, since showing after a state save
 * throws. The dialog reads the manager again when it is created, so it displays whatever the
 * manager holds at that moment.
 */
package com.velritia.collage.promote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velritia.collage.helpr.PromoteImageManager;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

import usage.UsageStats;

/**
 * The cross-promotion dialog: the promoted app's first image and title, a button to its link and
 * one that hides the promotion for good.
 */
public class PromoteHelper extends DialogFragment {

    /**
     * appKey becomes the fragment tag of the shown dialog.
     */
    public static void showPromo(FragmentManager fm, Context context, String appKey) {
        if (UsageStats.isPromoteHidden(context)) {
            return;
        }
        PromoteImageManager.getInstance().load(() -> {
            if (PromoteImageManager.getInstance().getImageCount() > 0 && !fm.isStateSaved()) {
                new PromoteHelper().show(fm, appKey);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PromoteImageManager manager = PromoteImageManager.getInstance();
        ImageView imageView = new ImageView(requireContext());
        imageView.setAdjustViewBounds(true);
        // Only the first image is shown; the placeholder stays until Glide has loaded it.
        Glide.with(this)
                .load(manager.getImageUrl(0))
                .apply(RequestOptions.placeholderOf(R.mipmap.ad_collage2_editor_1))
                .into(imageView);
        // The button listeners hold the application context rather than the fragment's, so they do
        // not keep the closed dialog's activity alive.
        Context appContext = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setTitle(manager.title)
                .setView(imageView)
                .setPositiveButton(R.string.promote_open, (dialog, which) -> DensityUtil.openPromoteLink(appContext, manager.getPromoteUrl()))
                .setNeutralButton(R.string.promote_hide, (dialog, which) -> UsageStats.hidePromote(appContext))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
