/*
 * Base for scheme-bound invocation handlers, storing the context and the schemes given at
 * construction; onReady does nothing by default.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractRpcServiceInvocationHandler implements RpcServiceInvocationHandler {

    /**
     * One static cached pool, shared by every subclass instance in the process.
     */
    protected static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;

    private final String[] mSchemes;

    public AbstractRpcServiceInvocationHandler(final Context context, final String... schemes) {
        mContext = context;
        mSchemes = schemes;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public String[] getSupportedSchemes() {
        // Returns the stored array itself, not a copy.
        return mSchemes;
    }

    @Override
    public void onReady(final RpcServiceProxyEvent event) {
    }
}
