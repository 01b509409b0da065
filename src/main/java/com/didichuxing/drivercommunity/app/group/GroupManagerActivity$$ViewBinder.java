/*
 * Binds GroupManagerActivity's views after the base activity binder has bound its own. It finds
 * the toolbar, collapsing title bar, member list, has-group container and no-group view and stores
 * them in the activity, and it makes the create-group button call createGroup. unbind runs the
 * base unbind and then clears the same five fields.
 */
package com.didichuxing.drivercommunity.app.group;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.didichuxing.drivercommunity.widget.subtitle.SubtitleCollapsingToolbarLayout;

public class GroupManagerActivity$$ViewBinder<T extends GroupManagerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the fields it owns are set before this class looks up its own
    // views.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.group_manager_rv, "field 'mRVGroupManager'");
    target.mRVGroupManager = finder.castView(view, R.id.group_manager_rv, "field 'mRVGroupManager'");
    view = finder.findRequiredView(source, R.id.group_member_layout, "field 'mLLGroupMembers'");
    target.mLLGroupMembers = finder.castView(view, R.id.group_member_layout, "field 'mLLGroupMembers'");
    // No cast is needed because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.no_group, "field 'mVNoGroup'");
    target.mVNoGroup = view;
    // Every lookup is required, so a layout missing any of these ids fails at bind time rather
    // than leaving a null field that breaks later.
    view = finder.findRequiredView(source, R.id.btn_create_group, "method 'createGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mRVGroupManager = null;
    target.mLLGroupMembers = null;
    target.mVNoGroup = null;
  }
}
