/*
 * Connects the eight fields of a RankListAdapter.ViewHolder to views in the rank row and clears
 * them again. Three fields are plain View, so bind assigns them directly; the TextView fields go
 * through castView.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class RankListAdapter$ViewHolder$$ViewBinder<T extends RankListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if the layout lacks an id, so every field
   * is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_num, "field 'mRankNum'");
    target.mRankNum = finder.castView(view, R.id.rank_num, "field 'mRankNum'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mDriverName'");
    target.mDriverName = finder.castView(view, R.id.driver_name, "field 'mDriverName'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mOrderAmount'");
    target.mOrderAmount = finder.castView(view, R.id.order_amount, "field 'mOrderAmount'");
    view = finder.findRequiredView(source, R.id.rank_item, "field 'mRankItem'");
    target.mRankItem = view;
    view = finder.findRequiredView(source, R.id.rank_more, "field 'mRankMore'");
    target.mRankMore = view;
    view = finder.findRequiredView(source, R.id.online_time, "field 'mOnLineTime'");
    target.mOnLineTime = finder.castView(view, R.id.online_time, "field 'mOnLineTime'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'mServiceTime'");
    target.mServiceTime = finder.castView(view, R.id.service_time, "field 'mServiceTime'");
    view = finder.findRequiredView(source, R.id.rank_line, "field 'mRankLine'");
    target.mRankLine = view;
  }

  /**
   * Clears exactly the fields that bind sets, so adding a field means changing both methods.
   */
  @Override public void unbind(T target) {
    target.mRankNum = null;
    target.mDriverName = null;
    target.mOrderAmount = null;
    target.mRankItem = null;
    target.mRankMore = null;
    target.mOnLineTime = null;
    target.mServiceTime = null;
    target.mRankLine = null;
  }
}
