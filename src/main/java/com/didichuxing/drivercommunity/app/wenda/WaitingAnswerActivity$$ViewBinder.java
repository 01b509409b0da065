/*
 * Lets BaseActivity$$ViewBinder bind the base activity's fields first, then binds the recorder
 * layout and the five asker and question views of WaitingAnswerActivity by id. unbind mirrors
 * this: the superclass clears the base fields, then these six fields are set to null, after which
 * the activity must not touch them.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class WaitingAnswerActivity$$ViewBinder<T extends WaitingAnswerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound before the subclass fields; a missing id in either set throws with
    // the quoted field name.
    super.bind(finder, target, source);

    View view;
    // castView casts each found view to the declared type of its field, for example RecorderLayout
    // here and TextView for the text fields below, so the layout's view types must match.
    view = finder.findRequiredView(source, R.id.recorder, "field 'recorderLayout'");
    target.recorderLayout = finder.castView(view, R.id.recorder, "field 'recorderLayout'");
    view = finder.findRequiredView(source, R.id.qa_hot_detail_icon, "field 'mCIIcon'");
    target.mCIIcon = finder.castView(view, R.id.qa_hot_detail_icon, "field 'mCIIcon'");
    view = finder.findRequiredView(source, R.id.qa_hot_detail_name, "field 'mTVName'");
    target.mTVName = finder.castView(view, R.id.qa_hot_detail_name, "field 'mTVName'");
    view = finder.findRequiredView(source, R.id.qa_hot_detail_company, "field 'mTVCompany'");
    target.mTVCompany = finder.castView(view, R.id.qa_hot_detail_company, "field 'mTVCompany'");
    view = finder.findRequiredView(source, R.id.qa_hot_detail_qestion, "field 'mTVQestion'");
    target.mTVQestion = finder.castView(view, R.id.qa_hot_detail_qestion, "field 'mTVQestion'");
    view = finder.findRequiredView(source, R.id.qa_hot_detail_qestion_date, "field 'mTVDate'");
    target.mTVDate = finder.castView(view, R.id.qa_hot_detail_qestion_date, "field 'mTVDate'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recorderLayout = null;
    target.mCIIcon = null;
    target.mTVName = null;
    target.mTVCompany = null;
    target.mTVQestion = null;
    target.mTVDate = null;
  }
}
