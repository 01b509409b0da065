/*
 * Binds a FooterViewHolder's load-more TextView and ProgressView through ButterKnife by view id,
 * and nulls both on unbind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.ProgressView;

public class BaseRankListAdapter$FooterViewHolder$$ViewBinder<T extends BaseRankListAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from source. The
    // footer layout must therefore hold both load_more and load_more_progress.
    view = finder.findRequiredView(source, R.id.load_more, "field 'more'");
    target.more = finder.castView(view, R.id.load_more, "field 'more'");
    view = finder.findRequiredView(source, R.id.load_more_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.load_more_progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.more = null;
    target.progress = null;
  }
}
