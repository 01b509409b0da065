/*
 * Proxies a GET request from the page through DriverApi and returns the raw response to the
 * JavaScript callback. The input JSON needs a "path" string and a "param" object, with an optional
 * "base_url". Param entries become request pairs, and a "showLoading" entry other than "1"
 * suppresses the loading indicator. Empty data or malformed JSON produces an error JSON with code
 * "100" instead. On completion the loader is hidden, and the callback gets either the server body,
 * when the response parses as available, or an error JSON built from errno and errmsg.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.model.BaseResponse;
import com.didichuxing.drivercommunity.model.NameValuePair;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.utils.JsonUtils;
import com.google.gson.Gson;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.widget.WaveDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandler extends BaseHandler {
    
    public RequestHandler(Activity host) {
        super(host);
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);

        logger.debug(data);
        // Empty data gets an error reply and no request is sent. The callback may be null, so
        // every reply is guarded.
        if (TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JsonUtils.createResponseJson("100", "传入参数为空");
            if (callback != null) {
                callback.invoke(action, data, jsonObject.toString());
            }
        }
        else {
            try {
                JSONObject jsonData = new JSONObject(data);
                // optString returns an empty string when base_url is absent, whereas getString and
                // getJSONObject throw and route to the catch below.
                final String baseUrl = jsonData.optString("base_url"); 
                final String path = jsonData.getString("path");
                final List<NameValuePair> params = parseParams(jsonData.getJSONObject("param"));
                // An empty path sends nothing and never invokes the callback.
                if (!TextUtils.isEmpty(path)) {
                    boolean showLoading = true;
                    // The showLoading pair is still sent to the server along with the other
                    // params; if it is repeated, the last one wins.
                    for (NameValuePair nameValuePair : params) {
                        if ("showLoading".equals(nameValuePair.getName())) {
                            showLoading = "1".equals(nameValuePair.getValue());
                        }
                    }
                    if (showLoading) {
                        ((BaseActivity) hostActivity).showLoading();
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
                                DriverApi.sendGet(baseUrl, path, params, responseCallback(action, data, callback));
                            }
                            else {
                                DriverApi.sendGet(baseUrl, path, params, responseCallback(action, data, callback));
                            }
                        }
                    });
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                // The exception text becomes the error message; a missing path, for example,
                // yields code "100" with the JSONException message.
                JSONObject jsonObject = JsonUtils.createResponseJson("100", e.getMessage());
                if (callback != null) {
                    callback.invoke(action, data, jsonObject.toString());
                }
            }    
        }
        
    }
    
    /**
     * Builds the listener for one request, capturing the original action and data so the reply is
     * routed to the same callback entry. The raw ResponseListener type is used, so onSuccess and
     * isValid receive Object and cast it to String.
     */
    public ResponseListener<String> responseCallback(final String pendingAction, final String pendingParams, final JsCallback callback) {
        return new ResponseListener() {

        @Override
        public Object getData() {
            // Network tag for the request, taken from the host; any exception, such as a
            // ClassCastException for a host that is not a BaseActivity, yields null.
            try {
				return ((BaseActivity)hostActivity).getNetworkTag();
			} catch (Exception e) {
			}
            return null;
        }

        @Override
        protected String getErrorMessage(VolleyError volleyError) {
            return BaseApplication.getAppContext().getString(R.string.network_common_error);
        }

        // The body is parsed into BaseResponse only to check availability; on success the
        // unmodified string, not the parsed object, goes to the page. Unavailable responses pass
        // the error code and message to handleError.
        public void handleSuccess(String msg) {
            ((BaseActivity) hostActivity).hideLoading();
            Gson gson = new Gson();
            BaseResponse response = gson.fromJson(msg, BaseResponse.class);
            if (response.isAvailable()) {
                if (callback != null) {
                    callback.invoke(pendingAction, pendingParams, msg);
                }
            }
            else {
                handleError(response.mErrCode, response.getErrorMsg());
            }
        }

        // Accepts every body, so isValid always passes and the check is left to handleSuccess.
        public boolean checkValid(String msg) {
            return true;
        }

        @Override
        public void onFailure(String errno, String errmsg) {
            ((BaseActivity) hostActivity).hideLoading();
            // Network failures reach the page in the same shape as the input errors above, built
            // by createResponseJson.
            JSONObject jsonObject = JsonUtils.createResponseJson(errno, errmsg);
            if (callback != null) {
                callback.invoke(pendingAction, pendingParams, jsonObject.toString());
            }
        }

        @Override
        public boolean isValid(Object m) {
            return checkValid((String) m);
        }

        @Override
        public void onSuccess(Object m) {
            handleSuccess((String) m);
        }
        
        @Override
        public void onError(String errno, String errmsg) {
            // Shows a one-button dialog titled with the message followed by the code in brackets,
            // e.g. "Busy[42]", on the current top activity rather than the host. The button only
            // dismisses the dialog, and the page's callback is not invoked here.
            final WaveDialog dialog = new WaveDialog(WaveApplication.getCurrentActivity());
            dialog.setTitle(errmsg + "[" + errno + "]");
            dialog.addButtons(new WaveDialog.DialogButton() {
                @Override
                public View.OnClickListener getListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    };
                }

                @Override
                public WaveDialog.ButtonType getType() {
                    return WaveDialog.ButtonType.POSITIVE;
                }

                @Override
                public String getText() {
                    return WaveApplication.getCurrentActivity().getString(R.string.confirm);
                }
            });
            dialog.show();
        }
        };
    }

}
