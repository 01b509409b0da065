/*
 * Saves the city chosen in the page and closes the host. The data must hold a "city" object. When
 * its name is non-empty, the id and name are written to DriverCommunityPrefs and announced with an
 * UPDATE_CITYDATA event.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCityHandler extends BaseHandler {

  public SetCityHandler(Activity host) {
    super(host);
  }

  @Override
  public void handle2(String action, String data, JsCallback callback) {
    super.handle2(action, data, callback);

    if (data != null) {
      try {
        JSONObject jsonData = new JSONObject(data);

        JSONObject city = jsonData.getJSONObject("city");
        // optInt gives 0 when id is missing, and that 0 is stored as long as a name is present.
        int id = city.optInt("id");
        String name = city.optString("name");
        if (!TextUtils.isEmpty(name)) {
          DriverCommunityPrefs.getInstance().setCityId(id);
          DriverCommunityPrefs.getInstance().setCityName(name);
          org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageType.UPDATE_CITYDATA));
        }
        // The host finishes even when no name was given, but a missing or malformed city object
        // jumps to the catch and skips the finish.
        hostActivity.finish();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
