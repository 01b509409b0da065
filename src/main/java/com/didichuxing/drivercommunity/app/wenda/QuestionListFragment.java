/*
 * Lists a user's questions or answers page by page, 20 at a time, and opens a matching screen when
 * a row is tapped. onViewCreated reads the user id, type and tab position from the arguments.
 * requestData maps them to requestQuestionList or requestAnswerList plus a flag, and every
 * response goes to mCallback. reload, the load-more listener and the callback share mPage: page 1
 * replaces mQuestions, and higher pages append to it. onQuestionClicked uses the same three
 * arguments to choose between the detail screen and the answer-recording screen.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.MyQAList;
import com.didichuxing.drivercommunity.model.QuestionModel;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.widget.adaption.MyQAAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends BaseFragment {

    @Bind(R.id.list)
    MoreListView mListView;

    @Bind(R.id.empty_view)
    EmptyViewLayout mEmptyView;

    @Bind(R.id.line)
    View mLine;

    /**
     * Argument "type": 1 selects question requests, and any other value selects answer requests.
     */
    private int mType;

    private MyQAAdapter mAdapter;
    private List<QuestionModel> mQuestions;
    private String mUserId;

    private int mPage;
    private boolean mHasMore;
    /**
     * Argument "position", the tab index; when mUserId is empty it chooses, together with mType,
     * both the request flag and the click target.
     */
    private int mPosition;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_question_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments mUserId stays null and mType and mPosition stay 0, so requestData asks
        // for the answer list with flag 0.
        if (getArguments() != null){
            mUserId = getArguments().getString("user_id");
            mType = getArguments().getInt("type");
            mPosition = getArguments().getInt("position");
        }
        mPage = 1;
        mQuestions = new ArrayList<>();
        mAdapter = new MyQAAdapter(getActivity(), mQuestions);
        // The adapter must exist before initList attaches it to the list.
        initList();

        requestData();
        showLoading();
    }

    private void onQuestionClicked(QuestionModel model) {
        // Rows with status 2 do nothing when tapped.
        if (model.status == 2){
            return;
        }
        if (!TextUtils.isEmpty(mUserId)){
            openDetail(model, 0);
        }else{
            // Example with no user id: type 2 on tab 0 opens WaitingAnswerActivity, type 1 on tab
            // 0 opens the detail with request code 0, and any other pair opens the detail with
            // request code 1.
            if (mType == 2 && mPosition == 0){
                openWaitingAnswer(model);
            }else if (mType == 1 && mPosition == 0){
                openDetail(model, 0);
            }else{
                openDetail(model, 1);
            }
        }
    }

    private void openDetail(QuestionModel model, int wendaMode) {
        Intent intent = new Intent(getActivity(), QADetailActivity.class);
        intent.putExtra("EXTRA_QUESTION_ID", model.question_id);
        // wendaMode becomes the request code of the activity's startActivityForResult, so the
        // result returns to the hosting activity.
        getActivity().startActivityForResult(intent, wendaMode);
    }

    private void openWaitingAnswer(QuestionModel m){
        Intent intent = new Intent(getActivity(), WaitingAnswerActivity.class);
        intent.putExtra("EXTRA_USER_IMG", m.user_img);
        intent.putExtra("EXTRA_USER_NAME", m.user_name);
        intent.putExtra("EXTRA_COMPANY", m.company);
        intent.putExtra("EXTRA_QUESTION_CONTENT", m.question_content);
        intent.putExtra("EXTRA_QUESTION_ID", m.question_id);
        intent.putExtra("EXTRA_QUESTION_DATE", m.question_date);
        getActivity().startActivityForResult(intent, 0);
    }

    public void reload(){
        mPage = 1;
        requestData();
    }

    private void requestData() {

        // With no user id the flag depends on type and tab: questions send 1 on tab 0 and 0
        // elsewhere, answers the reverse; with a user id both send 1.
        if (TextUtils.isEmpty(mUserId)){
            if (mType == 1){
                if (mPosition == 0){
                    AnswerApi.requestQuestionList(mUserId, 1, mPage, 20, mCallback);
                }else{
                    AnswerApi.requestQuestionList(mUserId, 0, mPage, 20, mCallback);
                }
            }else{
                if (mPosition == 0){
                    AnswerApi.requestAnswerList(mUserId, 0, mPage, 20, mCallback);
                }else{
                    AnswerApi.requestAnswerList(mUserId, 1, mPage, 20, mCallback);
                }
            }
        }else{
            if (mType == 1) {
                AnswerApi.requestQuestionList(mUserId, 1, mPage, 20, mCallback);
            } else {
                AnswerApi.requestAnswerList(mUserId, 1, mPage, 20, mCallback);
            }
        }
    }

    private void initList() {
        mListView.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                requestData();
            }

            @Override
            public boolean isLoadFinished() {
                return !mHasMore;
            }
        });

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the index into mQuestions.
                QuestionModel m = mQuestions.get(position);
                onQuestionClicked(m);
            }
        });
    }

    private ApiCallback<MyQAList> mCallback = new ApiCallback<MyQAList>() {
        @Override
        public void onSuccess2(MyQAList model) {

            if (mPage == 1) {
                mQuestions.clear();
            }
            mQuestions.addAll(model.listMsg);

            mAdapter.setData(mQuestions);
            // A next value of 0 means more pages exist; isLoadFinished returns the negation of
            // this flag to the list.
            mHasMore = model.next == 0;

            // mLine is null once the views are unbound, so the divider and empty-state update is
            // skipped then.
            if (mLine != null){
                if (mQuestions.size() == 0){
                    mLine.setVisibility(View.INVISIBLE);
                    mEmptyView.showEmpty("暂无数据");
                }else{
                    mLine.setVisibility(View.VISIBLE);
                    mEmptyView.hide();
                }
            }
            hideLoading();
        }

        @Override
        public void onFailure(String code, String msg) {
            // Takes back the load-more increment but never goes below page 1, so a failed first
            // page is requested again as page 1.
            if (mPage > 1) {
                mPage--;
            }
            hideLoading();
            if (mListView != null) {
                mListView.onLoadFinished();
            }
        }
    };
}
