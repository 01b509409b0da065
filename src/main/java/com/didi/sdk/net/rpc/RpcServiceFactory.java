package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.net.UserAgent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RpcServiceFactory {

    public static final String PROPERTY_CERTIFICATE_VERIFICATION = "rpc.certificate.verification";

    /**
     * 此属性值用于关闭证书验证。
     */
    public static final String DISABLE_CERTIFICATE_VERIFICATION = "disable";

    private final Context mContext;

    /**
     * 构造{@link RpcServiceFactory}对象
     *
     * @param context Android上下文。
     */
    public RpcServiceFactory(final Context context) {
        // Only the application context is kept, so the factory never holds an activity that was
        // passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * @return Android上下文。
     */
    public Context getContext() {
        return mContext;
    }

    public UserAgent getUserAgent(final String scheme) {
        final Uri uri = Uri.parse(scheme + "://");
        final RpcServiceInvocationHandler handler =
                RpcServiceInvocationHandlerFactoryService
                        .getInstance(mContext)
                        .getRpcServiceInvocationHandler(uri);
        return handler.getUserAgent();
    }

    /**
     * 通过给定的{@link RpcService}接口和服务基础URL构造{@link RpcService}服务实例。
     *
     * @param cls  {@link RpcService}服务接口。
     * @param base 服务基础URL。
     * @param <T>  服务接口。
     * @return {@link RpcService}服务实例。
     */
    public <T extends RpcService> T newRpcService(Class<T> cls, Uri base) {
        return newRpcService(cls, base, Collections.<String, String>emptyMap());
    }

    /**
     * 通过给定的{@link RpcService}接口和服务基础URL构造{@link RpcService}服务实例。
     *
     * @param cls        {@link RpcService}服务接口。
     * @param base       服务基础URL。
     * @param parameters 服务参数。
     * @param <T>        服务接口。
     * @return {@link RpcService}服务实例。
     */
    public <T extends RpcService> T newRpcService(
            Class<T> cls, Uri base, Map<String, String> parameters) {
        final Map<Method, InvocationHandler> mHandlerMap =
                new HashMap<Method, InvocationHandler>();
        // Every public interface method, inherited ones included, gets its own dispatcher. All
        // dispatchers share the same base and parameters.
        for (Method method : cls.getMethods()) {
            mHandlerMap.put(
                    method,
                    new RpcServiceInvocationDispatcher(
                            this, cls, base, parameters
                    )
            );
        }
        final RpcServiceProxy mHandler = new RpcServiceProxy(cls, mHandlerMap);
        // The proxy implements only cls, and every call goes through RpcServiceProxy with the
        // per-method map.
        final RpcService mService = (RpcService) Proxy.newProxyInstance(
                cls.getClassLoader(), new Class<?>[]{cls}, mHandler);
        final RpcServiceProxyEvent mEvent = new RpcServiceProxyEvent(mService, base);
        // The handler is chosen by the base URL's scheme. An unregistered scheme throws here,
        // before any service is returned.
        final RpcServiceInvocationHandler handler =
                RpcServiceInvocationHandlerFactoryService
                        .getInstance(mContext)
                        .getRpcServiceInvocationHandler(base);
        // onReady runs before the caller receives the service.
        handler.onReady(mEvent);
        @SuppressWarnings("unchecked") final T result = (T) mService;
        return result;
    }

    /**
     * 通过给定的{@link RpcService}接口和服务基础URL构造{@link RpcService}服务实例。
     *
     * @param cls  {@link RpcService}服务接口。
     * @param base 服务基础URL。
     * @param <T>  服务接口。
     * @return {@link RpcService}服务实例。
     */
    public <T extends RpcService> T newRpcService(Class<T> cls, String base) {
        return newRpcService(cls, base, Collections.<String, String>emptyMap());
    }

    /**
     * 通过给定的{@link RpcService}接口和服务基础URL构造{@link RpcService}服务实例。
     *
     * @param cls        {@link RpcService}服务接口。
     * @param base       服务基础URL。
     * @param parameters 服务参数。
     * @param <T>        服务接口。
     * @return {@link RpcService}服务实例。
     */
    public <T extends RpcService> T newRpcService(
            Class<T> cls, String base, Map<String, String> parameters) {
        // The string is parsed with Uri.parse. A base without a scheme has a null scheme and fails
        // the handler lookup unless a handler registered null.
        return newRpcService(cls, Uri.parse(base), parameters);
    }
}
