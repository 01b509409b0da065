/*
 * HTTP verbs, each telling whether its requests may carry a body; GET and HEAD may not.
 */
package com.didi.sdk.net.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH;

    public boolean permitsRequestBody() {
        return this == POST || this == PUT || this == DELETE || this == PATCH;
    }
}
