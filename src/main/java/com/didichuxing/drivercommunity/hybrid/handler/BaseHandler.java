/*
 * Common base for the JavaScript bridge handlers. handle stores the action, data and callback in
 * fields, then forwards to handle2 only while the host activity is not finishing. Subclasses
 * override handle2 and may read those fields.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsHandler;
import com.didichuxing.drivercommunity.model.NameValuePair;
import com.garmetro.wave.log.WaveLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseHandler implements JsHandler {

  protected WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());

  protected Activity hostActivity;

  protected String action;

  protected String data;

  protected JsCallback callback;

  public BaseHandler(Activity host) {
    hostActivity = host;
  }

  /**
   * Flattens one level of a JSON object into name/value pairs. Each value is taken as a string
   * with optString, so a nested object becomes its JSON text, and an empty object yields an empty
   * list.
   */
  protected List<NameValuePair> parseParams(JSONObject jsonParam) {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    Iterator<String> keys = jsonParam.keys();
    String key;
    while (keys.hasNext()) {
      key = keys.next();

      NameValuePair param = new NameValuePair(key, jsonParam.optString(key));
      nameValuePairs.add(param);
    }
    return nameValuePairs;
  }

  /**
   * Empty default that subclasses call through super before doing their own work.
   */
  public void handle2(String action, String data, JsCallback callback) {

  }

  @Override
  public void handle(String action, String data, JsCallback callback) {
    this.callback = callback;
    this.action = action;
    this.data = data;
    if (!hostActivity.isFinishing()) {
      handle2(action, data, callback);
    }
  }
}
