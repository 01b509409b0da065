/*
 * A WebView preconfigured for hybrid pages. initWebView, run from every constructor, enables
 * JavaScript, DOM storage and geolocation, installs its own WebViewClient and WebChromeClient, and
 * exposes a JsBridge to page scripts. Page start, finish, error, title, progress and link events
 * are forwarded to an optional WebViewCallback set through setWebViewCallBack; without one, only
 * the base classes handle them. File input requests go through showFileChooser, and
 * onShowFileChooser keeps the page's callback in uploadMsg5Plus. The hosting Activity receives the
 * picker result with request code 1 and can read the pending callback and the picker Intent
 * through the getters.
 */
package com.didichuxing.drivercommunity.hybrid.jsbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.utils.FileChooserUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.garmetro.wave.util.SystemUtils;

public class BridgeCommonWebView extends WebView {
    /**
     * The context passed to the constructor; showFileChooser casts it to Activity, so file
     * choosing needs an Activity context.
     */
    private Context context;
    private JsBridge javaScriptBridge;
    /**
     * Pending file-input callbacks: uploadMessage takes a single Uri, and uploadMsg5Plus takes the
     * Uri array set by onShowFileChooser. The cancel listener answers each with null and then
     * clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMsg5Plus;
    /**
     * The last Intent built for the picker, exposed through getIntent.
     */
    private Intent intent;
    private WebViewCallback webViewCallback;

    public BridgeCommonWebView(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    public BridgeCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public BridgeCommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWebView();
    }

    /**
     * Shared chrome client: forwards progress and title changes, routes file input to the chooser
     * dialog and answers geolocation prompts directly.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // The crash reporter's JavaScript monitor is re-attached on every progress update; any
            // exception it throws is swallowed so that progress still reaches the callback.
            try {
                CrashReport.setJavascriptMonitor(view, true);
            } catch (Exception e) {
            }
            super.onProgressChanged(view, newProgress);
            if (webViewCallback != null) webViewCallback.onProgressChanged(newProgress);
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewCallback != null) webViewCallback.changeTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMsg5Plus = filePathCallback;
            showFileChooser();
            // Returning true tells WebView that this view now owns filePathCallback, which must
            // later receive a value, or null on cancel.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The third argument is false, so the grant is not remembered and each later prompt is
            // answered again here.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    /**
     * Keeps link loads in this view unless the callback overrides them, and forwards page start,
     * finish and error events.
     */
    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewCallback != null) webViewCallback.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewCallback != null) webViewCallback.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webViewCallback != null)
                webViewCallback.onReceiveError(view, errorCode, description, failingUrl);
        }

        // 证书校验失败时拒绝加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The callback sees the URL after SystemUtils.decodeUrl, not the raw string WebView
            // passed in.
            String decodeUrl = SystemUtils.decodeUrl(url);
            // With no callback, false lets WebView load the URL itself; otherwise the callback's
            // return decides, and true means it consumed the click.
            return webViewCallback != null ? webViewCallback.shouldOverrideUrlLoading(view, decodeUrl)
                    : false;
        }
    }

    /**
     * Runs before any WebViewCallback can be set; the settings here apply to every page this view
     * loads.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings ws = this.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setBlockNetworkImage(false);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setLoadsImagesAutomatically(true);
        ws.setDatabaseEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        // Appends an app identifier to the platform's default user agent rather than replacing it.
        ws.setUserAgentString(ws.getUserAgentString() + " GuYuApp(ANDROID)/3.2.9");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, an HTTPS page may not load any HTTP subresources.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is on only when the application flags mark the
            // installed build as debuggable.
            setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        setWebViewClient(new BridgeWebViewClient());//view点击在当前view浏览
        setWebChromeClient(chromeClient);//Tilte / 进度条等变化响应
        // Downloads are not handled inside the WebView; the URL is handed to whichever app handles
        // ACTION_VIEW for it.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed because getContext() may not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        // The bridge gets this view so that its replies are evaluated back in the same page.
        javaScriptBridge = new JsBridge(getContext(), this);
        // Page scripts reach the bridge under this name, and only its @JavascriptInterface
        // methods, such as postMessage, are callable from JavaScript.
        addJavascriptInterface(javaScriptBridge, "xiaoJuGuYu");
    }

    /**
     * 显示文件选择器
     */
    public void showFileChooser() {
        // Offers the items in R.array.options, but the click handler ignores which item was
        // picked: every choice launches the same picker, and backing out of the dialog reports
        // null to the page.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.setOnCancelListener(new FileChooserCancelListener());
        mAlertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both storage write and camera permission are required. If either is missing, the
                // pending callbacks are answered with null as if the dialog were cancelled, so the
                // page's input does not stay waiting.
                if (SystemUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    // The Intent is stored in the field before launching. The cast requires
                    // context to be an Activity, and the result returns to its onActivityResult
                    // with request code 1.
                    intent = FileChooserUtils.createFileChooserIntent(context);
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    new FileChooserCancelListener().onCancel(dialog);
                }
            }
        });
        mAlertDialog.show();
    }

    /**
     * Answers any pending file callback with null and clears it, so a stale callback is never
     * reused; it serves both the dialog cancel and the missing-permission case.
     */
    private class FileChooserCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMsg5Plus != null) {
                uploadMsg5Plus.onReceiveValue(null);
                uploadMsg5Plus = null;
            }
        }

    }

    /**
     * Returns the last picker Intent, or null if no dialog item has been chosen yet.
     */
    public Intent getIntent() {
        return intent;
    }

    public JsBridge getJavaScriptBridge() {
        return javaScriptBridge;
    }

    /**
     * These accessors let the host Activity read the pending callback when the picker result
     * arrives, then clear or replace it.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMsg5Plus() {
        return uploadMsg5Plus;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public void setUploadMsg5Plus(ValueCallback<Uri[]> uploadMsg5Plus) {
        this.uploadMsg5Plus = uploadMsg5Plus;
    }

    /**
     * Pass null to stop forwarding; every forwarding site checks for null first.
     */
    public void setWebViewCallBack(WebViewCallback webViewCallBack) {
        this.webViewCallback = webViewCallBack;
    }
}
