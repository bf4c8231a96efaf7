/*
 * Opens the system share sheet for a plain-text message.
 */
package com.velritia.collage.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title and is shown every time, even when the user has set a default
        // app.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
