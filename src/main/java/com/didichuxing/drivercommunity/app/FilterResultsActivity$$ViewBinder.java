/*
 * Binds FilterResultsActivity's list, empty view, count text and two sort headers after the base
 * binder has bound its own views. Each header is both a field and a debounced click target that
 * calls serverScore or chargeTime; unbind nulls the five fields it set, after the base class
 * clears its own.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class FilterResultsActivity$$ViewBinder<T extends FilterResultsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.result_lv, "field 'mLVResult'");
    target.mLVResult = finder.castView(view, R.id.result_lv, "field 'mLVResult'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
    // The message names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = finder.findRequiredView(source, R.id.server_score, "field 'mTVServerScore' and method 'serverScore'");
    target.mTVServerScore = finder.castView(view, R.id.server_score, "field 'mTVServerScore'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.serverScore();
      }
    });
    view = finder.findRequiredView(source, R.id.charge_time, "field 'mTVChargeTime' and method 'chargeTime'");
    target.mTVChargeTime = finder.castView(view, R.id.charge_time, "field 'mTVChargeTime'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chargeTime();
      }
    });
    view = finder.findRequiredView(source, R.id.count, "field 'mTVCount'");
    target.mTVCount = finder.castView(view, R.id.count, "field 'mTVCount'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLVResult = null;
    target.mEmptyView = null;
    target.mTVServerScore = null;
    target.mTVChargeTime = null;
    target.mTVCount = null;
  }
}
