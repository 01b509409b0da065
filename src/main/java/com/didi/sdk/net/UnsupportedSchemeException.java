package com.didi.sdk.net;

/**
 * No {@link com.didi.sdk.net.rpc.RpcServiceInvocationHandler} is registered for the scheme.
 */
public class UnsupportedSchemeException extends RuntimeException {

    public UnsupportedSchemeException(final String scheme) {
        super("Unsupported scheme: " + scheme);
    }
}
