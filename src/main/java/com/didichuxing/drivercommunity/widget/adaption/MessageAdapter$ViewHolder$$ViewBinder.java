/*
 * Connects the four views of a message row to a MessageAdapter.ViewHolder. bind finds each id
 * inside source and casts the view to the field's type, and unbind sets every field back to null.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids makes bind fail. The quoted
   * field description names the field that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.message_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.message_title, "field 'title'");
    target.title = finder.castView(view, R.id.message_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'time'");
    target.time = finder.castView(view, R.id.message_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.message_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.message_desc, "field 'desc'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.time = null;
    target.desc = null;
  }
}
