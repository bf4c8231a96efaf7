/*
 * Persists launch counts and one-time flags for the rate dialog and the promote entry in a single
 * private preferences file. Every accessor goes through prefs, so all keys share that file. Flags
 * only ever go from false to true; no method clears them.
 */
package usage;

import android.content.Context;
import android.content.SharedPreferences;

public class UsageStats {

    private static final String PREF_NAME = "usage_stats";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_RATE_DIALOG_SHOWN = "rate_dialog_shown";
    private static final String KEY_PROMOTE_HIDDEN = "promote_hidden";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPromoteHidden(Context context) {
        return prefs(context).getBoolean(KEY_PROMOTE_HIDDEN, false);
    }

    public static void hidePromote(Context context) {
        prefs(context).edit().putBoolean(KEY_PROMOTE_HIDDEN, true).apply();
    }

    public static class Launches {

        public static void record(Context context) {
            // The count starts at 0, so the first call stores 1. apply writes to disk later but
            // updates memory at once, so getCount right after already sees the new value.
            prefs(context).edit().putInt(KEY_LAUNCH_COUNT, getCount(context) + 1).apply();
        }

        public static int getCount(Context context) {
            return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
        }
    }

    public static class RateDialog {

        public static boolean isShown(Context context) {
            return prefs(context).getBoolean(KEY_RATE_DIALOG_SHOWN, false);
        }

        public static void markShown(Context context) {
            prefs(context).edit().putBoolean(KEY_RATE_DIALOG_SHOWN, true).apply();
        }
    }
}
