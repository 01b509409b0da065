/*
 * Base class for this module's Volley requests, built from an `ApiRequest` and a
 * `ResponseListener`. The listener receives successes through `deliverResponse` and errors through
 * the error listener given to `Request`.
 */
package com.garmetro.wave.request.volley;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.request.url.ApiRequest;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class VolleyRequest<T> extends Request<T> {

    protected WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());

    private ApiRequest apiRequest;

    private Map<String, String> headers = new HashMap<>();
    protected final ResponseListener<T> listener;

    public VolleyRequest(int method, ApiRequest apiRequest, ResponseListener listener) {
        // `buildUrl` runs before any field is set, so `apiRequest` must be non-null here. The URL
        // is fixed at construction time.
        super(method, apiRequest.buildUrl(method), listener);

        this.listener = listener;

        this.apiRequest = apiRequest;

        // Uses a 60000 ms timeout by default, with no retries and a backoff multiplier of 1.0.
        setRetryPolicy(new DefaultRetryPolicy(getTimeout(), 0, 1.0f));

        if (null != listener && null != listener.getData()) {
            // A non-null tag from `getData` takes priority. `RequestManager.addToQueue` only
            // applies its default tag when no tag is set.
            super.setTag(listener.getData());
        }
    }

    public void logRequest() {
        // Calls `buildUrl` again, so a subclass's `getParamMap` must return the same entries on
        // each call for the logged URL to match the one sent.
        String url = apiRequest.buildUrl(getMethod());
        logger.debug(url);
    }

    protected void logResponse(String response) {
        String tag = getMethod() == Method.GET ? "GET" : "POST";
        tag += " NetResponse: for " + getRequestUrl() + "\n";
        logger.debug(tag + response);
    }

    protected String getRequestUrl() {
        // Logs the relative URL when there is one, and falls back to the full URL built in the
        // constructor.
        return !TextUtils.isEmpty(apiRequest.getUrl()) ? apiRequest.getUrl() : getUrl();
    }

    protected int getTimeout() {
        return 60 * 1000;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the form body for POST and PUT when `getBody` is not overridden.
        return apiRequest != null ? apiRequest.getParamMap() : null;
    }
}
