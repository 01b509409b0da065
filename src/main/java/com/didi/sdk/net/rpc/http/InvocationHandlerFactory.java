/*
 * Each call to the factory method returns a new InvocationHandler built on the given context, so
 * every caller gets its own handler.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

/**
 * Registers the OkHttp handler for http and https (META-INF/services).
 */
public class InvocationHandlerFactory implements RpcServiceInvocationHandlerFactory {

    @Override
    public RpcServiceInvocationHandler newRpcServiceInvocationHandler(final Context context) {
        return new InvocationHandler(context);
    }
}
