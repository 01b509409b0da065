/*
 * Parses a UTF-8 JSON stream with Gson into the Type given at construction, which may be a generic
 * Type. A new Gson is made per call, and this method does not close the stream.
 */
package com.didi.sdk.io;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Reads a JSON body into the deserializer's type.
 */
public class JsonDeserializer extends TypedDeserializer<Object> {

    public JsonDeserializer(final Type type, final Object... args) {
        super(type, args);
    }

    @Override
    public Object deserialize(final InputStream stream) {
        return new Gson().fromJson(new InputStreamReader(stream, Charset.forName("UTF-8")), getType());
    }

    @Override
    public String getMimeType() {
        return "application/json";
    }
}
