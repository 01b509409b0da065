/*
 * Screen for writing a bulletin: the user picks organizations on BulletinAddGroupActivity, types a
 * title and content, and sends them with DriverApi.publishBulletin. mOrgList is the shared state.
 * onActivityResult and the chip delete listener change it, refreshOrgFlow redraws the chips from
 * it, and updateSendButton and the send handler check it. Focusing or tapping the text fields
 * collapses the organization list behind an expand button. Pressing back with any input asks for
 * confirmation before leaving.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.OrgItem;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.OrgFlowLayout;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;

public class NewBulletinActivity extends BaseActivity {
    @Bind(R.id.new_bulletin_top_layout)
    LinearLayout mTopLayout;
    @Bind(R.id.org_flow)
    OrgFlowLayout mFlowLayout;
    @Bind(R.id.bulletin_title)
    EditText mTitle;
    @Bind(R.id.bulletin_content)
    EditText mContent;
    @Bind(R.id.btn_group_expand)
    TextView mBtnExpand;
    @Bind(R.id.bulletin_content_count)
    TextView mCount;

    /**
     * Used only for the remaining-characters label that updateSendButton refreshes.
     */
    private static final int CONTENT_MAX_LENGTH = 1000;
    /**
     * Stays null until the add-group screen returns a list, which is why getOrgIds,
     * checkIfHasInput and updateSendButton check for null.
     */
    private ArrayList<OrgItem> mOrgList;
    /**
     * Chip for the first organization, placed in the top row; it is kept so the next refresh can
     * remove it before adding a new one.
     */
    private TextView mSingleOrg;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFlowLayout();
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                hideFlowLayout();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit to title or content rechecks the send button and updates the character
            // counter.
            updateSendButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * On success the activity returns RESULT_OK and closes. On failure it only hides the loading
     * indicator, so the user can send again.
     */
    private ApiCallback<NoneResponse> mPublishListener = new ApiCallback<NoneResponse>() {
        @Override
        public void onSuccess2(NoneResponse result) {
            hideLoading();
            ToastUtil.showToastRes(NewBulletinActivity.this, R.string.bulletin_published);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String errNo, String errMsg) {
            hideLoading();
        }

        @Override
        public Object getData() {
            return NewBulletinActivity.this.getNetworkTag();
        }
    };

    private View.OnClickListener mDelOrgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the tapped chip carrying its OrgItem as the view tag; the item is removed
            // from the list and the chips are rebuilt.
            OrgItem item = (OrgItem) v.getTag();
            mOrgList.remove(item);
            refreshOrgFlow();
        }
    };

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_new_bulletin;
    }

    /**
     * For organizations A, B and C, A becomes the chip in the top row, sized to the flow layout's
     * item height, and B and C go into the flow layout. With one organization the flow layout
     * stays empty.
     */
    private void refreshOrgFlow() {
        mFlowLayout.removeAllViews();
        if (mSingleOrg != null) {
            mTopLayout.removeView(mSingleOrg);
            mSingleOrg = null;
        }
        // The first org sits in the top row, the rest go into the flow layout
        if (mOrgList.size() > 0) {
            OrgItem orgItem = mOrgList.get(0);
            mSingleOrg = mFlowLayout.createTextView(orgItem, R.drawable.bg_org_flow_item, mDelOrgListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    mFlowLayout.getTextViewHeight());
            params.gravity = Gravity.CENTER_VERTICAL;
            mTopLayout.addView(mSingleOrg, params);
        }
        if (mOrgList.size() > 1) {
            ArrayList<OrgItem> others = new ArrayList<>();
            others.addAll(mOrgList);
            // Removing index 0 from the copy leaves mOrgList itself unchanged.
            others.remove(0);
            mFlowLayout.addTextViews(others, R.drawable.bg_org_flow_item, mDelOrgListener);
        }
        // Each rebuild hides the expand button; hideFlowLayout shows it again when the flow layout
        // has chips to hide.
        mBtnExpand.setVisibility(View.GONE);
        updateSendButton();
    }

    private void initView() {
        setTitleHasBack(getString(R.string.edit_bulletin));
        setTitleRightText(getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupIds = getOrgIds();
                String title = mTitle.getText().toString();
                String content = mContent.getText().toString();
                // Checks run in order: organizations, then title, then content. The first missing
                // one shows a toast and nothing is sent. Title and content are only trimmed for
                // this test; the untrimmed text is what gets sent.
                if (groupIds.length() == 0) {
                    showToast("");
                } else if (title.trim().length() == 0) {
                    showToast("");
                } else if (content.trim().length() == 0) {
                    showToast("");
                } else {
                    // Every showLoading here is matched by hideLoading in both branches of
                    // mPublishListener.
                    showLoading();
                    DriverApi.publishBulletin(getOrgIds(), title, content, mPublishListener);
                }
            }
        });
        mTitle.addTextChangedListener(mTextWatcher);
        mContent.addTextChangedListener(mTextWatcher);
        // Runs once at setup so the send button starts disabled: no organizations are chosen yet
        // and both fields are empty.
        updateSendButton();
        mBtnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnExpand.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.VISIBLE);
            }
        });
        mBtnExpand.setVisibility(View.GONE);
        mTitle.setOnFocusChangeListener(focusChangeListener);
        mContent.setOnFocusChangeListener(focusChangeListener);
        mTitle.setOnClickListener(onClickListener);
        mContent.setOnClickListener(onClickListener);
    }

    private void hideFlowLayout() {
        // Collapses only when the flow layout holds chips, that is with two or more organizations;
        // with zero or one there is nothing to hide, so the expand button stays hidden.
        if (mFlowLayout.getChildCount() > 0) {
            mBtnExpand.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the organization ids with commas and drops the trailing one: ids 3 and 7 give "3,7". A
     * null or empty list gives "".
     */
    private String getOrgIds() {
        String strOrgIds = "";
        StringBuilder builder = new StringBuilder();
        if (mOrgList != null) {
            for (OrgItem orgItem : mOrgList) {
                builder.append(orgItem.orgId + ",");
            }
            strOrgIds = builder.toString();
            if (strOrgIds.length() > 0) {
                strOrgIds = strOrgIds.substring(0, strOrgIds.length() - 1);
            }
        }
        return strOrgIds;
    }

    private boolean checkIfHasInput() {
        boolean hasOrg = mOrgList != null && mOrgList.size() != 0;
        boolean hasTitle = mTitle.getText().toString().trim().length() != 0;
        boolean hasContent = mContent.getText().toString().trim().length() != 0;
        // Any one of the three counts as unsaved input, while updateSendButton requires all three.
        return hasOrg || hasTitle || hasContent;
    }

    @OnClick(R.id.btn_add_group)
    public void gotoAddGroup() {
        Intent intent = new Intent(this, BulletinAddGroupActivity.class);
        // The current selection is passed along so the picker starts from it; request code 100 is
        // matched in onActivityResult.
        intent.putParcelableArrayListExtra("list", mOrgList);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return that carries data replaces the whole list.
        // The flow layout is then shown expanded.
        if (requestCode == 100 && data != null) {
            mOrgList = data.getParcelableArrayListExtra("list");
            refreshOrgFlow();
            mFlowLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (checkIfHasInput()) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showConfirmDialog() {
        final WaveDialog waveDialog = new WaveDialog(this);
        // The negative button discards the draft and finishes the activity; the positive button
        // only closes the dialog and keeps editing.
        waveDialog.setTitle(R.string.speech_quit_send);
        waveDialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.quit);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waveDialog.dismiss();
                        NewBulletinActivity.this.finish();
                    }
                };
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.continue_edit);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waveDialog.dismiss();
                    }
                };
            }
        });
        waveDialog.showWithCancelable(true);
    }

    private void updateSendButton() {
        boolean hasOrg = mOrgList != null && mOrgList.size() != 0;
        boolean hasTitle = mTitle.getText().toString().trim().length() != 0;
        boolean hasContent = mContent.getText().toString().trim().length() != 0;
        // The send button is the title bar's right text view, looked up by id on every call.
        TextView titleRight = (TextView) findViewById(R.id.right_text);
        titleRight.setEnabled(hasOrg && hasTitle && hasContent);
        // The counter shows 1000 minus the trimmed content length: content "  hello  " trims to 5
        // characters and shows 995.
        mCount.setText(String.valueOf(CONTENT_MAX_LENGTH - mContent.getText().toString().trim().length()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
