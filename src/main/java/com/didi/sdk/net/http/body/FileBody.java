/*
 * Request body that streams a file's contents in 4096-byte chunks. The part is named after the
 * file by default, and the content type falls back to octet-stream when none is given.
 */
package com.didi.sdk.net.http.body;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件类型的Body
 */
class FileBody extends Body {

    private final File file;

    public FileBody(File file, ContentType contentType) {
        this(file, contentType, null == file ? null : file.getName());
    }

    public FileBody(File file, ContentType contentType, String filename) {
        super(null == contentType ? ContentType.OCTET_STREAM : contentType, filename);
        this.file = file;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] tmp = new byte[4096];
        int l;
        // A fresh stream is opened on each call, so the body can be written more than once; the
        // finally block closes it even when the copy fails.
        InputStream in = new FileInputStream(file);
        try {
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }
}
