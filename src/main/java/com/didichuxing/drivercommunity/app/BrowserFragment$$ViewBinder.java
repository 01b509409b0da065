/*
 * Fills a BrowserFragment's progress bar and bridge web view fields from views found by id in the
 * given source, and clears both again on unbind.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.jsbridge.BridgeCommonWebView;

public class BrowserFragment$$ViewBinder<T extends BrowserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so both views
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = finder.<ProgressBar>castView(view, R.id.progress_bar, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.<BridgeCommonWebView>castView(view, R.id.webview, "field 'mWebView'");
  }

  /**
   * Only the references are dropped here; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mProgress = null;
    target.mWebView = null;
  }
}
