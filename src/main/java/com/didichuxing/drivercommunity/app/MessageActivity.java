/*
 * Message center screen. On create it asks the server for a message summary and shows a new-item
 * dot for each category whose count is positive. Each row opens MessageListActivity with type 1 to
 * 4 (topic, question, answer, like), using the same number as the request code. When a list
 * returns, onActivityResult hides the dot whose request code matches.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.model.MsgSummary;
import com.didichuxing.drivercommunity.utils.Analytics;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity {
    @Bind(R.id.message_topic_new)
    ImageView mTopicNew;
    @Bind(R.id.message_question_new)
    ImageView mQuestionNew;
    @Bind(R.id.message_answer_new)
    ImageView mAnswerNew;
    @Bind(R.id.message_like_new)
    ImageView mLikeNew;

    /**
     * Errors are ignored, so the dots stay as the layout defines them when the summary request
     * fails.
     */
    private ApiCallback<MsgSummary> summaryCallback = new ApiCallback<MsgSummary>() {
        @Override
        public void onSuccess2(MsgSummary result) {
            // Counts above zero show a dot, and zero or negative counts hide it with GONE.
            mTopicNew.setVisibility(result.topic > 0 ? View.VISIBLE : View.GONE);
            mQuestionNew.setVisibility(result.question > 0 ? View.VISIBLE : View.GONE);
            mAnswerNew.setVisibility(result.answer > 0 ? View.VISIBLE : View.GONE);
            mLikeNew.setVisibility(result.like > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError(String errNo, String errMsg) {

        }
    };

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so leaving a list by any means clears its dot. For
        // example, closing the answer list (request code 3) hides mAnswerNew.
        switch (requestCode) {
            case 1:
                mTopicNew.setVisibility(View.GONE);
                break;
            case 2:
                mQuestionNew.setVisibility(View.GONE);
                break;
            case 3:
                mAnswerNew.setVisibility(View.GONE);
                break;
            case 4:
                mLikeNew.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack("消息中心");
        AnswerApi.getMessageSummary(summaryCallback);
    }

    @OnClick(R.id.layout_message_topic)
    public void gotoTopic() {
        Intent intent = new Intent(this, MessageListActivity.class);
        // The type extra and request code are both 1. onActivityResult and
        // MessageListActivity.updateTitle rely on these numbers matching across all four methods.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
        // The event is tracked after the list is started. The other three methods follow the same
        // pattern with their own type and label.
        Analytics.trackEvent("message", "topic");
    }

    @OnClick(R.id.layout_message_question)
    public void gotoQuestion() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 2);
        Analytics.trackEvent("message", "question");
    }

    @OnClick(R.id.layout_message_answer)
    public void gotoAnswer() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("type", 3);
        startActivityForResult(intent, 3);
        Analytics.trackEvent("message", "answer");
    }

    @OnClick(R.id.layout_message_like)
    public void gotoLike() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("type", 4);
        startActivityForResult(intent, 4);
        Analytics.trackEvent("message", "like");
    }
}
