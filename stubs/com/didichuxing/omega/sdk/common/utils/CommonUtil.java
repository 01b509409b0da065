/* Stand-in for the maker's Omega analytics SDK (com.didichuxing.omega.sdk.common.utils.CommonUtil): the
   device's API level, for the screen collector. */
package com.didichuxing.omega.sdk.common.utils;

import android.os.Build;

public class CommonUtil {

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }
}
