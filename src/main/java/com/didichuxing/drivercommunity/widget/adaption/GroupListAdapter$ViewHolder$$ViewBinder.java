/*
 * Wires the six views of a group-list row into the fields of GroupListAdapter.ViewHolder, and
 * clears them again. bind looks up each view by id in source through the Butter Knife Finder,
 * which fails if an id is absent. It then casts the view to the field's type. unbind nulls the
 * same six fields so the holder no longer refers to the row's views.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class GroupListAdapter$ViewHolder$$ViewBinder<T extends GroupListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted string names the field in the error raised when this id is not found in source.
    view = (View) finder.findRequiredView(source, R.id.group_select, "field 'selected'");
    target.selected = finder.castView(view, R.id.group_select, "field 'selected'");
    view = (View) finder.findRequiredView(source, R.id.group_name, "field 'name'");
    target.name = finder.castView(view, R.id.group_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.next_level, "field 'next'");
    target.next = finder.castView(view, R.id.next_level, "field 'next'");
    view = (View) finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    // The three divider fields are declared as plain View, so the found view is stored without a
    // cast.
    target.mTopLine = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mBottomLine = view;
    view = (View) finder.findRequiredView(source, R.id.inner_line, "field 'mInnerLine'");
    target.mInnerLine = view;
  }

  @Override
  public void unbind(T target) {
    target.selected = null;
    target.name = null;
    target.next = null;
    target.mTopLine = null;
    target.mBottomLine = null;
    target.mInnerLine = null;
  }
}
