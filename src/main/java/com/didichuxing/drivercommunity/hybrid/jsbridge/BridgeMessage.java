/*
 * Holds one message posted from page JavaScript, built by parse from a JSON object whose optional
 * string fields map one-to-one onto the fields here. JsBridge reads action, params and callback to
 * pick a handler and the reply function.
 */
package com.didichuxing.drivercommunity.hybrid.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    private String handlerName;
    /** 用于回调Js的依据 */
    private String responseId;
    private String responseData;
    /** 操作类型 */
    private String action;
    /**
     * Name of the JavaScript function that JsBridge calls with the result; if it is empty or null,
     * no reply can be sent.
     */
    private String callback;
    /** 操作参数 */
    private String params;

    /**
     * Never returns null. A missing key leaves its field null, and JSON that fails to parse is
     * logged and yields a message with every field null; e.g. {"action":"log"} gives a message
     * with only action set.
     */
    public static BridgeMessage parse(String json) {
        BridgeMessage bridgeMessage = new BridgeMessage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // has() is checked first because getString throws for an absent key, which would abort
            // reading the remaining fields.
            String handlerName = jsonObject.has("handlerName")?jsonObject.getString("handlerName"):null;
            bridgeMessage.setHandlerName(handlerName);
            String callback = jsonObject.has("callback")?jsonObject.getString("callback"):null;
            bridgeMessage.setCallback(callback);
            String responseData = jsonObject.has("responseData")?jsonObject.getString("responseData"):null;
            bridgeMessage.setResponseData(responseData);
            String responseId = jsonObject.has("responseId")?jsonObject.getString("responseId") : null;
            bridgeMessage.setResponseId(responseId);
            String params = jsonObject.has("params")?jsonObject.getString("params") : null;
            bridgeMessage.setParams(params);
            String action = jsonObject.has("action")?jsonObject.getString("action") : null;
            bridgeMessage.setAction(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bridgeMessage;
    }


    public String getResponseId() {
        return responseId;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getAction() {
        return action;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getParams() {
        return params;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
