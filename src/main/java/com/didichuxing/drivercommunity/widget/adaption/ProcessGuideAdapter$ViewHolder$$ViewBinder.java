/*
 * Connects a ProcessGuideAdapter row holder to its title, date and comment views. bind finds each
 * id in the source, fails if one is absent, and casts the view to TextView. unbind drops all three
 * references.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class ProcessGuideAdapter$ViewHolder$$ViewBinder<T extends ProcessGuideAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTVTitle'");
    target.mTVTitle = finder.castView(view, R.id.title, "field 'mTVTitle'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTVDate'");
    target.mTVDate = finder.castView(view, R.id.date, "field 'mTVDate'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mTVComment'");
    target.mTVComment = finder.castView(view, R.id.comment, "field 'mTVComment'");
  }

  @Override
  public void unbind(T target) {
    target.mTVTitle = null;
    target.mTVDate = null;
    target.mTVComment = null;
  }
}
