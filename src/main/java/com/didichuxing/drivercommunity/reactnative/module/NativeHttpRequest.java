/*
 * Lets JavaScript issue HTTP calls through DriverApi under the module name NativeHttpRequest. Both
 * methods take a JSON string holding base_url, path and param, plus method for requestData, and
 * convert param to name-value pairs. They answer through the JS callback, with a wrapped response
 * on success or a code/description JSON on failure. Responses are checked by doValidate, which
 * ends the session when the server reports an invalid uid.
 */
package com.didichuxing.drivercommunity.reactnative.module;

import com.android.volley.VolleyError;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.BaseResponse;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.utils.JsonUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.util.ToastUtil;

import org.json.JSONObject;

public class NativeHttpRequest extends ReactContextBaseJavaModule {
    public NativeHttpRequest(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeHttpRequest";
    }

    @ReactMethod
    public void get(String param, final Callback callback) {
        try {
            // A malformed string, or a missing path or param, throws here; the exception is
            // printed and neither a request nor a callback follows. A missing base_url becomes an
            // empty string, e.g. {"path":"p","param":{}} sends with base_url "".
            JSONObject obj = new JSONObject(param);
            String baseUrl = obj.optString("base_url");
            String path = obj.getString("path");
            JSONObject paramObject = obj.getJSONObject("param");
            DriverApi.sendGet(baseUrl, path, JsonUtils.toNameValuePairs(paramObject), new ResponseListener<String>() {
                @Override
                public void onSuccess(String data) {
                    handleSuccess(data);
                }

                @Override
                protected String getErrorMessage(VolleyError volleyError) {
                    // Network errors map to the shared network error string resource.
                    return BaseApplication.getAppContext().getString(R.string.network_common_error);
                }

                @Override
                public void onFailure(String code, String desc) {
                    // Failures reach JavaScript as a JSON built from code and desc.
                    JSONObject ret = JsonUtils.createResponseJson(code, desc);
                    callback.invoke(ret.toString());
                }

                @Override
                public void onError(String code, String desc) {
                    // Errors surface as a toast of the form desc[code] rather than through the
                    // callback.
                    ToastUtil.showToast(WaveApplication.getInstance(), desc + "[" + code + "]");
                }

                public void handleSuccess(String response) {
                    callback.invoke(JsonUtils.wrapResponse(response));
                }

                public boolean validateResponse(String response) {
                    return doValidate(response, this);
                }

                @Override
                public String getData() {

                    return null;
                }

                @Override
                public boolean isValid(String s) {
                    // Validity is delegated to doValidate through validateResponse.
                    return validateResponse(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void requestData(String param, final Callback callback) {
        try {
            final JSONObject obj = new JSONObject(param);
            String baseUrl = obj.optString("base_url");
            String path = obj.getString("path");
            // Unlike get, a method field is required and is passed to DriverApi.sendRequest
            // unchanged.
            String method = obj.getString("method");
            JSONObject paramObject = obj.getJSONObject("param");
            DriverApi.sendRequest(baseUrl, path, method, JsonUtils.toNameValuePairs(paramObject), new ResponseListener<String>() {
                @Override
                public void onSuccess(String data) {
                    handleSuccess(data);
                }

                @Override
                protected String getErrorMessage(VolleyError volleyError) {
                    return BaseApplication.getAppContext().getString(R.string.network_common_error);
                }

                @Override
                public void onFailure(String code, String desc) {
                    JSONObject ret = JsonUtils.createResponseJson(code, desc);
                    callback.invoke(ret.toString());
                }

                @Override
                public void onError(String code, String desc) {
                    ToastUtil.showToast(WaveApplication.getInstance(), desc + "[" + code + "]");
                }

                public void handleSuccess(String response) {
                    callback.invoke(JsonUtils.wrapResponse(response));
                }

                public boolean validateResponse(String response) {
                    return doValidate(response, this);
                }

                @Override
                public String getData() {

                    return null;
                }

                @Override
                public boolean isValid(String s) {
                    return validateResponse(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the body as BaseResponse. An invalid uid sends the error code and message to the
     * listener's handleError, forces logout with LoginManager.kickOff, and marks the response
     * invalid. Every other response counts as valid, whatever its error code.
     */
    private boolean doValidate(String response, ResponseListener<String> listener) {
        Gson gson = new Gson();
        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
        if (baseResponse.isUidInvalid()) {
            listener.handleError(baseResponse.mErrCode, baseResponse.getErrorMsg());
            LoginManager.kickOff();
            return false;
        }
        return true;
    }
}
