/*
 * Request side of one invocation; it keeps none of its argument.
 */
package com.didi.sdk.net.rpc;

public class RpcServiceRequest {

    RpcServiceRequest(final RpcServiceInvocation invocation) {
    }
}
