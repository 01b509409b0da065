/*
 * Activity that hosts a BrowserFragment in frame_webview and connects it to the app. onCreate sets
 * up the title bar from intent extras, passes the remaining extras to the fragment as arguments
 * and adds it; the fragment later calls back into registerBridgeHandlers to map JavaScript bridge
 * names to handler objects. File chooser results and permission results are routed back to the
 * fragment's pending upload callbacks. A share button appears when the extras enable sharing or
 * when setShareStatus gets a valid ShareInfo; showShareDialog builds or reuses mShareData and
 * hands it to WechatShareHelper.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.handler.BaseHandler;
import com.didichuxing.drivercommunity.hybrid.handler.LocateCityHandler;
import com.didichuxing.drivercommunity.hybrid.handler.LogEventHandler;
import com.didichuxing.drivercommunity.hybrid.handler.LogoutHandler;
import com.didichuxing.drivercommunity.hybrid.handler.NavigationHandler;
import com.didichuxing.drivercommunity.hybrid.handler.RequestHandler;
import com.didichuxing.drivercommunity.hybrid.handler.SetCityHandler;
import com.didichuxing.drivercommunity.hybrid.handler.SetHomeOrgHandler;
import com.didichuxing.drivercommunity.hybrid.handler.ShareHandler;
import com.didichuxing.drivercommunity.hybrid.handler.ToastHandler;
import com.didichuxing.drivercommunity.hybrid.handler.UserInfoHandler;
import com.didichuxing.drivercommunity.hybrid.jsbridge.WebViewCallback;
import com.didichuxing.drivercommunity.utils.FileChooserUtils;
import com.didichuxing.drivercommunity.wxapi.ShareInfo;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.garmetro.wave.util.SystemUtils;

import java.io.File;

public class WaveBrowserActivity extends BaseActivity implements WebViewCallback {
    /**
     * The hosted fragment; all web work, upload callbacks and bridge registration go through it.
     */
    private BrowserFragment mWebView;
    /**
     * Intent extras without PARAM_TITLE and showtitle, or null when the intent carried no extras.
     * showShareDialog also reads the share title and content from it.
     */
    private Bundle data;
    /**
     * Built lazily by showShareDialog or replaced by setShareStatus, then reused for later shares,
     * including its downloaded thumbnail.
     */
    private ShareInfo mShareData;

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_wavebrowser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        String title = intent.getStringExtra("PARAM_TITLE");
        // Both flags default to true, so with no extras the bar shows the title with a back
        // button.
        boolean showTitle = intent.getBooleanExtra("showtitle", true);
        boolean showBack = intent.getBooleanExtra("PARAM_BACK", true);
        if (showTitle) {
            if (showBack) {
                super.setTitleHasBack(title);
            } else {
                super.setTitle(title);
            }
        } else {
            // Without a title, the flag is cleared and the bar is hidden as well.
            super.setShowTitle(false);
            super.hideTitleBar();
        }

        mWebView = new BrowserFragment();
        // Handler registration is deferred until the fragment asks for it through this listener.
        mWebView.setOnRegisterHandler(new BrowserFragment.RegisterHandlerListener() {
            @Override
            public void onRegister() {
                registerBridgeHandlers();
            }
        });
        // PARAM_BACK stays in the bundle and reaches the fragment with the other extras; without
        // extras the fragment gets no arguments.
        data = intent.getExtras();
        if (data != null) {
            data.remove("PARAM_TITLE");
            data.remove("showtitle");

            mWebView.setArguments(data);
        }
        mWebView.setShowProgress(true);
        mWebView.setWebViewCallBack(this);
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_webview, mWebView).commitAllowingStateLoss();
        // Sharing from the extras depends on KEY_SHARE_ENABLED; setShareStatus can add or hide a
        // share button later.
        if (data != null && data.getBoolean("KEY_SHARE_ENABLED", false)) {
            super.setTitleRightBtn(R.drawable.icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the switch, but only request codes 0 and 1 use them; other codes do nothing
        // beyond the super call.
        ValueCallback<Uri> uploadMessage = mWebView.getUploadMessage();
        ValueCallback<Uri[]> uploadMsg5Plus = mWebView.getUploadMsg5Plus();

        switch (requestCode) {
            case 0:
            case 1:
                // Nothing to deliver if the page has no upload pending.
                if (uploadMessage == null && uploadMsg5Plus == null) return;
                String path = FileChooserUtils.getChosenFilePath(this, mWebView.getIntent(), data);
                // An empty path or a file that does not exist cancels each pending callback with
                // null and clears it, so the page is not left waiting.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        mWebView.setUploadMessage(null);
                    }
                    if (uploadMsg5Plus != null) {
                        uploadMsg5Plus.onReceiveValue(null);
                        mWebView.setUploadMsg5Plus(null);
                    }
                    return;
                }

                Uri result = Uri.fromFile(new File(path));
                // Only one callback receives the file. The array form is preferred, so a chosen
                // file becomes a one-element array holding its file Uri; the single-Uri callback
                // is used only when no array callback is pending.
                if (uploadMsg5Plus != null) {
                    uploadMsg5Plus.onReceiveValue(new Uri[]{result});
                    mWebView.setUploadMsg5Plus(null);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    mWebView.setUploadMessage(null);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 15:
                // For request code 15, any pending upload is cancelled with null, whatever the
                // grant results are.
                initUploadMsg();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Maps each bridge name to its handler on the fragment; setUserInfo and getUserInfo get two
     * separate UserInfoHandler instances. The method is protected and can be overridden.
     */
    protected void registerBridgeHandlers() {
        registerHandler("connection", new RequestHandler(this));
        registerHandler("toastMessage", new ToastHandler(this));
        registerHandler("waveLog", new LogEventHandler(this));
        registerHandler("navigation", new NavigationHandler(this));
        registerHandler("newShare", new ShareHandler(this));
        registerHandler("logout", new LogoutHandler(this));
        registerHandler("setUserInfo", new UserInfoHandler(this));
        registerHandler("getUserInfo", new UserInfoHandler(this));
        registerHandler("setHomeOrgId", new SetHomeOrgHandler(this));
        registerHandler("citySelected", new SetCityHandler(this));
        registerHandler("getGeoInfo", new LocateCityHandler(this));
    }

    protected void registerHandler(String handlerName, BaseHandler handler) {
        mWebView.registerHandler(handlerName, handler);
    }

    private void initUploadMsg() {
        ValueCallback<Uri> uploadMessage = mWebView.getUploadMessage();
        ValueCallback<Uri[]> uploadMsg5Plus = mWebView.getUploadMsg5Plus();

        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            mWebView.setUploadMessage(null);
        }
        if (uploadMsg5Plus != null) {
            uploadMsg5Plus.onReceiveValue(null);
            mWebView.setUploadMsg5Plus(null);
        }
    }

    /**
     * These page callbacks take no action here; only changeTitle and onPageGoBack do.
     */
    @Override public void onPageFinished(WebView view, String url) {}

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    @Override public void onReceiveError(View view, int errorCode, String description, String failingUrl) {}

    @Override public void onProgressChanged(int newProgress) {}

    @Override public void changeTitle(WebView view, String title) {
        // The page title replaces the bar title only while the activity is not finishing, the bar
        // is shown, and the title is non-empty and not an http URL.
        if (!isFinishing() && isShowTitleBar() && !TextUtils.isEmpty(title) && !SystemUtils.isHttpUrl(title)) {
            setTitle(title);
        }
    }

    @Override public void onPageGoBack() {
        // When the fragment's stackTooLong() is true, a second left button is added that closes
        // the whole activity in one tap.
        if (mWebView != null && mWebView.stackTooLong()) {
            setTitleLeftBtn2(R.drawable.btn_title_close_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void showShareDialog() {
        // When setShareStatus has stored a ShareInfo, this block is skipped and the extras are not
        // read; otherwise title and content come from the extras and the url is the page currently
        // loaded.
        if (mShareData == null) {
            mShareData = new ShareInfo();
            mShareData.title = data.getString("KEY_SHARE_TITLE");
            mShareData.description = data.getString("KEY_SHARE_CONTENT");
            mShareData.url = mWebView.getUrl();
        }
        // The download is asynchronous and share() runs right away. The popup reads thumbData
        // when a target is tapped, so the image goes along once it has loaded, and later shares
        // reuse it.
        if (!TextUtils.isEmpty(mShareData.thumbUrl) && mShareData.thumbData == null) {
            downloadIcon();
        }
        WechatShareHelper.getInstance().share(WaveBrowserActivity.this, mShareData);
    }

    private void downloadIcon() {
        // Loads thumbUrl as a bitmap scaled to 150 by 150 pixels and, once ready, stores its
        // compressed bytes in mShareData.thumbData.
        Glide.with(WaveBrowserActivity.this).load(mShareData.thumbUrl).asBitmap().override(150, 150)
                .into(new SimpleTarget<Bitmap>(150, 150) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mShareData.thumbData = WechatShareHelper.compressBitmap(resource, false);
                    }
                });
    }

    public void setShareStatus(boolean enabled, final ShareInfo shareInfo) {
        // A null or invalid ShareInfo, or enabled being false, hides the right-side title views
        // and leaves mShareData as it was.
        if (enabled && shareInfo != null && shareInfo.isValid()) {
            mShareData = shareInfo;
            // UI changes go through runOnUiThread, which runs at once on the UI thread and posts
            // otherwise, so this method can be called from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleRightBtn(R.drawable.icon_share_green, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShareDialog();
                        }
                    });
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hiddenRightViews();
                }
            });
        }
    }
}
