/*
 * Looks up the four views of a group-manager row (icon, name, join time, inviter) by id in source,
 * failing if any is absent. Each view is cast to the type of its field in
 * GroupManagerAdapter.ViewHolder. unbind sets the same four fields back to null.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.garmetro.wave.view.CircleImageView;

public class GroupManagerAdapter$ViewHolder$$ViewBinder<T extends GroupManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'mIVIcon'");
    target.mIVIcon = finder.castView(view, R.id.icon, "field 'mIVIcon'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'mTVName'");
    // Error messages name the holder field, such as mTVJoinTime, not the layout id it is bound
    // from.
    target.mTVName = finder.castView(view, R.id.name, "field 'mTVName'");
    view = (View) finder.findRequiredView(source, R.id.join_time, "field 'mTVJoinTime'");
    target.mTVJoinTime = finder.castView(view, R.id.join_time, "field 'mTVJoinTime'");
    view = (View) finder.findRequiredView(source, R.id.invite_name, "field 'mTVInviter'");
    target.mTVInviter = finder.castView(view, R.id.invite_name, "field 'mTVInviter'");
  }

  @Override
  public void unbind(T target) {
    target.mIVIcon = null;
    target.mTVName = null;
    target.mTVJoinTime = null;
    target.mTVInviter = null;
  }
}
