/*
 * Binds the bulletin detail screen's three text views into the activity's title, date and content
 * fields after the base class has bound its own views. Unbind clears the same three fields.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class BulletinDetailActivity$$ViewBinder<T extends BulletinDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the id is missing and names the quoted field, so the bulletin
    // detail layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.bulletin_detail_title, "field 'title'");
    target.title = finder.castView(view, R.id.bulletin_detail_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bulletin_detail_time, "field 'date'");
    target.date = finder.castView(view, R.id.bulletin_detail_time, "field 'date'");
    view = finder.findRequiredView(source, R.id.bulletin_detail_content, "field 'content'");
    target.content = finder.castView(view, R.id.bulletin_detail_content, "field 'content'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.title = null;
    target.date = null;
    target.content = null;
  }
}
