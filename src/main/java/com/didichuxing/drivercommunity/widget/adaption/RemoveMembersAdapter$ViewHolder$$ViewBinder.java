/*
 * Connects a RemoveMembersAdapter row holder to its views. bind finds each of the five ids in the
 * source and fails if one is absent. The icon is cast to CircleImageView, the select view to
 * LinearLayout, and the rest to TextView. unbind drops every reference.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.garmetro.wave.view.CircleImageView;

public class RemoveMembersAdapter$ViewHolder$$ViewBinder<T extends RemoveMembersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIVIcon'");
    target.mIVIcon = finder.castView(view, R.id.icon, "field 'mIVIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mTVName'");
    target.mTVName = finder.castView(view, R.id.name, "field 'mTVName'");
    view = finder.findRequiredView(source, R.id.join_time, "field 'mTVJoinTime'");
    target.mTVJoinTime = finder.castView(view, R.id.join_time, "field 'mTVJoinTime'");
    view = finder.findRequiredView(source, R.id.invite_name, "field 'mTVInviter'");
    target.mTVInviter = finder.castView(view, R.id.invite_name, "field 'mTVInviter'");
    view = finder.findRequiredView(source, R.id.select, "field 'mIVSelect'");
    target.mIVSelect = finder.castView(view, R.id.select, "field 'mIVSelect'");
  }

  @Override
  public void unbind(T target) {
    target.mIVIcon = null;
    target.mTVName = null;
    target.mTVJoinTime = null;
    target.mTVInviter = null;
    target.mIVSelect = null;
  }
}
