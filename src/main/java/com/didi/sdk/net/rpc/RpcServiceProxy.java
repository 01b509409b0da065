/*
 * Dispatches calls made on a dynamic proxy of an RpcService interface. A method with an entry in
 * the map goes to its own InvocationHandler, and equals, hashCode and toString are otherwise
 * answered by this handler. Two proxies are equal when their handlers hold the same service class
 * and equal handler maps.
 */
package com.didi.sdk.net.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

class RpcServiceProxy implements InvocationHandler {

	private final Map<Method, InvocationHandler> mHandlers;
	private final Class<? extends RpcService> mClazz;

	public RpcServiceProxy(final Class<? extends RpcService> clazz, final Map<Method, InvocationHandler> handlers) {
		mClazz = clazz;
		mHandlers = handlers;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof RpcServiceProxy) {
			RpcServiceProxy that = (RpcServiceProxy) obj;
			return mClazz.equals(that.mClazz) && mHandlers.equals(that.mHandlers);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields that equals compares, so equal handlers give equal hash codes.
		return 31 * (mClazz.hashCode() + 0x3FD1) + mHandlers.hashCode();
	}

	@Override
	public Object invoke(final Object proxy, final Method method
			, final Object[] args) throws Throwable {
		// A mapped handler is checked first, so it wins even for equals, hashCode or toString.
		InvocationHandler handler = mHandlers.get(method);

		final Object result;

		if (null != handler) {
			result = handler.invoke(proxy, method, args);
		} else if (Object.class.getMethod("equals", Object.class).equals(method)) {
			// The other object is equal only if it is itself a proxy whose handler equals this
			// one, so a plain implementation of the same interface never is.
			result = null != args[0] && Proxy.isProxyClass(args[0].getClass())
					&& equals(Proxy.getInvocationHandler(args[0]));
		} else if (Object.class.getMethod("hashCode").equals(method)) {
			result = hashCode();
		} else if (Object.class.getMethod("toString").equals(method)) {
			result = toString();
		} else {
			// Any other method without a handler fails, with the method's generic signature as the
			// message.
			throw new NoSuchMethodException(method.toGenericString());
		}

		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder("Proxy for ").append(mClazz.getName()).toString();
	}

}
