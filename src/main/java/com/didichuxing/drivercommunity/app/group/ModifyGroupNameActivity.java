/*
 * Lets the user edit a group's name and submit it to the server. The group id and current name
 * arrive as intent extras, and the editor starts out holding that name. A text watcher shows the
 * clear button and enables the title-bar complete action only when the text is non-empty and
 * differs from the original. On success the server's name is returned as the GROUP_NAME result
 * extra and the screen closes; on failure only the loading state is hidden.
 */
package com.didichuxing.drivercommunity.app.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.ModifyGroupName;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;

/**
 * 修改组名
 */
public class ModifyGroupNameActivity extends BaseActivity {
    private String mGroupId;
    /**
     * The watcher calls equals on this value, so the screen relies on the GROUP_NAME extra being
     * present.
     */
    private String mGroupName;
    @Bind(R.id.group_name_edit) EditText mETGroupName;
    @Bind(R.id.clear) RelativeLayout mRTClear;
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mRTClear.setVisibility(View.GONE);
                isTitleRightClickable(false);
            } else {
                mRTClear.setVisibility(View.VISIBLE);
                // Example: with original "Team A", typing "Team A" again keeps complete disabled,
                // while "Team B" enables it.
                isTitleRightClickable(!mGroupName.equals(s.toString()));
            }
        }
    };

    private ApiCallback<ModifyGroupName> listener = new ApiCallback<ModifyGroupName>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(ModifyGroupName response) {
            hideLoading();
            Intent intent = new Intent();
            // The name reported by the server, not the typed text, is passed back to the caller.
            intent.putExtra("GROUP_NAME", response.group_name);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(String errorNo, String error) {
            hideLoading();
        }
    };

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_modify_group_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleHasBack(this.getString(R.string.modify_group_name));
        initData();
        initView();
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra("GROUP_ID");
        mGroupName = getIntent().getStringExtra("GROUP_NAME");
    }

    private void initView() {
        mETGroupName.setText(mGroupName);
        // Puts the cursor after the last character.
        mETGroupName.setSelection(mETGroupName.getText().length());
        // The watcher is added after setText, so the initial text does not trigger it. That is why
        // complete is disabled explicitly below.
        mETGroupName.addTextChangedListener(textWatcher);

        setTitleRightText(getString(R.string.complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state shown here is hidden by the callback on both success and
                // failure.
                showLoading();
                DriverApi.renameGroup(mGroupId, mETGroupName.getText().toString(),
                        listener);
            }
        });

        isTitleRightClickable(false);
    }

    /**
     * Emptying the field fires the watcher, which hides this button and disables complete.
     */
    @OnClick(R.id.clear) public void clear() {
        mETGroupName.setText("");
    }
}
