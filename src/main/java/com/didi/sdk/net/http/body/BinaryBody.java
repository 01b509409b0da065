/*
 * Request body that writes a fixed byte array unchanged. It defaults to the octet-stream content
 * type with no filename and declares a binary transfer encoding.
 */
package com.didi.sdk.net.http.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 二进制类型的Body
 */
class BinaryBody extends Body {

    private final byte[] data;

    public BinaryBody(byte[] data) {
        this(data, ContentType.OCTET_STREAM);
    }

    public BinaryBody(byte[] data, ContentType contentType) {
        this(data, contentType, null);
    }

    public BinaryBody(byte[] data, ContentType contentType, String filename) {
        super(contentType, filename);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The whole array is written on each call, so the body can be written more than once.
        out.write(data);
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }
}
