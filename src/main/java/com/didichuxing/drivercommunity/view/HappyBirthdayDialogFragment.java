/*
 * Shows a birthday greeting in a dialog that reuses the splash-ad layout, with the greeting in
 * place of its text and a close button that dismisses it. Any dismissal sets the birthday-clicked
 * flag in preferences.
 */
package com.didichuxing.drivercommunity.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;

/**
 * 生日祝福弹窗，关闭后标记为已看过
 */
public class HappyBirthdayDialogFragment extends DialogFragment {

    public void show(FragmentManager fragmentManager) {
        // A fixed tag, so the FragmentManager can find the dialog by it.
        super.show(fragmentManager, "happy_birthday");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.WaveDialog);
        // A null parent means the layout's root params are not applied; the dialog window sizes
        // the content.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ad_splash, null);
        dialog.setContentView(contentView);
        ((TextView) contentView.findViewById(R.id.txt_ad_splash)).setText(R.string.happy_birthday);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including a cancel by back press, so the flag is set however
        // the dialog closes.
        DriverCommunityPrefs.getInstance().setBirthdayClicked(true);
    }
}
