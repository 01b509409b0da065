/*
 * Finds RPC invocation handlers through Java's ServiceLoader and maps each URI scheme to the
 * handler that supports it. getInstance builds the single instance lazily. Building it runs each
 * factory found under the first context's class loader and registers every scheme that each
 * resulting handler reports. Later lookups read only the scheme of the given URI.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.logger.Logger;
import com.didi.sdk.logger.LoggerFactory;
import com.didi.sdk.net.UnsupportedSchemeException;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

@SuppressWarnings({"WeakerAccess", "unused"})
class RpcServiceInvocationHandlerFactoryService {

    private static final Logger sLogger =
            LoggerFactory.getLogger("TheOneNetRPC");

    // Static, so the scheme table is shared across the process; a later handler that reports a
    // scheme already registered replaces the earlier one.
    private static final Map<String, RpcServiceInvocationHandler> sHandlers =
            Collections.synchronizedMap(new HashMap<String, RpcServiceInvocationHandler>());

    private static RpcServiceInvocationHandlerFactoryService sInstance = null;

    private final ServiceLoader<RpcServiceInvocationHandlerFactory> mLoader;

    private RpcServiceInvocationHandlerFactoryService(final Context context) {
        final ClassLoader loader = context.getClassLoader();
        sLogger.debug("Loading service %s",
                RpcServiceInvocationHandlerFactory.class.getName());
        try {
            final String mResource = "META-INF/services/".
                    concat(RpcServiceInvocationHandlerFactory.class.getName());
            // Logs the provider configuration files visible to the class loader, for debugging. An
            // IOException here is only logged, and loading goes on.
            sLogger.debug(String.valueOf(Collections.list(loader.getResources(mResource))));
        } catch (final IOException e) {
            sLogger.error("Service %s not found",
                    RpcServiceInvocationHandlerFactory.class.getName());
        }
        mLoader = ServiceLoader.load(RpcServiceInvocationHandlerFactory.class, loader);
        for (final RpcServiceInvocationHandlerFactory factory : mLoader) {
            final RpcServiceInvocationHandler handler =
                    factory.newRpcServiceInvocationHandler(context);
            final String[] schemes = handler.getSupportedSchemes();
            // A handler that reports null schemes is still created but is never registered.
            if (null == schemes) {
                continue;
            }
            for (final String mScheme : schemes) {
                sHandlers.put(mScheme, handler);
            }
        }
    }

    public static synchronized RpcServiceInvocationHandlerFactoryService getInstance(
            final Context context) {
        // Only the context passed on the first call builds the instance; contexts passed on later
        // calls are ignored.
        if (null == sInstance) {
            sInstance = new RpcServiceInvocationHandlerFactoryService(context);
        }
        return sInstance;
    }

    public synchronized RpcServiceInvocationHandler getRpcServiceInvocationHandler(
            final Uri uri) {
        final String scheme = uri.getScheme();
        if (!sHandlers.containsKey(scheme)) {
            throw new UnsupportedSchemeException(scheme);
        }
        return sHandlers.get(scheme);
    }

    public synchronized RpcServiceInvocationHandler getRpcServiceInvocationHandler(
            final String uri) {
        return getRpcServiceInvocationHandler(Uri.parse(uri));
    }
}
