/*
 * Binds the add-group screen's views by ID through ButterKnife's finder. bind first lets the base
 * binder fill the base activity's views. It then looks up six required views, each of which must
 * exist in the layout, or the finder raises an error that names the field. Each view is cast into
 * the matching field on the target. unbind clears the same six fields after the base unbinds its
 * own.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class BulletinAddGroupActivity$$ViewBinder<T extends BulletinAddGroupActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted field description only appears in the finder's error message when the view is
    // absent.
    view = finder.findRequiredView(source, R.id.bulletin_org_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.bulletin_org_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.org_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.org_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.layout_org_selected, "field 'mSelectedLayout'");
    target.mSelectedLayout = finder.castView(view, R.id.layout_org_selected, "field 'mSelectedLayout'");
    view = finder.findRequiredView(source, R.id.org_del_hint, "field 'mDelHint'");
    target.mDelHint = finder.castView(view, R.id.org_del_hint, "field 'mDelHint'");
    view = finder.findRequiredView(source, R.id.layout_org_level, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.layout_org_level, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.scroll_org_selected, "field 'mBottomScrollView'");
    target.mBottomScrollView = finder.castView(view, R.id.scroll_org_selected, "field 'mBottomScrollView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to views of a layout that is going away.
    target.mListView = null;
    target.mContainer = null;
    target.mSelectedLayout = null;
    target.mDelHint = null;
    target.mScrollView = null;
    target.mBottomScrollView = null;
  }
}
