/*
 * Shows a web page whose URL and title come from intent extras, optionally with a title-bar button
 * that shares the page to WeChat. onCreate reads the extras and sets the title before setupWebView
 * configures settings, loads the URL and installs clients and a JavaScript bridge, so webUrl must
 * already be read when setupWebView runs. The share button opens a panel whose two buttons call
 * shareToWeChat with scene 1 or 2 and then dismiss it. Page start and end are reported to
 * analytics in onResume and onPause using the passed title, and the WebView is destroyed with the
 * activity.
 */
package com.didichuxing.drivercommunity.app;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.WaveJavascriptObject;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通用的展示网页的Activity
 * 地址和标题通过intent传过来
 *
 */
public class WebViewActivity extends BaseActivity {

    @Bind(R.id.webView1)
    WebView mWebView;

    private String webUrl;
    private String webTitle;
    /**
     * Set only when key_share_enabled is true; these fill the WeChat message title and
     * description.
     */
    private String shareTitle;
    private String shareContent;

    private void showShareDialog() {
        WechatShareHelper.getInstance().showSharePanel(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_share_wechat_friends:
                        shareToWeChat(1);
                        Analytics.trackEvent("share_wechat_session_click");
                        break;
                    case R.id.btn_share_wechat_moments:
                        shareToWeChat(2);
                        Analytics.trackEvent("share_wechat_timeline_click");
                        break;
                    default:
                        break;
                }
                WechatShareHelper.getInstance().dismiss();
            }
        });
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_webview;
    }

    /**
     * Opts out of the base page tracking; this activity reports its page start and end itself in
     * onResume and onPause.
     */
    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从intent中获得需要加载的地址和标题
        Bundle bundle = getIntent().getExtras();
        // Without extras, webUrl stays null and no title or share button is set, so setupWebView
        // loads nothing.
        if (bundle != null) {
            webUrl = bundle.getString("key_web_view_url");
            webTitle = bundle.getString("key_web_view_title");
            super.setTitleHasBack(webTitle);

            //分享
            if (bundle.getBoolean("key_share_enabled")) {
                shareTitle = bundle.getString("key_share_title");
                shareContent = bundle.getString("key_share_content");
                super.setTitleRightBtn(R.drawable.js_rank_img_rank_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }
        }

        this.setupWebView();
    }

    private void setupWebView() {
        //配置webview
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);     // 设置缩放支持
        webSettings.setBlockNetworkImage(false);      // 设置加载图片
        webSettings.setUseWideViewPort(true);         // 设置主页加载图片自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);    // 设置网页自适应屏幕大小
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only in debuggable builds, checked through
            // the FLAG_DEBUGGABLE bit. This static call needs API 19 (KitKat).
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 自动缓存

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // 加载需要显示的网页
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.loadUrl(webUrl);
        }


        // 覆盖WebView默认通过第三方或者是机器自带的浏览器打开网页的行为,
        // 使得网页可以在WebView中打开,并且响应超链接
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true marks the
                // navigation as handled by the app.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Once the page reports a non-empty title it is passed to setTitle; empty titles
                // are ignored.
                if (!TextUtils.isEmpty(title)){
                    WebViewActivity.this.setTitle(title);
                }
            }
        });
        // Exposes a WaveJavascriptObject to page scripts under the name sijibang.
        mWebView.addJavascriptInterface(new WaveJavascriptObject(this), "sijibang");

    }

    /**
     * 分享网页到微信
     *
     * @param scene 1 分享给好友, 2 分享到朋友圈
     */
    public void shareToWeChat(int scene) {
        // A new API object is created and registered on every share call.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        // The launcher icon is used as the thumbnail. If decoding returns null, a toast is shown
        // and the message is still sent without thumbData.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (bmp == null) {
            Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            byte[] bytes = WechatShareHelper.compressBitmap(bmp, true);
            msg.thumbData = bytes;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WechatShareHelper.createTransactionId("webview");
        req.message = msg;

        // Scene 1 maps to a chat session and scene 2 to the timeline. Any other value leaves
        // req.scene unset.
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The result of sendReq is only logged and not acted on.
        boolean ret = mWxApi.sendReq(req);
        Log.d("ShareModel", "ret: " + ret);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, webTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, webTitle);
    }


}
