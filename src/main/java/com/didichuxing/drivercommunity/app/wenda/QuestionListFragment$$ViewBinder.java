/*
 * Binds the list, the empty view and the divider view of QuestionListFragment from the layout by
 * id, and clears all three fields on unbind.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class QuestionListFragment$$ViewBinder<T extends QuestionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // mLine is declared as a plain View, so no cast is needed.
    target.mLine = view;
  }

  /**
   * After this runs the fields are null, which is why the fragment's callback checks mLine and
   * mListView before using them.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mEmptyView = null;
    target.mLine = null;
  }
}
