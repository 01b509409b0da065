package com.didi.sdk.io;

import java.lang.reflect.Type;

/**
 * A serializer of values of one type, writing one MIME type.
 */
public abstract class TypedSerializer<T> implements Serializer<T> {

    private final Type mType;

    public TypedSerializer(final Type type, final Object... args) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public abstract String getMimeType();
}
