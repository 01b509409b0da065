/*
 * Pairs a MIME type with an optional charset, offers shared constants for common types, and
 * renders the pair as a Content-Type header value. fromFile guesses the type from a file's
 * extension through the platform MimeTypeMap and falls back to octet-stream.
 */
package com.didi.sdk.net.http.body;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Content-Type的描述
 */
@SuppressWarnings("unused")
public class ContentType {
    public static final ContentType FORM_URLENCODED = new ContentType("application/x-www-form-urlencoded", "ISO8859-1");
    public static final ContentType MULTIPART_FORM_DATA = new ContentType("multipart/form-data", "ISO8859-1");

    public static final ContentType JSON = new ContentType("application/json", "UTF-8");
    public static final ContentType XML = new ContentType("application/xml", "UTF-8");
    public static final ContentType ATOM = new ContentType("application/atom+xml", "ISO8859-1");
    public static final ContentType OCTET_STREAM = new ContentType("application/octet-stream", (Charset) null);

    public static final ContentType TEXT_HTML = new ContentType("text/html", "ISO8859-1");
    public static final ContentType TEXT_PLAIN = new ContentType("text/plain", "ISO8859-1");
    public static final ContentType TEXT_XML = new ContentType("text/xml", "ISO8859-1");

    public static final ContentType ANY = new ContentType("*/*", (Charset) null);

    private final String mimeType;
    private final Charset charset;

    public ContentType(String mimeType, String charset) {
        // A null name leaves the charset null. An unknown name makes Charset.forName throw, which
        // for the constants above would fail class initialization.
        this(mimeType, null == charset ? null : Charset.forName(charset));
    }

    public ContentType(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    public static ContentType fromFile(File file) {

        // The extension is taken from the file's URI string: a file named photo.png gives png, and
        // a name without an extension gives an empty result.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (TextUtils.isEmpty(extension)) {
            return OCTET_STREAM;
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An extension the platform map does not know also falls back to octet-stream; a known one
        // yields a type with no charset.
        if (TextUtils.isEmpty(mimeType)) {
            return OCTET_STREAM;
        }

        return new ContentType(mimeType, (Charset) null);
    }

    public Charset getCharset() {
        return charset;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mimeType);
        // Example: JSON renders as application/json; charset=UTF-8, while OCTET_STREAM and ANY
        // have no charset and render as the bare MIME type.
        if (null != charset) {
            builder.append("; charset=").append(charset.name());
        }
        return builder.toString();
    }
}
