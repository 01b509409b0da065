/*
 * Volley request that delivers the response body as a string, decoded with the charset from the
 * response headers.
 */
package com.garmetro.wave.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.request.url.ApiRequest;

import java.io.UnsupportedEncodingException;

public class StringRequest extends VolleyRequest<String> {

    public StringRequest(int method, ApiRequest apiRequest, ResponseListener<String> listener) {
        super(method, apiRequest, listener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            logResponse(parsed);

            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // If that charset is not supported, the body is decoded with the platform default
            // charset instead. It is then sent to the error listener as the `VolleyError` message
            // rather than as a success.
            parsed = new String(response.data);

            logResponse(parsed);

            return Response.error(new VolleyError(parsed));
        }
    }
}
