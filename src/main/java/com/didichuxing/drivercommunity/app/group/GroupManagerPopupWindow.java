/*
 * A menu dialog for group actions that sits at the bottom of the screen and spans its full width.
 * The host sets a click listener and a leader flag, and onCreateDialog applies both when the
 * dialog is built. The rename and member-management rows appear only for leaders. All five
 * entries, cancel included, report to the same listener, which decides by view id what to do and
 * closes the dialog.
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

/**
 * 群管理底部弹出框
 */
public class GroupManagerPopupWindow extends DialogFragment {

    @Bind(R.id.modify_name)
    View mLayoutModifyName;

    @Bind(R.id.invite)
    TextView mInvite;

    @Bind(R.id.quit_group)
    TextView mTVQuitGroup;

    @Bind(R.id.cancel)
    TextView mTVCancel;

    @Bind(R.id.group_manage)
    View mLayoutGroupManage;

    private View.OnClickListener clickListener;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is built; later changes do
     * not affect a dialog that is already open.
     */
    private boolean groupLeader;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setGroupLeader(boolean groupLeader) {
        this.groupLeader = groupLeader;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.WaveDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_group_manager, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MoreMenu);
        // Zero decor padding together with MATCH_PARENT width lets the sheet span the whole screen
        // width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(contentView);

        ButterKnife.bind(this, contentView);
        mLayoutModifyName.setVisibility(groupLeader ? View.VISIBLE : View.GONE);
        mLayoutGroupManage.setVisibility(groupLeader ? View.VISIBLE : View.GONE);
        // The cancel entry has no handler of its own and relies on the shared listener to close
        // the popup.
        mLayoutModifyName.setOnClickListener(clickListener);
        mLayoutGroupManage.setOnClickListener(clickListener);
        mInvite.setOnClickListener(clickListener);
        mTVQuitGroup.setOnClickListener(clickListener);
        mTVCancel.setOnClickListener(clickListener);
        return dialog;
    }
}
