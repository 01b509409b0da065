package com.garmetro.wave.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Density and screen-size helpers. dpToPx reads the system density, so it also serves static
 * initializers that have no Context.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
