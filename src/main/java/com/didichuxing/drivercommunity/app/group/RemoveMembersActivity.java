/*
 * Lists the group members passed in through the GROUP_MEMBERS extra so some can be picked for
 * removal. selectMembers replaces the stored selection, enables the title-bar delete action when
 * the selection is non-empty and shows the count. Tapping delete opens a confirm dialog.
 * Confirming sends the selected entries, joined by commas, to the delete API. Success sets
 * RESULT_OK and finishes the screen, while failure only hides the loading state.
 */
package com.didichuxing.drivercommunity.app.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.widget.adaption.RemoveMembersAdapter;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除组员
 */
public class RemoveMembersActivity extends BaseActivity {
    @Bind(R.id.members_list) ListView mLVMembers;
    /**
     * Holds a copy of the latest selection. The confirm handler reads it when the request is sent,
     * not when the dialog was opened.
     */
    private List<String> selectMembers = new ArrayList<>();

    private ApiCallback<NoneResponse> listener = new ApiCallback<NoneResponse>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String errorNo, String error) {
            hideLoading();
        }
    };

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_remove_members;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleHasBack(this.getString(R.string.group_manage));
        super.setTitleRightText(this.getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WaveDialog dialog = new WaveDialog(RemoveMembersActivity.this);
                dialog.setTitle(getString(R.string.group_delete_members));
                final WaveDialog.DialogButton button1 = new WaveDialog.DialogButton() {
                    @Override
                    public WaveDialog.ButtonType getType() {
                        return WaveDialog.ButtonType.POSITIVE;
                    }

                    @Override
                    public String getText() {
                        return getString(R.string.confirm);
                    }

                    @Override
                    public View.OnClickListener getListener() {
                        return new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The dialog is dismissed before the request is sent, and the
                                // callback then closes the screen on success.
                                DriverApi.deleteGroupDrivers(listToString(selectMembers), listener);
                            }
                        };
                    }
                };

                WaveDialog.DialogButton button2 = new WaveDialog.DialogButton() {
                    @Override
                    public WaveDialog.ButtonType getType() {
                        return WaveDialog.ButtonType.NEGATIVE;
                    }

                    @Override
                    public String getText() {
                        return getString(R.string.cancel);
                    }

                    @Override
                    public View.OnClickListener getListener() {
                        // Cancel supplies no listener of its own.
                        return null;
                    }
                };
                dialog.addButtons(button1, button2);
                dialog.show();
            }
        });
        // initView runs before initData, so the delete action is already disabled when the list is
        // filled.
        initView();
        initData();
    }

    private void initData() {
        // The cast is unchecked. The list holds whatever element type the caller put in the extra,
        // and it is handed to the adapter as is.
        ArrayList list = (ArrayList) getIntent()
                .getSerializableExtra("GROUP_MEMBERS");
        RemoveMembersAdapter adapter = new RemoveMembersAdapter(RemoveMembersActivity.this, list);
        mLVMembers.setAdapter(adapter);
    }

    private void initView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Layout margins are in pixels, not dp.
        params.rightMargin = 10;
        mTitleRightText.setLayoutParams(params);
        // Stays disabled until selectMembers receives a non-empty list.
        mTitleRightText.setEnabled(false);
    }

    public void selectMembers(List<String> selectMembers) {
        // Copying the list, rather than keeping the caller's reference, means later changes to
        // that list do not alter what gets deleted.
        this.selectMembers.clear();
        this.selectMembers.addAll(selectMembers);
        mTitleRightText.setEnabled(!selectMembers.isEmpty());
        // Example: with three entries selected, the label is the delete text plus "(3)". With none
        // selected, it is the bare text and the action is disabled.
        mTitleRightText.setText(getString(R.string.delete)
                + (selectMembers.isEmpty() ? "" : "(" + selectMembers.size() + ")"));
    }

    /**
     * Joins the entries with commas and no spaces, and returns an empty string for a null or empty
     * list. Example: a, b, c becomes "a,b,c".
     */
    private String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Every entry except the last gets a trailing comma.
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }

        return sb.toString();
    }
}
