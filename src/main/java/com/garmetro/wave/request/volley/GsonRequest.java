/*
 * Volley request that decodes the response body as text and turns it into an instance of `clazz`
 * with Gson. Decoding or JSON errors become a `ParseError`, which Volley hands to the listener's
 * `onErrorResponse`.
 */
package com.garmetro.wave.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.request.url.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonRequest<T> extends VolleyRequest<T> {
    protected Class<T> clazz;

    public GsonRequest(int method, ApiRequest apiRequest, Class<T> clazz, ResponseListener<T> listener) {
        super(method, apiRequest, listener);
        this.clazz = clazz;
    }

    /**
     * Builds a `ParameterizedType` with no owner type, which can describe a generic type such as a
     * raw `List` with the argument `Foo`.
     */
    public static ParameterizedType parameterizedType(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;

        try {
            // The charset comes from the Content-Type header, and Volley's parser falls back to
            // ISO-8859-1 when the header has none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            logResponse(json);

            // A new Gson instance is created for each response.
            Gson gson = new Gson();

            T parsedGSON = gson.fromJson(json, clazz);

            // The cache entry comes from the response headers, so Volley's cache follows the
            // server's caching rules.
            result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
