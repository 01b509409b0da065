/*
 * Turns a server response made of errno, errmsg and data into a uniform object with code, message
 * and original_data. It also flattens a JSONObject into NameValuePair parameters.
 */
package com.didichuxing.drivercommunity.utils;

import com.didichuxing.drivercommunity.model.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 包装响应报文
     */
    public static String wrapResponse(String response) {
        String message = "";
        String code = "";

        JSONObject root = createResponseJson(code, message);

        return fillResponse(response, root);
    }

    /**
     * 填充响应报文
     */
    public static String fillResponse(String response, JSONObject template) {
        JSONObject json = null;
        try {
            // Given {"errno":"0","errmsg":"ok","data":{"id":1}}, the template gets code "0",
            // message "ok" and original_data {"id":1}. Missing fields become "", and a missing
            // data object leaves original_data out, because put with null removes the key.
            json = new JSONObject(response);

            JSONObject data = json.optJSONObject("data");
            String errno = json.optString("errno");
            String errMsg = json.optString("errmsg");

            template.put("original_data", data);
            template.put("code", errno);
            template.put("message", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If response is not valid JSON, json stays null and a fresh object with empty code and
        // message is returned instead of the template.
        return json != null ? template.toString() : createResponseJson("", "").toString();
    }

    /**
     * 创建缺省响应报文对象
     */
    public static JSONObject createResponseJson(String code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 将JSONObject转换为NameValuePairs
     */
    public static List<NameValuePair> toNameValuePairs(JSONObject json) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns nested objects and numbers into strings, so each top-level key
            // becomes one pair.
            params.add(new NameValuePair(key, json.optString(key)));
        }

        return params;
    }
}
