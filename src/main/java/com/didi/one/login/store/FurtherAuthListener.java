/*
 * Serializable listener that gets a URL and a FurtherAuthCallback to report back through.
 */
package com.didi.one.login.store;

import java.io.Serializable;

public interface FurtherAuthListener extends Serializable {

    void onFurtherAuth(String url, FurtherAuthCallback callback);
}
