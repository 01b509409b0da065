/*
 * Collects form parts and settings for a MultipartBody. Each add method wraps its value in a
 * matching body type inside a FormPart and returns the builder for chaining. The charset starts as
 * Charsets.MULTIPART and the boundary as a freshly generated random string.
 */
package com.didi.sdk.net.http.body;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持Multipart格式请求Body的Builder
 */
public class MultipartBuilder {

    private final List<FormPart> parts;
    private Charset charset;
    private String boundary;

    public MultipartBuilder() {
        parts = new ArrayList<>();
        charset = Charsets.MULTIPART;
        boundary = MultipartBody.generateBoundary();
    }

    public MultipartBuilder addPart(FormPart part) {
        parts.add(part);
        return this;
    }

    public MultipartBuilder setBoundary(String boundary) {
        this.boundary = boundary;
        return this;
    }

    public MultipartBuilder addBody(String name, PartBody body) {
        return addPart(new FormPart(name, body));
    }

    public MultipartBuilder addFile(String name, File file) {
        // The content type comes from the file's extension, and the part's filename is the file's
        // name.
        return addBody(name, new FileBody(file, ContentType.fromFile(file)));
    }

    public MultipartBuilder addStream(String name, InputStream stream) {
        // Stream parts have no filename and always use octet-stream. The stream is closed once the
        // body is written, so it can be sent only once.
        return addBody(name, new StreamBody(stream, ContentType.OCTET_STREAM));
    }

    public MultipartBuilder addObject(String name, Object object, ContentType contentType) {
        // String.valueOf turns a null object into the text null, and the contentType's charset
        // selects the encoding.
        return addBody(name, new StringBody(String.valueOf(object), contentType));
    }

    public MultipartBuilder addBytes(String name, byte[] bytes) {
        return addBody(name, new BinaryBody(bytes));
    }

    public MultipartBuilder setCharset(Charset charset) {
        this.charset = charset;
        return this;
    }

    public Charset getCharset() {
        return charset;
    }

    public String getBoundary() {
        return boundary;
    }

    public MultipartBody build() {
        // If the boundary was set to null, build generates a new random one. The parts list is
        // passed on without copying, so parts added after build also appear in the built body.
        String bound = null == boundary ? MultipartBody.generateBoundary() : boundary;
        return new MultipartBody(charset, bound, parts);
    }
}
