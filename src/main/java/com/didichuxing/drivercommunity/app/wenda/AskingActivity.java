/*
 * Screen for writing a question addressed to selected users. The selection arrives in the
 * launching intent and can be changed by opening SearchActivity for a result, while the text box
 * counts down from QUESTION_MAX_LENGTH characters. Send stays disabled until there is non-blank
 * text and at least one selected user; posting sends the text plus a comma-joined list of user
 * ids, and on success opens the question's detail screen and closes. Leaving with a sendable draft
 * asks for confirmation first.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.SearchActivity;
import com.didichuxing.drivercommunity.model.Asking;
import com.didichuxing.drivercommunity.model.QASearchSelected;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.widget.adaption.SelectedItemAdapter;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;

public class AskingActivity extends BaseActivity {

    /**
     * Package-private so the binder class in this package can assign it.
     */
    @Bind(R.id.selected)
     RecyclerView mRVSelected;
    @Bind(R.id.selected_count)
     TextView mCount;
    @Bind(R.id.empty_view)
     LinearLayout mTVEmpty;
    @Bind(R.id.words_limit)
     FrameLayout mETWordsLimit;

    /**
     * Both are looked up inside the words_limit container in initViews rather than bound by
     * annotation.
     */
    private EditText contentInput;
    private TextView maxCountText;
    /**
     * Backing list handed to SelectedItemAdapter; updateSelected replaces its contents in place so
     * the adapter keeps the same list.
     */
    private ArrayList<QASearchSelected> selectedList = new ArrayList<QASearchSelected>();
    private SelectedItemAdapter selectedAdapter;

    private static final int QUESTION_MAX_LENGTH = 80;

    private void initViews() {
        // 初始化返回按钮
        setTitleHasBack(getString(R.string.asking_title));
        // The right-hand title text acts as the send button; updateSendButton enables and disables
        // it.
        super.setTitleRightText(getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAsking();
            }
        });

        contentInput = (EditText) mETWordsLimit.findViewById(R.id.content);
        contentInput.addTextChangedListener(textWatcher);
        maxCountText = (TextView) mETWordsLimit.findViewById(R.id.content_max);
        maxCountText.setText(String.valueOf(QUESTION_MAX_LENGTH));

        mRVSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectedItemAdapter(AskingActivity.this, selectedList);
        mRVSelected.setAdapter(selectedAdapter);
    }

    private void updateSelected(ArrayList<QASearchSelected> selectedList) {
        // Null or empty input only shows the empty view; the previous selection and the count text
        // stay as they were.
        if (selectedList == null || selectedList.size() == 0) {
            mTVEmpty.setVisibility(View.VISIBLE);
            return;
        }
        this.selectedList.clear();
        this.selectedList.addAll(selectedList);
        selectedAdapter.notifyDataSetChanged();
        // Shows, for example, "3/5" for three selected users; the 5 is a fixed part of the label.
        mCount.setText(this.selectedList.size() + "/5");
        mTVEmpty.setVisibility(View.GONE);
    }

    private void loadSelectedFromIntent() {
        // This key differs from the one onActivityResult reads; a missing extra gives null, which
        // updateSelected handles.
        ArrayList<QASearchSelected> selected = (ArrayList<QASearchSelected>) getIntent().getSerializableExtra("SEARCH_SELECTED");
        updateSelected(selected);
        updateSendButton();
    }

    private void submitAsking() {
        // The loading state stays until one of askingCallback's methods hides it.
        showLoading();
        AnswerApi.postQuestion(contentInput.getText().toString(), buildUserIds(), askingCallback);
    }

    /**
     * Joins user ids in list order with commas and no trailing comma, so ids 7, 9 and 12 give
     * "7,9,12"; an empty selection gives an empty string.
     */
    private String buildUserIds() {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        for (QASearchSelected question : selectedList) {
            buffer.append(question.user_id);
            if (i < selectedList.size() - 1) {
                buffer.append(",");
            }
            i++;
        }
        return buffer.toString();
    }

    /**
     * Keeps the remaining-count label up to date and rechecks the send button after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence previousText;
        private int selectionStart, selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 75 typed characters against a limit of 80 shows 5.
            maxCountText.setText(String.valueOf(QUESTION_MAX_LENGTH - s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentInput.getSelectionStart();
            selectionEnd = contentInput.getSelectionEnd();
            // When over the limit, the range from one character before the cursor to the selection
            // end is deleted; a cursor at 81 with no selection removes the character at index 80.
            if (previousText.length() > QUESTION_MAX_LENGTH) {
                s.delete(selectionStart - 1, selectionEnd);
            }
            updateSendButton();
        }
    };

    private void updateSendButton() {
        boolean sendEnabled = canSubmit();
        // Both enabled and clickable are set, so a disabled send text does not call submitAsking.
        mTitleRightText.setEnabled(sendEnabled);
        mTitleRightText.setClickable(sendEnabled);
    }

    private boolean canSubmit() {
        // Whitespace-only text counts as empty, and both a text and at least one selected user are
        // needed.
        return !TextUtils.isEmpty(contentInput.getText().toString().trim()) && !selectedList.isEmpty();
    }

    /**
     * On success the steps run in order: toast, hide loading, log the event, open the detail
     * screen when a response came back, then finish; finish runs even for a null response.
     */
    private ApiCallback<Asking> askingCallback = new ApiCallback<Asking>() {
        @Override
        public void onSuccess2(Asking response) {
            ToastUtil.show(AskingActivity.this, getString(R.string.asking_suc), ToastUtil.ToastType.SUCCESS);
            hideLoading();
            Analytics.trackEvent("new_question");
            if (response != null) {
                Intent intent = new Intent(AskingActivity.this, QADetailActivity.class);
                intent.putExtra("EXTRA_QUESTION_ID", response.speech_id);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void onFailure(String errno, String describe) {
            // Only the loading state is cleared; the draft and the selection stay for another
            // attempt.
            hideLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first, because loadSelectedFromIntent uses the adapter and the
        // content input it creates.
        initViews();
        loadSelectedFromIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one search() uses; for any other result the selection is kept, but
        // the send state is still rechecked below.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ArrayList<QASearchSelected> newSelectedList = (ArrayList<QASearchSelected>) data.getSerializableExtra("EXTRA_SEARCH_SELECTED");
            updateSelected(newSelectedList);
        }
        updateSendButton();
    }

    // ----------------------------- 界面交互事件响应 ----------------------------------------------------

    @OnClick(R.id.search)
    public void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Passes the current selection to the search screen; the new selection comes back through
        // onActivityResult under EXTRA_SEARCH_SELECTED.
        intent.putExtra("EXTRA_ASKING_SEARCH_SELECTED", selectedList);
        startActivityForResult(intent, 0);
    }

    // ----------------------------- 界面事件代理 ----------------------------------------------------

    @Override
    public int getContentViewLayout() {
        return R.layout.asking;
    }

    private void confirmQuit() {
        // Two buttons: continue editing only dismisses the dialog, while quit dismisses it and
        // finishes the activity.
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setDesc(getString(R.string.speech_quit_send));
        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public String getText() {
                return getString(R.string.continue_edit);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
            }

            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public String getText() {
                return getString(R.string.quit);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                };
            }

            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with a sendable draft is intercepted; any other key or state falls
        // through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (canSubmit()) {
                confirmQuit();
                // keep the activity open while the quit dialog is shown
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTitleBackClicked() {
        // Same rule as the back key: a draft that can be sent asks before quitting, anything else
        // closes at once.
        if (canSubmit()) {
            confirmQuit();
        } else {
            finish();
        }
    }

}
