/*
 * Looks up the sticky container, the pinned-header list and the total-count label of
 * BulletinStatusFragment in its root view and assigns them to the fragment's fields; unbind nulls
 * them so the fragment stops holding the views.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class BulletinStatusFragment$$ViewBinder<T extends com.didichuxing.drivercommunity.app.bulletin.BulletinStatusFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * No superclass binder runs here; every id must exist in the fragment layout or the lookup fails
   * naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.sticky_layout, "field 'mStickyLayout'");
    target.mStickyLayout = finder.castView(view, R.id.sticky_layout, "field 'mStickyLayout'");
    view = finder.findRequiredView(source, R.id.bulletin_status_list, "field 'mBulListView'");
    target.mBulListView = finder.castView(view, R.id.bulletin_status_list, "field 'mBulListView'");
    view = finder.findRequiredView(source, R.id.total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.total_num, "field 'mTotalNum'");
  }

  @Override public void unbind(T target) {
    target.mStickyLayout = null;
    target.mBulListView = null;
    target.mTotalNum = null;
  }
}
