/*
 * Connects a MessageListAdapter row holder to the views of its row. bind looks up each of the five
 * ids in the source and stores the view in the matching holder field, and unbind clears those
 * fields again.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MessageListAdapter$ViewHolder$$ViewBinder<T extends MessageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the row, and the quoted field name is what
    // its error message reports. castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.bulletin_title, "field 'title'");
    target.title = finder.castView(view, R.id.bulletin_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bulletin_time, "field 'time'");
    target.time = finder.castView(view, R.id.bulletin_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.bulletin_read_flag, "field 'readFlag'");
    // readFlag and mLine are declared as plain View, so they are stored without a cast.
    target.readFlag = view;
    view = finder.findRequiredView(source, R.id.bulletin_unread, "field 'mUnread'");
    target.mUnread = finder.castView(view, R.id.bulletin_unread, "field 'mUnread'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.readFlag = null;
    target.mUnread = null;
    target.mLine = null;
  }
}
