/*
 * Shows a loading dialog with no title and no dimming, and an optional message. setContent stores
 * the message and the cancelable flag. onCreateView strips the title and background and fills in
 * the text if a message was set. onStart then adjusts the window's dim settings.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.sdk.base.res.R;
import com.didi.sdk.util.StringUtils;

public class ProgressDialogFragment extends DialogFragment {

    private String mMessage;

    @Override
    public void dismiss() {
        // Uses the state-loss variant and swallows any exception, so dismissing after the host has
        // saved its state does not crash.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        // With no dialog there is no window to style, so no view is created.
        if (dlg == null) {
            return null;
        }
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View root = inflater.inflate(R.layout.common_loading, container);
        if (!StringUtils.isEmpty(mMessage)) {
            TextView txtView = (TextView) root.findViewById(R.id.txtViewContent);
            txtView.setText(mMessage);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dim flag is set but the amount is zero, so content behind the dialog keeps full
        // brightness.
        lp.dimAmount = 0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    /**
     * The message is read only in onCreateView, so call this before the view is created.
     */
    public void setContent(String msg, boolean cancelable) {
        mMessage = msg;
        setCancelable(cancelable);
    }
}
