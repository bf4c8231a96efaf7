/*
 * Runtime permission helpers. One checks that all the given permissions are held. A thin request
 * wrapper has its result come back to the activity's onRequestPermissionsResult with the same
 * request code. A denial dialog can send the user to the app's settings page.
 */
package com.velritia.collage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velritia.collagemaker.R;

public class PermissionUtil {

    /**
     * Stops at the first permission that is not granted; an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static class Dialogs {

        /**
         * Tells why the permission is needed. When the system will no longer ask for it, the
         * dialog offers the app's settings page instead.
         */
        public static void showDenied(Activity activity, String permission, @StringRes int message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, null);
            // When no rationale should be shown, a settings button is added; otherwise the dialog
            // has only Cancel.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                builder.setPositiveButton(R.string.permission_go_settings, (dialog, which) -> {
                    // A package: URI with this app's name opens its own details page in system
                    // settings, where the permission can be switched on by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                });
            }
            // Cancel has a null listener, so it only closes the dialog.
            builder.show();
        }
    }
}
