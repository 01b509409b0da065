/* Stand-in for the maker's Apollo toggle SDK (com.didichuxing.apollo.sdk.callback.UserInfoCallback). */
package com.didichuxing.apollo.sdk.callback;

public interface UserInfoCallback {
    void onCollect(UserInfoCollector collector);
}
