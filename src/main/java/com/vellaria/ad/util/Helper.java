/*
 * Reports whether the device is interactive, and treats a missing PowerManager as screen off.
 */
package com.vellaria.ad.util;

import android.content.Context;
import android.os.PowerManager;

public class Helper {

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
