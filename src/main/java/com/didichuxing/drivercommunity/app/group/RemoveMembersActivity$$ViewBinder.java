/*
 * Binds the member list view of the remove-members screen after the base activity's bindings,
 * failing if the id is missing. On unbind, it clears the base fields before nulling the list
 * field.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class RemoveMembersActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.group.RemoveMembersActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.members_list, "field 'mLVMembers'");
    target.mLVMembers = finder.castView(view, R.id.members_list, "field 'mLVMembers'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mLVMembers = null;
  }
}
