/*
 * Receives a result of type T through onSuccess, or a Throwable through onError.
 */
package com.didi.one.login.store;

public interface ResultCallback<T> {

	void onSuccess(T t);

	void onError(Throwable t);
}
