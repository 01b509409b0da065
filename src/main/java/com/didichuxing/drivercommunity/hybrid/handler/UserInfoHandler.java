/*
 * Handles three user actions from the page. SETUSERINFO saves the ticket found under userInfo,
 * records a registration event and logs in with that ticket; GETUSERINFO returns the saved ticket
 * as JSON; WECHATLOGIN does nothing. The login result arrives in loginCallback. On success it
 * completes login and brings an earlier activity forward; on failure it clears the ticket and
 * finishes the host.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.LoginResponse;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.garmetro.wave.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler extends BaseHandler {

    public UserInfoHandler(Activity host) {
        super(host);
    }
    
    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);

        if ("SETUSERINFO".equals(action)) {
            if (data != null) {
                try {
                    JSONObject jsonData = new JSONObject(data);

                    JSONObject userInfo = jsonData.getJSONObject("userInfo");
                    logger.debug(userInfo.toString());
                    
                    // A missing ticket becomes an empty string, which is still saved and sent to
                    // login.
                    String ticket = userInfo.optString("ticket");
                    GlobalInfoPrefs.getInstance().setTicket(ticket);
                    Analytics.trackEvent("register_succ", true);
                    ((BaseActivity) hostActivity).showLoading();
                    // loginCallback hides the loader shown before this call, on both success and
                    // failure.
                    DriverApi.login(ticket, "200", loginCallback);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }           
        }
        else if ("WECHATLOGIN".equals(action)) {
            
        }
        else if ("GETUSERINFO".equals(action)) {
            if (callback != null) {
                String ticket = GlobalInfoPrefs.getInstance().getTicket();
                // An empty saved ticket is replaced by null, and JSONObject.put with a null value
                // removes the key, so the page receives {} rather than an empty ticket.
                if (TextUtils.isEmpty(ticket)) {
                    ticket = null;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ticket", ticket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invoke(action, data, jsonObject.toString());
            }
            
        }
    }

    /**
     * Shared by every SETUSERINFO call on this handler; it uses hostActivity for the loader and
     * for navigation.
     */
    private ApiCallback<LoginResponse> loginCallback = new ApiCallback<LoginResponse >() {

        @Override
        public void onFailure(String errno, String errmsg) {
            ((BaseActivity) hostActivity).hideLoading();
            // Clearing the saved ticket means a later GETUSERINFO returns {}.
            GlobalInfoPrefs.getInstance().setTicket(null);
            ToastUtil.showToast(hostActivity, hostActivity.getString(R.string.register_succ));
            hostActivity.finish();
        }

        @Override
        public void onSuccess2(LoginResponse response) {
            ((BaseActivity) hostActivity).hideLoading();
            LoginManager.onLoginSuccess(hostActivity, response);
            // Takes the activity that WaveApplication.getActivityFromTop(3) returns and brings it
            // forward with CLEAR_TOP and SINGLE_TOP, which clear the activities above it instead
            // of creating a new instance. Nothing happens if no activity is returned.
            Activity activity = WaveApplication.getActivityFromTop(3);
            if (activity != null) {
            	Intent startIntent = new Intent(hostActivity, activity.getClass());
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                hostActivity.startActivity(startIntent);
            }
        }

        @Override
        public Object getData() {
            return null;
        }
    };
}
