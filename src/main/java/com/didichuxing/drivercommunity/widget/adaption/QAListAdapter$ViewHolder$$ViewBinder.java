/*
 * Connects the seven widget fields of a QAListAdapter.ViewHolder to views in the hot answer row
 * and clears them again. bind finds each view by id under source and casts it to the field's type;
 * unbind nulls every field that bind set.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class QAListAdapter$ViewHolder$$ViewBinder<T extends QAListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout,
   * so a missing view shows up here and not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qa_hot_question, "field 'mTVQuestion'");
    target.mTVQuestion = finder.castView(view, R.id.qa_hot_question, "field 'mTVQuestion'");
    view = finder.findRequiredView(source, R.id.qa_hot_name, "field 'mTVName'");
    target.mTVName = finder.castView(view, R.id.qa_hot_name, "field 'mTVName'");
    view = finder.findRequiredView(source, R.id.qa_hot_listened_count, "field 'mTVListenCount'");
    target.mTVListenCount = finder.castView(view, R.id.qa_hot_listened_count, "field 'mTVListenCount'");
    view = finder.findRequiredView(source, R.id.qa_hot_answer_count, "field 'mTVAnswerCount'");
    target.mTVAnswerCount = finder.castView(view, R.id.qa_hot_answer_count, "field 'mTVAnswerCount'");
    view = finder.findRequiredView(source, R.id.qa_hot_icon, "field 'mCIVIcon'");
    target.mCIVIcon = finder.castView(view, R.id.qa_hot_icon, "field 'mCIVIcon'");
    view = finder.findRequiredView(source, R.id.voice_layout, "field 'mRLVoice'");
    target.mRLVoice = finder.castView(view, R.id.voice_layout, "field 'mRLVoice'");
    view = finder.findRequiredView(source, R.id.fftview, "field 'fftView'");
    target.fftView = finder.castView(view, R.id.fftview, "field 'fftView'");
  }

  /**
   * Keep in step with bind: each field assigned there is cleared here.
   */
  @Override public void unbind(T target) {
    target.mTVQuestion = null;
    target.mTVName = null;
    target.mTVListenCount = null;
    target.mTVAnswerCount = null;
    target.mCIVIcon = null;
    target.mRLVoice = null;
    target.fftView = null;
  }
}
