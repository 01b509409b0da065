/*
 * Binds the pull-to-refresh frame, the list view and the empty-state view of the headquarter
 * direct screen to the activity's fields by id, after the base binder's own fields. Every lookup
 * is required, so a missing id fails with the quoted field description, and unbind sets the same
 * three fields back to null after the base unbind.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;

public class HeadquarterDirecActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.HeadquarterDirecActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_msg_ptr, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.list_msg_ptr, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.headquarter_direct_lv, "field 'mLVHeadquarterDirect'");
    target.mLVHeadquarterDirect = finder.castView(view, R.id.headquarter_direct_lv, "field 'mLVHeadquarterDirect'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPtrFrameLayout = null;
    target.mLVHeadquarterDirect = null;
    target.mEmptyView = null;
  }
}
