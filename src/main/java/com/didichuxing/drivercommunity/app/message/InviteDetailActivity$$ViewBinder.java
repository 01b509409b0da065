/*
 * Fills the invite detail screen's fields once the base binder has run. Each required view is
 * looked up by id and cast into the matching activity field, and the join button also gets a
 * debounced click that calls joinGroup. Unbinding first runs the base unbind, then nulls the same
 * five fields.
 */
package com.didichuxing.drivercommunity.app.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class InviteDetailActivity$$ViewBinder<T extends InviteDetailActivity> extends BaseActivity$$ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txt_invite_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_invite_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_invite_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.txt_invite_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.img_invite_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.img_invite_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.txt_invite_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.txt_invite_content, "field 'mContent'");
    // The join button is both a field and a click target, so a single lookup feeds both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.btn_join_group, "field 'mJoin' and method 'joinGroup'");
    target.mJoin = finder.castView(view, R.id.btn_join_group, "field 'mJoin'");
    // The debouncing listener forwards each accepted click to joinGroup with no arguments; the
    // clicked view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.joinGroup();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These references are dropped so the activity no longer holds the views after unbinding.
    target.mTitle = null;
    target.mDate = null;
    target.mAvatar = null;
    target.mContent = null;
    target.mJoin = null;
  }
}
