/*
 * Binds a HintViewHolder's create-group button and divider line through ButterKnife by view id,
 * and nulls them on unbind. The line is kept as a plain View, so it needs no cast.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class BaseRankListAdapter$HintViewHolder$$ViewBinder<T extends BaseRankListAdapter.HintViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_create_group, "field 'btnCreate'");
    target.btnCreate = finder.castView(view, R.id.btn_create_group, "field 'btnCreate'");
    // findRequiredView throws if R.id.line is missing, so the hint layout must contain it.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.btnCreate = null;
    target.line = null;
  }
}
