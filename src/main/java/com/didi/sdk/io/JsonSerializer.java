/*
 * Serializes any value to UTF-8 JSON bytes held in memory, using the Gson returned by getGson.
 */
package com.didi.sdk.io;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Writes a value as a JSON body.
 */
public class JsonSerializer extends TypedSerializer<Object> {

    private final Gson mGson = new Gson();

    public JsonSerializer(final Type type, final Object... args) {
        super(type, args);
    }

    /**
     * Overriding this changes the Gson that serialize uses; by default there is one instance per
     * serializer.
     */
    protected Gson getGson() {
        return mGson;
    }

    @Override
    public InputStream serialize(final Object value) {
        return new ByteArrayInputStream(getGson().toJson(value).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public String getMimeType() {
        return "application/json";
    }
}
