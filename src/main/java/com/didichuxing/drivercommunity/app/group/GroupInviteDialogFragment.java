/*
 * Shows a group invitation as a dialog. onCreateDialog inflates the layout, binds its views, reads
 * the serialized invite from the fragment arguments under "invite" and shows its text. Tapping the
 * background opens the invite page with the invite id, and tapping close only dismisses. Every
 * dismissal records in PermanentPrefs that the invite should no longer be shown.
 */
package com.didichuxing.drivercommunity.app.group;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.UserConfig;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;

public class GroupInviteDialogFragment extends DialogFragment {

    @Bind(R.id.txt_ad_splash)
    TextView content;

    private UserConfig.GroupInvite groupInvite;

    public void showInviteDialog(FragmentManager fragmentManager) {
        super.show(fragmentManager, "group_invite");
    }

    @OnClick(R.id.btn_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.ad_splash_bg)
    public void goDetail() {
        //打开详情页
        if (groupInvite != null) {
            Bundle bundle = new Bundle();
            // The invite id goes under the key "invateId"; this page is opened only when an invite
            // was found in the arguments, but the dialog is dismissed either way.
            bundle.putString("invateId", groupInvite.inviteId);
            UrlRouter.open(getActivity(), "guyu://wave.garmetro.com/driver/group/invite", bundle);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.WaveDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ad_splash, null);
        dialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The caller must put the invite under "invite" before showing; when it is absent,
        // goDetail skips opening the page and the text view keeps its layout default.
        groupInvite = (UserConfig.GroupInvite)getArguments().getSerializable("invite");
        if(groupInvite !=null) {
            content.setText(groupInvite.inviteText);
        }

        return dialog;
    }

    /**
     * Runs for every way the dialog closes, whether close, goDetail or the back key, so the invite
     * is marked as dismissed no matter which one was used.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //无论点击哪里，都标记为已消失
        PermanentPrefs.getInstance().setGroupInviteShow(false);
    }

}
