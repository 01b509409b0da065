/*
 * Native handler that JsBridge runs for a registered action, with a reply callback.
 */
package com.didichuxing.drivercommunity.hybrid.jsbridge;

/**
 * 处理从JavaScript调用的相应事件
 */
public interface JsHandler {

    void handle(String action, String param, JsCallback callback);
}
