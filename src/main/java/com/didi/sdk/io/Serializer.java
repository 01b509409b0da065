/*
 * Contract for turning a value of type T into a body stream.
 */
package com.didi.sdk.io;

import java.io.IOException;
import java.io.InputStream;

public interface Serializer<T> {

    InputStream serialize(T value) throws IOException;
}
