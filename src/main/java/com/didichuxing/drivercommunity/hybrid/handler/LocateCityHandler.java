/*
 * Supplies the page with the user's city. When a city JSON was saved earlier it is returned at
 * once; otherwise a location fix is requested, the coordinates are resolved to a city through
 * DriverApi, and the result is saved and returned. Every path hides the loading indicator before
 * invoking the callback, and failures reply with an empty city. Nothing happens when the host is
 * not a BaseActivity.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.drivercommunity.model.FilterCity;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LocateCityHandler extends BaseHandler {

  private Activity activity;

  public LocateCityHandler(Activity host) {
    super(host);
    activity = host;
  }

  @Override
  public void handle2(final String action, final String data, final JsCallback callback) {
    super.handle2(action, data, callback);
    // The loading indicator calls need the BaseActivity cast, so for any other host the lookup is
    // skipped and the callback is never invoked.
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showLoading();
      // A non-empty cached value skips the location request; that value is the Gson JSON stored by
      // onSuccess2 below.
      if (!TextUtils.isEmpty(PermanentPrefs.getInstance().getLocateCity())) {
        ((BaseActivity) activity).hideLoading();
        callback.invoke(action, data,
            cityToJson(new Gson().fromJson(PermanentPrefs.getInstance().getLocateCity(), FilterCity.class)));
      } else {
        WAMapLocation.getInstance().start(activity);
        WAMapLocation.getInstance().addListener(WAMapLocation.LocListenerType.TYPE_H5_LOCATE,
            new WAMapLocation.LocationCallback() {
              @Override
              public void onLocationFailed() {
                ((BaseActivity) activity).hideLoading();
                callback.invoke(action, data, cityToJson((FilterCity) null));
              }

              @Override
              public void onLocationChanged(AMapLocation aMapLocation) {
                DriverApi.fetchCityByLocation(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude(), new ApiCallback<FilterCity>() {

                      @Override
                      public Object getData() {
                        return null;
                      }

                      @Override
                      public void onSuccess2(FilterCity m) {
                        ((BaseActivity) activity).hideLoading();
                        // Caching the city makes later calls skip location entirely.
                        PermanentPrefs.getInstance().setLocateCity(new Gson().toJson(m));
                        callback.invoke(action, data, cityToJson(m));
                      }

                      @Override
                      public void onFailure(String errno, String errmsg) {
                        ((BaseActivity) activity).hideLoading();
                        // Clearing the cache means the next call tries location again.
                        PermanentPrefs.getInstance().setLocateCity("");
                        callback.invoke(action, data, cityToJson((FilterCity) null));
                      }
                    });
              }
            });
      }
    }

  }

  /**
   * Wraps the city's Gson JSON as a string under "city", so the page gets a doubly encoded value:
   * if Gson produced {"a":1}, the result is {"city":"{\"a\":1}"}. A null city gives {"city":""}. A
   * JSONException is only logged, and the method returns whatever was already put.
   */
  public static String cityToJson(FilterCity city) {
    JSONObject jsonData = new JSONObject();
    try {
      if (city == null) {
        jsonData.put("city", "");
      } else {
        jsonData.put("city", new Gson().toJson(city));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonData.toString();
  }

}
