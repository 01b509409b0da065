/*
 * Represents one RPC call by tying a target to the handler that will run it, and owns a request
 * and a response object created for this call. execute passes the target to the handler and
 * returns its result, letting the handler's exceptions propagate.
 */
package com.didi.sdk.net.rpc;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class RpcServiceInvocation {

    private final RpcServiceRequest mRequest;

    private final RpcServiceResponse mResponse;

    private final RpcServiceInvocationTarget mTarget;

    private final RpcServiceInvocationHandler mHandler;

    RpcServiceInvocation(
            final RpcServiceInvocationTarget target,
            final RpcServiceInvocationHandler handler) {
        mTarget = target;
        mHandler = handler;

        // The target and handler are assigned first, so the request and response, which receive
        // this invocation, find them already set.
        mRequest = new RpcServiceRequest(this);
        mResponse = new RpcServiceResponse(this);
    }

    public Object execute()
            throws RpcException, RpcTimeoutException,
            KeyManagementException, NoSuchAlgorithmException {
        return mHandler.invoke(mTarget);
    }

    public RpcServiceRequest getRpcServiceRequest() {
        return mRequest;
    }

    public RpcServiceResponse getRpcServiceResponse() {
        return mResponse;
    }

    public RpcServiceInvocationTarget getTarget() {
        return mTarget;
    }
}
