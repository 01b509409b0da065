/*
 * Builds a request URL from a base `path` and a relative `url`, and keeps maps of parameters and
 * headers that subclasses fill in. `buildUrl` appends the relative part, then adds the entries of
 * `getParamMap` as query parameters for GET requests, or for any request when debug is on.
 */
package com.garmetro.wave.request.url;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.request.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ApiRequest {

    private final String path;

    protected HashMap<String, String> params = new HashMap<>();

    protected HashMap<String, byte[]> binaryParams = new HashMap<>();

    protected HashMap<String, String> headers = new HashMap<>();

    private String url;

    protected boolean useSignature = true;

    protected WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());

    protected ApiRequest(String path, String url) {
        this.path = path;
        this.url = url;
    }

    /**
     * Returns null in this class, so `buildUrl` adds no query and Volley sends no form body unless
     * a subclass overrides it. The `params` map is not read by this method.
     */
    public HashMap<String, String> getParamMap() {
        return null;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    protected void onPrepare() {
    }

    public void putString(String key, String value) {
        // Pairs with an empty key or value are dropped without notice.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public void putNumber(String key, Number value) {
        putString(key, String.valueOf(value));
    }

    public String buildUrl(int method) {

        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(path);
        if(!TextUtils.isEmpty(url)){
            if (url.startsWith("/")) {
                // This changes the field itself, so `getUrl` returns the stripped value after the
                // first build. For example, path "api" with url "/user/info" gives
                // "api/user/info".
                url = url.replaceFirst("/","");
            }
        }
        if (!TextUtils.isEmpty(url)) {
            builder.appendEncodedPath(url);
        }

        // For a non-GET method, `RequestManager.init` must have run first, or `getInstance()` is
        // null. For GET, the short-circuit never reaches it.
        if (method == Request.Method.GET || RequestManager.getInstance().isDebugEnabled()) {
            HashMap<String,String> params = getParamMap();
            if (params != null) {
                ArrayList<String> keyList = new ArrayList<>(params.keySet());
                // Keys are sorted so that the same parameters always produce the same query
                // string.
                Collections.sort(keyList);
                for (String key : keyList) {
                    if (!TextUtils.isEmpty(key)) {
                        builder.appendQueryParameter(key, params.get(key));
                    }
                }
            } else {
                logger.debug("string params is null");
            }
        }

        return builder.build().toString();
    }
}
