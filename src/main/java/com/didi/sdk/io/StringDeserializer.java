/*
 * Reads a stream to its end in 4096-byte chunks without closing it, then decodes all the bytes as
 * UTF-8 at once.
 */
package com.didi.sdk.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a body as UTF-8 text.
 */
public class StringDeserializer implements Deserializer<String> {

    @Override
    public String deserialize(final InputStream stream) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // Decoding once keeps multi-byte characters that were split across chunks intact.
        return bytes.toString("UTF-8");
    }
}
