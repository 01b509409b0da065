/*
 * Sends a handler's three result strings to the page's JavaScript callback.
 */
package com.didichuxing.drivercommunity.hybrid.jsbridge;

/**
 * 将结果返回JavaScript
 */
public interface JsCallback {

    void invoke(String status, String message, String data);
}
