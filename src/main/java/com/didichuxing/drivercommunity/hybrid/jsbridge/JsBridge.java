/*
 * Two-way bridge between page JavaScript and native handlers. A page calls postMessage with a JSON
 * message, and the action is matched case-insensitively against the handlers registered by name.
 * That handler gets a JsCallback, which builds a call to the JavaScript function named in the
 * message's callback field and evaluates it on the main thread. Messages for unknown or empty
 * actions are dropped with no reply.
 */
package com.didichuxing.drivercommunity.hybrid.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.util.MainThreadUtil;
import com.garmetro.wave.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * JavaScript模块：实现双向通信功能.
 * 一端为Native，另一端为WebView(JavaScript)
 */
public class JsBridge {
    /**
     * Keys are always upper-cased names, so registering "log" and posting action "Log" both use
     * the key LOG.
     */
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Context context;
    private final WebView webView;
    private WaveLogger logger;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        logger = WaveLogger.forTag(getClass().getSimpleName());
    }

    /**
     * Builds javascript:fn('a', 'b', 'c'); for example, callId cb1 with 0, ok and x gives
     * javascript:cb1('0', 'ok', 'x'); a null argument becomes the quoted text 'null'.
     */
    private void dispatchToJs(String callId, String status, String data, String functionName) {
        final String script = String.format("javascript:%1$s('%2$s', '%3$s', '%4$s');",
                escapeJs(callId), escapeJs(status), escapeJs(data), escapeJs(functionName));
        logger.debug(script);
        // WebView must be driven from the main thread, while postMessage runs on the WebView's
        // JavaScript bridge thread, so replies from there are posted to the main looper.
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread() ? true
                : false;
        if (isMainThread) {
            evaluateJs(script);
        } else {
            MainThreadUtil.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    evaluateJs(script);
                }
            });
        }
    }

    private void evaluateJs(final String script) {
        // API 19 and up evaluates the script without navigation and logs its result; older
        // versions run it as a javascript: URL and get no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new ValueCallback() {
                public void handleResult(String s) {
                    logger.debug("onReceiveValue value=" + s);
                }

                @Override
                public void onReceiveValue(Object value) {
                    handleResult((String)value);
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    private static String escapeJs(String jsonStr) {
        if (jsonStr == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(1024);
        int length = jsonStr.length();
        char b;
        for (int i = 0; i < length; ++i) {
            b = jsonStr.charAt(i);
            switch (b) {
            case '\\':
            case '/':
            case '"':
            case '\'':
                sb.append('\\').append(b);
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (b <= 31) {
                    sb.append(String.format("\\u%04x", (int) b));
                } else {
                    sb.append(b);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 清除所有处理者
     */
    public void clearHandlers() {
        if (handlers != null) {
            handlers.clear();
        }
    }

    /**
     * 删除指定的处理者
     * @param name 名字
     */
    public void removeHandler(String name) {
        if (handlers != null && name != null) {
            // Upper-cased to match the key form used by registerHandler.
            handlers.remove(name.toUpperCase());
        }
    }

    /**
     * 注册能够从JavaScript调用的处理者
     * @param name 名字
     * @param handler 处理者
     */
    public void registerHandler(String name, JsHandler handler) {
        if (handler != null) {
            // name must be non-null. A null handler is ignored, and a later registration under the
            // same name, in any letter case, replaces the earlier one.
            handlers.put(name.toUpperCase(), handler);
        }
    }

    @JavascriptInterface
    public void postMessage(String uri) {
        BridgeMessage bridge = BridgeMessage.parse(uri);
        logger.debug("action=" + bridge.getAction() + "\nparam=" + bridge.getParams());

        // 查找相应的处理者
        JsHandler handler = null;
        String action = bridge.getAction();
        if(!TextUtils.isEmpty(action)){
			// The handler receives this upper-cased action, not the page's original spelling.
			action = action.toUpperCase();
			handler = handlers.get(action);
		}
        
        final String responseId = bridge.getCallback();
        final JsCallback callback = new JsCallback() {
        	 @Override
             public void invoke(String data, String executeId, String eventKey) {
             	// If the message carried no callback name, nothing is sent back and the user sees
             	// a toast instead.
             	if (!TextUtils.isEmpty(responseId)) {
             		dispatchToJs(responseId, data, executeId, eventKey);
 				} else {
 					ToastUtil.showToast(context, "JS回调方法未定义");
 				}
             }
        };
        if (handler != null) {
            handler.handle(action, bridge.getParams(), callback);
        }
    }
}
