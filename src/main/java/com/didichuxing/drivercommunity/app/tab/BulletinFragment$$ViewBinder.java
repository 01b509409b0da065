/*
 * Copies three views from the target's layout into its ptrLayout, mListView and mEmptyView fields
 * on bind, and nulls the same fields on unbind. Every lookup is required, so a layout missing one
 * of these ids makes binding fail, naming the field.
 */
package com.didichuxing.drivercommunity.app.tab;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class BulletinFragment$$ViewBinder<T extends BulletinFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ptrLayout = finder.castView(finder.findRequiredView(source, R.id.message_list_ptr, "field 'ptrLayout'"), R.id.message_list_ptr, "field 'ptrLayout'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_message, "field 'mListView'"), R.id.list_message, "field 'mListView'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Clears exactly the fields bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ptrLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
