/*
 * Service-provider contract: each implementation turns an Android context into an
 * RpcServiceInvocationHandler for the RPC layer.
 */
package com.didi.sdk.net.rpc.spi;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;

/**
 * Found through {@link java.util.ServiceLoader} (META-INF/services).
 */
public interface RpcServiceInvocationHandlerFactory {

    RpcServiceInvocationHandler newRpcServiceInvocationHandler(Context context);
}
