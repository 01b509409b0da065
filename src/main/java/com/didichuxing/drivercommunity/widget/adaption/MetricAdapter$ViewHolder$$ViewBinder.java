/*
 * Connects a MetricAdapter row holder to its two text views. bind finds each id in the source,
 * fails if one is absent, and casts the view to TextView. unbind drops both references.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MetricAdapter$ViewHolder$$ViewBinder<T extends MetricAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.metric_desc, "field 'mTVDesc'");
    target.mTVDesc = finder.castView(view, R.id.metric_desc, "field 'mTVDesc'");
    view = finder.findRequiredView(source, R.id.metric_states, "field 'mTVStates'");
    target.mTVStates = finder.castView(view, R.id.metric_states, "field 'mTVStates'");
  }

  @Override
  public void unbind(T target) {
    target.mTVDesc = null;
    target.mTVStates = null;
  }
}
