/*
 * Receiver for the page lifecycle, title and progress events forwarded by BridgeCommonWebView; its
 * shouldOverrideUrlLoading result decides whether the view loads a clicked link.
 */
package com.didichuxing.drivercommunity.hybrid.jsbridge;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

public interface WebViewCallback {

	/**
	 * 加载完成
	 */
	void onPageFinished(WebView view, String url);

	/**
	 * 开始加载
	 */
	void onPageStarted(WebView view, String url, Bitmap favicon);

	/**
	 * 加载失败
	 */
	void onReceiveError(View view, int errorCode, String description, String failingUrl);

	/**
	 * 改变页面标题
	 */
	void changeTitle(WebView view, String title);

	/**
	 * 点击链接回调
	 * @return true：消费此次点击，不加载URL
	 */
	boolean shouldOverrideUrlLoading(WebView view, String url);

	/**
	 * 返回回调
	 */
	void onPageGoBack();

	/**
	 * 更新进度
	 */
	void onProgressChanged(int newProgress);
}
