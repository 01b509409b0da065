/*
 * Builds a form body from a map in its iteration order, encoding each name and formatted value
 * with the UTF-8 URLEncoder. Subclasses change only how values become text, by overriding format.
 */
package com.didi.sdk.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Writes a map as application/x-www-form-urlencoded: k1=v1&k2=v2, each name and value URL-encoded.
 */
public class FormSerializer extends TypedSerializer<Map<String, Object>> {

    public FormSerializer(final Type type, final Object... args) {
        super(type, args);
    }

    @Override
    public InputStream serialize(final Map<String, Object> params) throws UnsupportedEncodingException {
        final StringBuilder form = new StringBuilder();
        for (final Map.Entry<String, Object> entry : params.entrySet()) {
            // The separator goes only between pairs, so {"a b":1, "c":"x&y"} becomes a+b=1&c=x%26y
            // and an empty map gives an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(format(entry.getValue()), "UTF-8"));
        }
        return new ByteArrayInputStream(form.toString().getBytes("UTF-8"));
    }

    /**
     * The text a value is sent as.
     */
    protected String format(final Object value) {
        // A null value is sent as the text null.
        return String.valueOf(value);
    }

    @Override
    public String getMimeType() {
        return "application/x-www-form-urlencoded";
    }
}
