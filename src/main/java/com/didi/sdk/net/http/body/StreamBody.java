/*
 * Request body that copies an input stream to the output in 4096-byte chunks, with a binary
 * transfer encoding and no filename unless one is given.
 */
package com.didi.sdk.net.http.body;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 二进制流的Body
 */
class StreamBody extends Body {

    private final InputStream stream;

    public StreamBody(InputStream stream, ContentType contentType) {
        this(stream, contentType, null);
    }

    public StreamBody(InputStream stream, ContentType contentType, String filename) {
        super(contentType, filename);
        this.stream = stream;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] tmp = new byte[4096];
        int l;
        try {
            while ((l = stream.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            // The stream is closed after the copy, even when it fails, so a StreamBody can be
            // written only once.
            stream.close();
        }
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }
}
