/*
 * Encodes the text into bytes once, at construction, using the content type's charset. After that
 * it behaves as a binary body that declares an 8bit transfer encoding.
 */
package com.didi.sdk.net.http.body;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Raw String的请求Body
 */
class StringBody extends BinaryBody {

    public StringBody(String content, ContentType contentType) {
        super(encodeString(content, contentType), contentType, null);
    }

    private static byte[] encodeString(String content, ContentType contentType) {

        Charset charset = contentType.getCharset();
        if (null == charset) {
            // Types without a charset, such as OCTET_STREAM, are encoded with DEFAULT_CHARSET,
            // while JSON is encoded as UTF-8.
            charset = DEFAULT_CHARSET;
        }

        try {
            return content.getBytes(charset.name());
        } catch (UnsupportedEncodingException e) {
            // The checked exception is rethrown as an unchecked one so the constructor needs no
            // throws clause.
            throw new UnsupportedCharsetException(charset.name());
        }
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }
}
