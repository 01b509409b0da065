package com.didi.sdk.net.rpc;

import com.didi.sdk.serialization.GsonTypeToken;

/**
 * Callback for RPC results whose two-argument methods, which take a context, forward to the
 * deprecated single-argument ones. A subclass may override either form; overriding a two-argument
 * method means the deprecated one is no longer called.
 */
public abstract class RpcCallback<T> extends GsonTypeToken<T> {

    @Deprecated
    public void onSuccess(final T value) {
    }

    @Deprecated
    public void onFailure(final Throwable error) {
    }

    public void onSuccess(Object context, T result) {
        onSuccess(result);
    }

    public void onFailure(Object context, Throwable error) {
        onFailure(error);
    }
}
