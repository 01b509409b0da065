/*
 * Binds the message center's four new-item indicator images, and wires each of the four row
 * layouts to its navigation method in MessageActivity: topic, question, answer and like. The super
 * calls bind and unbind the base class views first. Unbind clears only the four image fields,
 * because the row layouts are never stored.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws when an id is missing and names the quoted field or method, so the
    // message layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.message_topic_new, "field 'mTopicNew'");
    target.mTopicNew = finder.castView(view, R.id.message_topic_new, "field 'mTopicNew'");
    view = finder.findRequiredView(source, R.id.message_question_new, "field 'mQuestionNew'");
    target.mQuestionNew = finder.castView(view, R.id.message_question_new, "field 'mQuestionNew'");
    view = finder.findRequiredView(source, R.id.message_answer_new, "field 'mAnswerNew'");
    target.mAnswerNew = finder.castView(view, R.id.message_answer_new, "field 'mAnswerNew'");
    view = finder.findRequiredView(source, R.id.message_like_new, "field 'mLikeNew'");
    target.mLikeNew = finder.castView(view, R.id.message_like_new, "field 'mLikeNew'");
    // The rows are looked up only to attach debouncing listeners that call the target's methods.
    // The local view variable is reused for each lookup.
    view = finder.findRequiredView(source, R.id.layout_message_topic, "method 'gotoTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoTopic();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message_question, "method 'gotoQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoQuestion();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message_answer, "method 'gotoAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoAnswer();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message_like, "method 'gotoLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoLike();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTopicNew = null;
    target.mQuestionNew = null;
    target.mAnswerNew = null;
    target.mLikeNew = null;
  }
}
