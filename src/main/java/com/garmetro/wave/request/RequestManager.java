package com.garmetro.wave.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.net.http.VolleyHttpStack;
import com.garmetro.wave.request.volley.VolleyRequest;

/**
 * Process-wide holder of two Volley queues: the default one and one built on
 * VolleyHttpStack(false).
 */
public class RequestManager {

    private static RequestManager instance;
    private static WaveLogger logger = WaveLogger.forTag("DDVolley");

    private RequestQueue queue;
    // 使用自定义stack的请求队列
    private RequestQueue customQueue;

    private boolean debugEnabled;

    private RequestManager(Context context) {
        queue = Volley.newRequestQueue(context);
        customQueue = Volley.newRequestQueue(context, new VolleyHttpStack(false));
    }

    /**
     * Returns null until init has been called.
     */
    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the queues with the given context. Later calls only update
     * debugEnabled.
     */
    public static void init(Context context, boolean debugEnabled) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        instance.debugEnabled = debugEnabled;
    }

    private <T> void notifyRequestLog(Request<T> request) {
        try {
            // A request that is not a VolleyRequest fails this cast, and the exception is
            // swallowed, so only VolleyRequest instances are logged.
            VolleyRequest<T> volleyRequest = (VolleyRequest<T>) request;
            if (volleyRequest != null) {
                volleyRequest.logRequest();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the specified request to the global queue, if the request has no tag
     * then the default TAG is used. Also logs the request.
     */
    public <T> void addToQueue(Request<T> req) {
        // Untagged requests get the default tag so that cancelAll can reach them.
        if (req.getTag() == null) {
            req.setTag("DDVolley");
        }
        queue.add(req);

        notifyRequestLog(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to
     * specify a TAG so that the pending/ongoing requests can be cancelled.
     */
    public void cancelByTag(String tag) {
        // A null or empty tag does nothing, so it can never match every request.
        if (!TextUtils.isEmpty(tag)) {
            queue.cancelAll(tag);
            customQueue.cancelAll(tag);
        }
    }

    public void cancelAll() {
        // Cancels only requests carrying the default tag, not those tagged by listener.getData()
        // or by callers.
        queue.cancelAll("DDVolley");
        customQueue.cancelAll("DDVolley");
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
