/*
 * Connects each widget field of a QADetailAdapter.ViewHolder to its view in the detail row and
 * clears those fields again. bind looks up each of the ten views by resource id under source and
 * casts it to the field's type. unbind sets the same ten fields to null, so the holder no longer
 * references the views.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class QADetailAdapter$ViewHolder$$ViewBinder<T extends QADetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so a layout lacking one of these ids makes bind fail
   * with the quoted field description instead of leaving a null field. castView then converts the
   * view to the declared type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qa_detail_name, "field 'mTVName'");
    target.mTVName = finder.castView(view, R.id.qa_detail_name, "field 'mTVName'");
    view = finder.findRequiredView(source, R.id.qa_detail_audio_length, "field 'mTVLength'");
    target.mTVLength = finder.castView(view, R.id.qa_detail_audio_length, "field 'mTVLength'");
    view = finder.findRequiredView(source, R.id.qa_detail_company, "field 'mTVCompany'");
    target.mTVCompany = finder.castView(view, R.id.qa_detail_company, "field 'mTVCompany'");
    view = finder.findRequiredView(source, R.id.qa_detail_listen, "field 'mTVListen'");
    target.mTVListen = finder.castView(view, R.id.qa_detail_listen, "field 'mTVListen'");
    view = finder.findRequiredView(source, R.id.qa_detail_answer_date, "field 'mTVDate'");
    target.mTVDate = finder.castView(view, R.id.qa_detail_answer_date, "field 'mTVDate'");
    view = finder.findRequiredView(source, R.id.qa_detail_like_num, "field 'mTVLikeNum'");
    target.mTVLikeNum = finder.castView(view, R.id.qa_detail_like_num, "field 'mTVLikeNum'");
    view = finder.findRequiredView(source, R.id.qa_hot_detail_icon, "field 'mIVIcon'");
    target.mIVIcon = finder.castView(view, R.id.qa_hot_detail_icon, "field 'mIVIcon'");
    view = finder.findRequiredView(source, R.id.fftview_detail, "field 'fftView'");
    target.fftView = finder.castView(view, R.id.fftview_detail, "field 'fftView'");
    view = finder.findRequiredView(source, R.id.voice_text, "field 'mTVVoice'");
    target.mTVVoice = finder.castView(view, R.id.voice_text, "field 'mTVVoice'");
    view = finder.findRequiredView(source, R.id.voice_audio, "field 'mRLAudio'");
    target.mRLAudio = finder.castView(view, R.id.voice_audio, "field 'mRLAudio'");
  }

  /**
   * Must clear exactly the fields that bind assigns, so a field added to one method needs the same
   * change in the other.
   */
  @Override public void unbind(T target) {
    target.mTVName = null;
    target.mTVLength = null;
    target.mTVCompany = null;
    target.mTVListen = null;
    target.mTVDate = null;
    target.mTVLikeNum = null;
    target.mIVIcon = null;
    target.fftView = null;
    target.mTVVoice = null;
    target.mRLAudio = null;
  }
}
