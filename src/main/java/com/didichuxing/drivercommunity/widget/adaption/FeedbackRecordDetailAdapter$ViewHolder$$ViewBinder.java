/*
 * Binds the five views of a feedback record row onto a FeedbackRecordDetailAdapter.ViewHolder by
 * resource id, casting each to its field's type, and sets them back to null on unbind.
 * findRequiredView makes every id mandatory, so a row layout missing one of them fails during
 * bind. The quoted strings only name the field in that failure's message.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class FeedbackRecordDetailAdapter$ViewHolder$$ViewBinder<T extends FeedbackRecordDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record_content, "field 'mRecordContent'");
    target.mRecordContent = finder.castView(view, R.id.record_content, "field 'mRecordContent'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.record_img, "field 'mRecordImg'");
    target.mRecordImg = finder.castView(view, R.id.record_img, "field 'mRecordImg'");
    view = finder.findRequiredView(source, R.id.record_time, "field 'mRecordTime'");
    target.mRecordTime = finder.castView(view, R.id.record_time, "field 'mRecordTime'");
  }

  @Override public void unbind(T target) {
    target.mRecordContent = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mRecordImg = null;
    target.mRecordTime = null;
  }
}
