/*
 * Decodes the reply body as JSON into a BaseResponse envelope whose data is parsed as dataClass.
 * It returns the result to Volley either as a success with the response's cache headers or as a
 * ParseError.
 */
package com.didichuxing.drivercommunity.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.didichuxing.drivercommunity.model.BaseResponse;
import com.garmetro.wave.request.volley.VolleyRequest;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;

/**
 * A request whose reply is a BaseResponse envelope with data of the given class.
 */
public class BaseResponseRequest<T> extends VolleyRequest<BaseResponse<T>> {

    private final Class<T> dataClass;

    public BaseResponseRequest(int method, SignedRequestParams params, Class<T> dataClass, ApiCallback<T> callback) {
        super(method, params, callback);
        this.dataClass = dataClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<BaseResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset takes the charset from the Content-Type header and falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logResponse(json);
            // A body that isn't valid JSON throws JsonParseException, which the catch turns into a
            // ParseError, the same as an unknown charset.
            return Response.success((BaseResponse<T>) BaseResponse.formJson(json, dataClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }
}
