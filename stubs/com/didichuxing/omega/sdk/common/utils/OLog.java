/* Stand-in for the maker's Omega analytics SDK (com.didichuxing.omega.sdk.common.utils.OLog): its error
   log, written to Android's log under the tag Omega. */
package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

public class OLog {

    public static void e(String message) {
        Log.e("Omega", message);
    }
}
