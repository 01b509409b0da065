package com.didi.one.login.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog of the login screens: showing a new one closes the last.
 */
public class LoadingDialog {

    private static ProgressDialog sDialog;

    public static void show(Activity activity, String message, boolean cancelable) {
        dismiss();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(message);
        sDialog.setCancelable(cancelable);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
