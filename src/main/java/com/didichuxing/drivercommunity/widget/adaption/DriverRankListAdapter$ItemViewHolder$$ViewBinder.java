/*
 * Looks up each view of a rank row by resource id through the ButterKnife Finder, casts it with
 * castView to the type of its field, and stores it on the target; unbind sets the same eight
 * fields back to null. The quoted field descriptions are only passed along for the error raised
 * when a required view is missing or has the wrong type. The two header binders extend this class
 * and call it first, so headers get these row fields too.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class DriverRankListAdapter$ItemViewHolder$$ViewBinder<T extends DriverRankListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.rank_img, "field 'rankImg'");
    target.rankImg = finder.castView(view, R.id.rank_img, "field 'rankImg'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'name'");
    target.name = finder.castView(view, R.id.driver_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.driver_data, "field 'data'");
    target.data = finder.castView(view, R.id.driver_data, "field 'data'");
    view = finder.findRequiredView(source, R.id.driver_expand, "field 'expandArrow'");
    target.expandArrow = finder.castView(view, R.id.driver_expand, "field 'expandArrow'");
    // rank_expand is kept as a plain View because the adapter only changes its visibility.
    view = finder.findRequiredView(source, R.id.rank_expand, "field 'expandLayout'");
    target.expandLayout = view;
    view = finder.findRequiredView(source, R.id.expand_1, "field 'expand1'");
    target.expand1 = finder.castView(view, R.id.expand_1, "field 'expand1'");
    view = finder.findRequiredView(source, R.id.expand_2, "field 'expand2'");
    target.expand2 = finder.castView(view, R.id.expand_2, "field 'expand2'");
  }

  @Override public void unbind(T target) {
    target.rank = null;
    target.rankImg = null;
    target.name = null;
    target.data = null;
    target.expandArrow = null;
    target.expandLayout = null;
    target.expand1 = null;
    target.expand2 = null;
  }
}
