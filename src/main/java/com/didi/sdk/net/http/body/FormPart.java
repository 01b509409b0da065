/*
 * One named part of a multipart form. It builds the part's header set from its body once, at
 * construction, and exposes the name, headers and body for MultipartBody to write.
 */
package com.didi.sdk.net.http.body;

/**
 * Multipart表单中的一个部分
 */
class FormPart {

    private final String name;
    private final PartBody body;
    private final Headers headers;

    public FormPart(String name, PartBody body) {
        // The name must be assigned before the headers are built, because buildContentDisposition
        // reads it through getName.
        this.name = name;
        this.body = body;
        this.headers = new Headers();

        // build headers
        headers.addHeader("Content-Disposition", buildContentDisposition(body));
        headers.addHeader("Content-Type", body.getContentType().toString());
        headers.addHeader("Content-Transfer-Encoding", body.getTransferEncoding());
    }

    public String getName() {
        return name;
    }

    /**
     * Example: name avatar with filename a.png gives form-data; name="avatar"; filename="a.png",
     * and a body without a filename leaves out the filename attribute.
     */
    protected String buildContentDisposition(PartBody body) {
        StringBuilder sb = new StringBuilder();
        sb.append("form-data; name=\"").append(getName()).append("\"");

        String filename = body.getFilename();
        if (null != filename) {
            sb.append("; filename=\"").append(filename).append("\"");
        }
        return sb.toString();
    }

    public Headers getHeaders() {
        return headers;
    }

    public PartBody getBody() {
        return body;
    }
}
