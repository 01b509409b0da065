/*
 * Fills the sign status fragment's four view fields from its inflated view and clears them on
 * unbind. Each view is looked up by id as required, so a missing id fails naming the field, and is
 * then cast to the field's type. Unlike the activity binders it has no base binder to call first.
 */
package com.didichuxing.drivercommunity.app.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class SignStatusFragment$$ViewBinder<T extends SignStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.sticky_layout, "field 'mStickyLayout'");
    target.mStickyLayout = finder.castView(view, R.id.sticky_layout, "field 'mStickyLayout'");
    view = finder.findRequiredView(source, R.id.sticky_content, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.sticky_content, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.bulletin_status_list, "field 'mBulListView'");
    target.mBulListView = finder.castView(view, R.id.bulletin_status_list, "field 'mBulListView'");
    view = finder.findRequiredView(source, R.id.total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.total_num, "field 'mTotalNum'");
  }

  @Override public void unbind(T target) {
    target.mStickyLayout = null;
    target.mEmptyView = null;
    target.mBulListView = null;
    target.mTotalNum = null;
  }
}
