/*
 * Attaches the four views of one bulletin row to a BulletinAdapter.ViewHolder and detaches them
 * again. bind looks up each view by its id inside source and stores it in the matching holder
 * field. unbind clears those fields, so the holder no longer references the row's views.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class BulletinAdapter$ViewHolder$$ViewBinder<T extends BulletinAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bulletin_title, "field 'title'");
    target.title = finder.castView(view, R.id.bulletin_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bulletin_time, "field 'time'");
    target.time = finder.castView(view, R.id.bulletin_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.bulletin_content, "field 'content'");
    target.content = finder.castView(view, R.id.bulletin_content, "field 'content'");
    // readFlag is a plain View, so it is stored without a cast; the other three are cast to the
    // TextView type of their fields.
    view = finder.findRequiredView(source, R.id.bulletin_read_flag, "field 'readFlag'");
    target.readFlag = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.content = null;
    target.readFlag = null;
  }
}
