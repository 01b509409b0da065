package com.didi.sdk.net.rpc.annotation;

public enum ThreadType {
    /** The main (UI) thread. */
    MAIN,
    /** The network thread that received the response. */
    WORKER
}
