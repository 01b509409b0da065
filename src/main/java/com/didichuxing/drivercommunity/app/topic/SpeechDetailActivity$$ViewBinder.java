/*
 * Binds the speech detail screen's views to the activity's fields after the base binder has run,
 * and releases them again on unbind. bind looks up each layout id in source through the finder,
 * then casts the found view to the field's type. unbind sets the same eight fields to null, so the
 * activity stops holding those views.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;

public class SpeechDetailActivity$$ViewBinder<T extends SpeechDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binding runs first, so the inherited fields are set before this screen's own
    // fields.
    super.bind(finder, target, source);

    View view;
    // Each lookup is required. The quoted field description is what the finder reports if the id
    // is not found in source or the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.comment_listview, "field 'mCommentListView'");
    target.mCommentListView = (ListView) finder.castView(view, R.id.comment_listview, "field 'mCommentListView'");
    view = finder.findRequiredView(source, R.id.comment_input, "field 'mCommentInput'");
    target.mCommentInput = (EditText) finder.castView(view, R.id.comment_input, "field 'mCommentInput'");
    view = finder.findRequiredView(source, R.id.comment_send, "field 'mBtnSend'");
    target.mBtnSend = (Button) finder.castView(view, R.id.comment_send, "field 'mBtnSend'");
    view = finder.findRequiredView(source, R.id.speech_detail_layout, "field 'mSpeechDetailLL'");
    target.mSpeechDetailLL = (RelativeLayout) finder.castView(view, R.id.speech_detail_layout, "field 'mSpeechDetailLL'");
    view = finder.findRequiredView(source, R.id.comment_input_layout, "field 'mCommentInputLayout'");
    target.mCommentInputLayout = (RelativeLayout) finder.castView(view, R.id.comment_input_layout, "field 'mCommentInputLayout'");
    view = finder.findRequiredView(source, R.id.speech_detail_empty_view, "field 'mEmptyView'");
    target.mEmptyView = (EmptyViewLayout) finder.castView(view, R.id.speech_detail_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.comment_input_up, "field 'mCommentUpView'");
    target.mCommentUpView = (RelativeLayout) finder.castView(view, R.id.comment_input_up, "field 'mCommentUpView'");
    view = finder.findRequiredView(source, R.id.comment_input_default, "field 'mCommentDefaultView'");
    target.mCommentDefaultView = (RelativeLayout) finder.castView(view, R.id.comment_input_default, "field 'mCommentDefaultView'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first. Then each field assigned in bind is cleared, one for
    // one.
    super.unbind(target);

    target.mCommentListView = null;
    target.mCommentInput = null;
    target.mBtnSend = null;
    target.mSpeechDetailLL = null;
    target.mCommentInputLayout = null;
    target.mEmptyView = null;
    target.mCommentUpView = null;
    target.mCommentDefaultView = null;
  }
}
