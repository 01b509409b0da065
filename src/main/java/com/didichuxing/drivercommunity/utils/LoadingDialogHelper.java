/*
 * Keeps at most one loading dialog for an activity: showLoading replaces any existing one and
 * dismiss tears it down.
 */
package com.didichuxing.drivercommunity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;

public class LoadingDialogHelper {

    private Dialog dialog;
    private Activity activity;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The reference is cleared again after the catch, so even a dismiss that throws leaves dialog
     * null.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }

    public void showLoading(boolean cancelable) {
        showLoading(cancelable, null, null);
    }

    public void showLoading(boolean cancelable, String message, DialogInterface.OnCancelListener cancelListener) {
        // A null or finishing activity makes this a silent no-op, and any current dialog is left
        // untouched.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        dialog = new Dialog(activity, R.style.WaveDialog_Loading);
        dialog.setContentView(R.layout.wave_loading);

        TextView textView = (TextView) dialog.findViewById(R.id.loading_txt);
        if (textView != null) {
            // A null or empty message falls back to the default loading text resource.
            textView.setText(TextUtils.isEmpty(message) ? activity.getString(R.string.default_loading_txt) : message);
        }

        dialog.setCancelable(cancelable);

        dialog.setOnCancelListener(cancelListener);
        // Touching outside never closes it; only the back key, when cancelable is true, cancels it
        // and fires cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
