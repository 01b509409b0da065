package com.didi.sdk.io;

import java.lang.reflect.Type;

/**
 * A deserializer into one type, reading one MIME type.
 */
public abstract class TypedDeserializer<T> implements Deserializer<T> {

    private final Type mType;

    public TypedDeserializer(final Type type, final Object... args) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public abstract String getMimeType();
}
