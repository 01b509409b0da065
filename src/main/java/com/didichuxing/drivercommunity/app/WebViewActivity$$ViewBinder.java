/*
 * ButterKnife binder for WebViewActivity: bind runs the base binding, then finds the required view
 * with id webView1 and casts it into mWebView. unbind runs the base unbind and nulls mWebView.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class WebViewActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.WebViewActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webView1, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webView1, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
  }
}
