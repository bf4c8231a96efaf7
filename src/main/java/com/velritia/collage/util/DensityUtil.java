/*
 * Static helpers on the app context: an API-level check, dp-to-pixel conversion and screen width
 * (both passed to ScreenUtil), and a launcher for promotion links.
 */
package com.velritia.collage.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velritia.collage.CollageApp;
import com.velritia.photoselector.util.ScreenUtil;

public class DensityUtil {

    public static boolean isSdkAtLeast(int sdk) {
        // True on the given level and above; for example, isSdkAtLeast(28) is true on a level-29
        // device.
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static int dp(float dp) {
        return ScreenUtil.scale(CollageApp.getContext(), dp);
    }

    public static int dp2px(float dp) {
        // Same result as dp; both names call the one conversion.
        return dp(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth(CollageApp.getContext());
    }

    /**
     * Opens the link in the browser or store; no link (promotion not loaded) opens nothing.
     */
    public static void openPromoteLink(Context context, String url) {
        // isEmpty covers both a null and an empty string.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
