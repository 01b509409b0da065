/*
 * JavaScript bridge for a WebView. Its @JavascriptInterface methods can be called from page
 * scripts once the object is added to the WebView, and each toast is shown through the Context
 * passed to the constructor.
 */
package com.didichuxing.drivercommunity.model;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.garmetro.wave.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js桥接对象，暴露给js调用的方法需添加注解@JavascriptInterface
 */
public class WaveJavascriptObject {

  private Context context;

  public WaveJavascriptObject(Context context) {
    this.context = context;
  }

  /**
   * 解析js传来的json消息，取出action和params并提示
   */
  @JavascriptInterface
  public void postMessage(String param) {
    // The raw string is shown before parsing, so it appears even when it is not valid JSON.
    ToastUtil.showToast(context, param);
    try {

      JSONObject json = new JSONObject(param);
      // getString and getJSONObject throw JSONException when action or params is missing, which
      // skips the second toast. For example, {"action":"a","params":{}} shows a{}.
      String actionName = json.getString("action");
      JSONObject params = json.getJSONObject("params");
      ToastUtil.showToast(context, actionName + params);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  @JavascriptInterface
  public void share() {

  }
}
