package com.didi.sdk.io;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * A form whose string values go as they are and whose other values go as JSON (q={"cell":...}).
 */
public class JsonFormSerializer extends FormSerializer {

    private final Gson mGson = new Gson();

    public JsonFormSerializer(final Type type, final Object... args) {
        super(type, args);
    }

    @Override
    protected String format(final Object value) {
        return value instanceof String ? (String) value : mGson.toJson(value);
    }
}
