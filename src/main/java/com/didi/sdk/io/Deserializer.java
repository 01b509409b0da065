/*
 * Contract for reading a body stream into a value of type T.
 */
package com.didi.sdk.io;

import java.io.IOException;
import java.io.InputStream;

public interface Deserializer<T> {

    T deserialize(InputStream stream) throws IOException;
}
