/*
 * Binds the four views SignStatusFragment uses from the fragment's view into its fields: the
 * sticky container, the empty-state wrapper, the pinned-header list and the total-count text. It
 * nulls them again on unbind and, unlike the activity binder, has no parent binder to call.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

// Generated code from Butter Knife. Do not modify!
public class SignStatusFragment$$ViewBinder<T extends com.didichuxing.drivercommunity.app.sign.manager.SignStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing, so the fragment's layout must define all four ids.
    view = finder.findRequiredView(source, R.id.sticky_layout, "field 'mStickyLayout'");
    target.mStickyLayout = finder.castView(view, R.id.sticky_layout, "field 'mStickyLayout'");
    view = finder.findRequiredView(source, R.id.sticky_content, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.sticky_content, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.bulletin_status_list, "field 'mBulListView'");
    target.mBulListView = finder.castView(view, R.id.bulletin_status_list, "field 'mBulListView'");
    view = finder.findRequiredView(source, R.id.total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.total_num, "field 'mTotalNum'");
  }

  @Override
  public void unbind(T target) {
    target.mStickyLayout = null;
    target.mEmptyView = null;
    target.mBulListView = null;
    target.mTotalNum = null;
  }
}
