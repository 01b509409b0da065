/*
 * Hosts a bridge-enabled web view in a fragment, loads an address built from its arguments, and
 * passes web view events on to an optional outer callback. onCreateView reads PARAM_URL, appends
 * the other string arguments as query parameters, lets a listener register JS handlers, adds
 * from=native and loads the page. Most WebViewCallback methods simply forward to mWebViewCallBack
 * when it is set; tel: links and the progress bar are the only callback work done here. onDestroy
 * removes the bridge handlers and callback links before destroying the web view.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.handler.BaseHandler;
import com.didichuxing.drivercommunity.hybrid.jsbridge.BridgeCommonWebView;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsBridge;
import com.didichuxing.drivercommunity.hybrid.jsbridge.WebViewCallback;
import com.garmetro.wave.util.PhoneHelper;
import com.garmetro.wave.util.SystemUtils;

public class BrowserFragment extends BaseFragment implements WebViewCallback {

    /**
     * Must already be populated when onCreateView returns from super, since it is used right
     * after; set to null in onDestroy once destroyed.
     */
    @Bind(R.id.webview)
    BridgeCommonWebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar mProgress;
    private FrameLayout mRootView;
    /**
     * Outer listener for every forwarded event; while null, events are dropped after any local
     * handling.
     */
    private WebViewCallback mWebViewCallBack;
    /**
     * Taken from the web view in onCreateView, so registerHandler, unRegisterHandler and
     * removeAllHandlers only work after that point.
     */
    private JsBridge mJavascriptBridge;
    private String mUrl;
    /**
     * Must be set before onCreateView to take effect, because it is called only there.
     */
    private RegisterHandlerListener mOnRegisterHandler;

    /**
     * Progress bar updates are skipped unless setShowProgress(true) was called; the outer callback
     * still gets every progress value.
     */
    private boolean mShowProgress = false;

    /**
     * Append the args to the base url.
     * The keys "PARAM_URL", "showtitle" and "param_page_name" are skipped.
     *
     * @param base the base url to append to
     * @param args the args to append
     * @return the appended string
     */
    private String appendParams(String base, Bundle args) {
        // Example: base "a/b" with args PARAM_URL and id="7" gives "a/b?id=7"; a key with no
        // string value is appended with an empty value.
        if (args != null && !args.isEmpty()) {
            Uri.Builder builder = Uri.parse(base).buildUpon();
            for (String k : args.keySet()) {
                if (!"PARAM_URL".equals(k) && !"showtitle".equals(k) && !"param_page_name".equals(k)) {
                    String v = args.getString(k);
                    builder.appendQueryParameter(k, v == null ? "" : v);
                }
            }
            return builder.build().toString();
        } else {
            // With no args the base is returned unchanged.
            mLogger.d("string params is null");
        }
        return base;
    }

    @Override
    public void changeTitle(WebView view, String title) {
        if (mWebViewCallBack != null) {
            mWebViewCallBack.changeTitle(view, title);
        }
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_web_browser;
    }

    public Intent getIntent() {
        return mWebView.getIntent();
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mWebView.getUploadMessage();
    }

    public ValueCallback<Uri[]> getUploadMsg5Plus() {
        return mWebView.getUploadMsg5Plus();
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * @return true if the webview's history is not empty and the previous page is displayed
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            // Reported after goBack, so the outer callback sees the history step only when one
            // actually happened.
            onPageGoBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout; the cast assumes its root is a FrameLayout.
        mRootView = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        // Arguments are required here; PARAM_URL is the base address and is kept out of the
        // appended query by appendParams.
        String url = args.getString("PARAM_URL");
        mUrl = appendParams(url, args);

        mJavascriptBridge = mWebView.getJavaScriptBridge();
        mWebView.setWebViewCallBack(this);
        // Runs after the bridge is fetched and before loadUrl, so handlers registered here exist
        // before the page's scripts start.
        if (mOnRegisterHandler != null) {
            mOnRegisterHandler.onRegister();
        }

        // from=native is only added to a non-empty address; an empty one is still handed to
        // loadUrl.
        if (!TextUtils.isEmpty(mUrl)) {
            mUrl = SystemUtils.appendQuery(mUrl, "from=native");
        }
        mLogger.d("try to load url:\n" + mUrl);
        mWebView.loadUrl(mUrl);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The JS interface, handlers and both callback links are removed before destroy, so
        // nothing in the web view still points back at this fragment.
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("xiaoJuGuYu");
            removeAllHandlers();
            setWebViewCallBack(null);
            mWebView.setWebViewCallBack(null);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling the field makes the check above skip teardown if onDestroy runs again.
            mWebView = null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mWebViewCallBack != null) {
            mWebViewCallBack.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageGoBack() {
        if (mWebViewCallBack != null) {
            mWebViewCallBack.onPageGoBack();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mWebViewCallBack != null) {
            mWebViewCallBack.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (mProgress != null && mShowProgress) {
            mProgress.setProgress(newProgress);
            // At 100 the bar is hidden; any lower value shows it again, so a later load that
            // reports 10 brings it back.
            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);
            } else if (mProgress.getVisibility() != View.VISIBLE) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }
        if (mWebViewCallBack != null) {
            mWebViewCallBack.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceiveError(View view, int errorCode, String description, String failingUrl) {
        if (mWebViewCallBack != null) {
            mWebViewCallBack.onReceiveError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Registers a JS handler under the given name.
     *
     * @param handler     the handler name
     * @param baseHandler the handler to register
     */
    public void registerHandler(String handler, BaseHandler baseHandler) {
        mJavascriptBridge.registerHandler(handler, baseHandler);
    }

    public void removeAllHandlers() {
        mJavascriptBridge.clearHandlers();
    }

    public void setOnRegisterHandler(RegisterHandlerListener onRegisterHandler) {
        mOnRegisterHandler = onRegisterHandler;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        mWebView.setUploadMessage(uploadMessage);
    }

    public void setUploadMsg5Plus(ValueCallback<Uri[]> uploadMsg5Plus) {
        mWebView.setUploadMsg5Plus(uploadMsg5Plus);
    }

    public void setWebViewCallBack(WebViewCallback webViewCallBack) {
        mWebViewCallBack = webViewCallBack;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        mLogger.d("shouldOverrideUrlLoading\n" + url);
        // "tel:123" splits into ["tel", "123"] and dials 123; a bare "tel:" splits into one part,
        // so nothing is dialed.
        if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            String[] parts = url.split(":");
            if (parts.length > 1) {
                try {
                    PhoneHelper.dialPhone(getActivity(), parts[1]);
                } catch (Exception e) {
                    // dialing failed; the url is still treated as handled
                }
            }
            // Every tel: address is consumed here and never reaches the outer callback.
            return true;
        } else if (mWebViewCallBack != null) {
            // Other addresses are decided by the outer callback; without one the result is false.
            return mWebViewCallBack.shouldOverrideUrlLoading(webview, url);
        }
        return false;
    }

    public boolean stackTooLong() {
        // True once the back-forward list holds two or more entries, e.g. after moving from the
        // first page to a second.
        return mWebView.copyBackForwardList().getSize() > 1;
    }

    public void unRegisterHandler(String handler) {
        mJavascriptBridge.removeHandler(handler);
    }

    /**
     * Gives the host its one hook where the bridge exists but the page has not yet started
     * loading.
     */
    public interface RegisterHandlerListener {
        void onRegister();
    }
}
