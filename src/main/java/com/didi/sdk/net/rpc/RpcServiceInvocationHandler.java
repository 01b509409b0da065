package com.didi.sdk.net.rpc;

import com.didi.sdk.net.UserAgent;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Carries out the calls of the services whose base URL has one of its schemes.
 */
public interface RpcServiceInvocationHandler {

    String[] getSupportedSchemes();

    UserAgent getUserAgent();

    void onReady(RpcServiceProxyEvent event);

    Object invoke(RpcServiceInvocationTarget target)
            throws RpcException, RpcTimeoutException, KeyManagementException, NoSuchAlgorithmException;

    void cancel(Object id);
}
