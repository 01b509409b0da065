/*
 * Connects NewBulletinActivity's view fields to views found by id in the given source, after the
 * base activity binder has run. Each field is looked up as a required view and cast to its
 * declared type. The add-group button gets no field, only a click listener that calls
 * gotoAddGroup. unbind reverses the field part by nulling each reference.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.didichuxing.drivercommunity.view.OrgFlowLayout;

// Generated code from Butter Knife. Do not modify!
public class NewBulletinActivity$$ViewBinder<T extends NewBulletinActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The base binder runs first, so the inherited fields are bound before this class's own fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field or method for that error message.
    view = finder.findRequiredView(source, R.id.new_bulletin_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.new_bulletin_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.org_flow, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.org_flow, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.bulletin_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.bulletin_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.bulletin_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.bulletin_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.btn_group_expand, "field 'mBtnExpand'");
    target.mBtnExpand = finder.castView(view, R.id.btn_group_expand, "field 'mBtnExpand'");
    view = finder.findRequiredView(source, R.id.bulletin_content_count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.bulletin_content_count, "field 'mCount'");
    // Butter Knife's DebouncingOnClickListener drops taps that arrive before the previous one is
    // handled, so a quick double tap does not open the add-group screen twice.
    view = finder.findRequiredView(source, R.id.btn_add_group, "method 'gotoAddGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoAddGroup();
      }
    });
  }

  /**
   * Only the six fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTopLayout = null;
    target.mFlowLayout = null;
    target.mTitle = null;
    target.mContent = null;
    target.mBtnExpand = null;
    target.mCount = null;
  }
}
