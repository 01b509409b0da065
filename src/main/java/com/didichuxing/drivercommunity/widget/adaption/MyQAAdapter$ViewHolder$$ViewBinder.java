/*
 * Binds the six views of a question row to a MyQAAdapter.ViewHolder and releases them. bind looks
 * up each id within source, casts the view to the type of the field it fills and stores it. unbind
 * nulls the same six fields.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MyQAAdapter$ViewHolder$$ViewBinder<T extends MyQAAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qa_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.qa_icon, "field 'icon'");
    // Ids and field names differ here: qa_user_name fills user and qa_state fills mTVState. The
    // quoted description carries the field name used in any failure message.
    view = finder.findRequiredView(source, R.id.qa_user_name, "field 'user'");
    target.user = finder.castView(view, R.id.qa_user_name, "field 'user'");
    view = finder.findRequiredView(source, R.id.qa_company, "field 'company'");
    target.company = finder.castView(view, R.id.qa_company, "field 'company'");
    view = finder.findRequiredView(source, R.id.qa_content, "field 'content'");
    target.content = finder.castView(view, R.id.qa_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.qa_date, "field 'date'");
    target.date = finder.castView(view, R.id.qa_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.qa_state, "field 'mTVState'");
    target.mTVState = finder.castView(view, R.id.qa_state, "field 'mTVState'");
  }

  /**
   * After unbind the holder's fields are null, so bindItem must not run on this holder until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.user = null;
    target.company = null;
    target.content = null;
    target.date = null;
    target.mTVState = null;
  }
}
