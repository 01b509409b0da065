/*
 * Serves as the proxy InvocationHandler for one service interface and base URI. Each call is
 * wrapped with its method and arguments and given to the handler found for that URI, and the
 * execution result becomes the call's return value.
 */
package com.didi.sdk.net.rpc;

import android.net.Uri;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Turns one proxy call into an {@link RpcServiceInvocation} on the handler of the base URL's scheme.
 */
class RpcServiceInvocationDispatcher implements InvocationHandler {

    private final RpcServiceFactory mFactory;
    private final Class<? extends RpcService> mClazz;
    private final Uri mUri;
    private final Map<String, String> mProperties;

    RpcServiceInvocationDispatcher(final RpcServiceFactory factory, final Class<? extends RpcService> clazz,
                                   final Uri uri, final Map<String, String> properties) {
        mFactory = factory;
        mClazz = clazz;
        mUri = uri;
        mProperties = properties;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // A fresh target is built per call, so calls through the same proxy share no target state.
        final RpcServiceInvocationTarget target = new RpcServiceInvocationTarget(
                mFactory.getContext(), mUri, mProperties, mClazz, method, args);
        // The handler is looked up on every call rather than cached here.
        final RpcServiceInvocationHandler handler = RpcServiceInvocationHandlerFactoryService
                .getInstance(mFactory.getContext())
                .getRpcServiceInvocationHandler(mUri);
        return new RpcServiceInvocation(target, handler).execute();
    }
}
