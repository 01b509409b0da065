/*
 * Shows a bottom-anchored, full-width dialog with two clickable text rows, and both rows forward
 * taps to one listener supplied by the caller. The listener must be set before the dialog is
 * created. onCreateDialog attaches it to the views only once, right after binding them, so a
 * listener set later is never used by an existing dialog.
 */
package com.didichuxing.drivercommunity.app.group;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class GroupSharedLocationPopupWindow extends DialogFragment {
    @Bind(R.id.hide_location) TextView mTVHideLoaction;
    @Bind(R.id.description) TextView mTVDescription;

    /**
     * Shared by both rows. If it is still null when onCreateDialog runs, neither row gets a click
     * handler.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.WaveDialog);
        View mContentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_dialog_shared_location, null);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MoreMenu);
        // Clearing the decor padding removes the inset that would otherwise keep the content off
        // the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);

        dialog.setContentView(mContentView);
        // Binding must come after inflation and before the listener calls, because the two fields
        // are null until then.
        ButterKnife.bind(this, mContentView);
        mTVHideLoaction.setOnClickListener(clickListener);
        mTVDescription.setOnClickListener(clickListener);

        return dialog;
    }
}
