/*
 * Volley request that sends a prebuilt Apache `MultipartEntity` as its body and parses the JSON
 * reply into `clazz` with one Gson instance it keeps. Volley reads `getBody` and
 * `getBodyContentType` when it sends the request. `parseNetworkResponse` then turns the reply into
 * a success or a `ParseError`. `entity` must be non-null before the request is sent.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class MultipartRequest<T> extends VolleyRequest<T> {

    public MultipartEntity getEntity() {
        return entity;
    }

    private Class<T> clazz;
    private Gson gson;
    private MultipartEntity entity;

    @Override
    public byte[] getBody() {
        // Serialises the whole entity in memory on every call. On IOException the request fails
        // instead of sending a partial body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the multipart boundary, so it has to come from the
        // same entity that writes the body.
        return entity.getContentType().getValue();
    }

    /**
     * Ensures that a missing or empty header map is replaced by a new mutable
     * map for our multipart requests
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();

        // An empty map is replaced with a fresh `HashMap` on each call. That map is not stored, so
        // anything put into it is not kept for the next call.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            logResponse(json);

            // Unlike `GsonRequest`, this reuses the Gson instance created in the constructor.
            T parsedGSON = gson.fromJson(json, clazz);

            result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
    /**
     * The constructor is protected, so only subclasses or classes in this package can create one.
     */
    protected MultipartRequest(int method, ApiRequest apiRequest, Class<T> clazz, MultipartEntity entity, ResponseListener<T> listener) {
        super(method, apiRequest, listener);
        this.clazz = clazz;
        this.gson = new Gson();
        this.entity = entity;
    }
}
