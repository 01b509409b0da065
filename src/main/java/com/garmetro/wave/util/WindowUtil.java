package com.garmetro.wave.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * Sets the alpha of the activity's window: below 1 dims the page behind a popup, 1 restores it.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
