/*
 * Binds the driver_list view into the fragment's mDriverList field and clears that field on
 * unbind; findRequiredView fails if the layout lacks that id.
 */
package com.didichuxing.drivercommunity.app.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class RankFragment$$ViewBinder<T extends com.didichuxing.drivercommunity.app.rank.RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_list, "field 'mDriverList'");
    target.mDriverList = finder.castView(view, R.id.driver_list, "field 'mDriverList'");
  }

  @Override public void unbind(T target) {
    target.mDriverList = null;
  }
}
