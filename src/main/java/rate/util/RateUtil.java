/*
 * Keeps a persisted rated flag and opens the app's store listing. openRating sets the flag before
 * it launches the page.
 */
package rate.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RateUtil {

    private static final String PREF_NAME = "rate";
    private static final String KEY_RATED = "rated";

    public static boolean isRated(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
    }

    /**
     * Opens the app's store page; going there counts as rated.
     */
    public static void openRating(Context context) {
        // Written first, so the flag stays set even if startActivity then throws.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Needed when the context is not an Activity, which cannot start an activity without a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
