package com.didi.one.login.store;

/**
 * The answer of a {@link FurtherAuthListener}.
 */
public interface FurtherAuthCallback {

    void onSuccess();

    void onFailure(int errno, String msg);
}
