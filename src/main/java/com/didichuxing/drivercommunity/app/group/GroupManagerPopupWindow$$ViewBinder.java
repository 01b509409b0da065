/*
 * Binds the five views of the group management popup into GroupManagerPopupWindow fields: the
 * rename and member-management rows as plain Views and the invite, quit and cancel entries as
 * TextViews. No click listeners are attached here, because the popup sets them itself. unbind
 * clears all five fields.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class GroupManagerPopupWindow$$ViewBinder<T extends GroupManagerPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the popup layout must contain each of these ids.
    view = finder.findRequiredView(source, R.id.modify_name, "field 'mLayoutModifyName'");
    target.mLayoutModifyName = view;
    view = finder.findRequiredView(source, R.id.invite, "field 'mInvite'");
    target.mInvite = finder.castView(view, R.id.invite, "field 'mInvite'");
    view = finder.findRequiredView(source, R.id.quit_group, "field 'mTVQuitGroup'");
    target.mTVQuitGroup = finder.castView(view, R.id.quit_group, "field 'mTVQuitGroup'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mTVCancel'");
    target.mTVCancel = finder.castView(view, R.id.cancel, "field 'mTVCancel'");
    view = finder.findRequiredView(source, R.id.group_manage, "field 'mLayoutGroupManage'");
    target.mLayoutGroupManage = view;
  }

  @Override
  public void unbind(T target) {
    target.mLayoutModifyName = null;
    target.mInvite = null;
    target.mTVQuitGroup = null;
    target.mTVCancel = null;
    target.mLayoutGroupManage = null;
  }
}
