/*
 * Looks up the app_gridview view in the bound layout and stores it in AppFragment's mGVApp field,
 * then sets that field back to null on unbind.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class AppFragment$$ViewBinder<T extends AppFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the source has no view with this id, so the fragment's layout
    // must contain app_gridview.
    view = finder.findRequiredView(source, R.id.app_gridview, "field 'mGVApp'");
    target.mGVApp = finder.castView(view, R.id.app_gridview, "field 'mGVApp'");
  }

  @Override public void unbind(T target) {
    target.mGVApp = null;
  }
}
