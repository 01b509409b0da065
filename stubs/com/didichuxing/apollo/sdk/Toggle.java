/* Stand-in for the maker's Apollo toggle SDK: a toggle as ApolloClient and ToggleCenter return it. */
package com.didichuxing.apollo.sdk;

public final class Toggle {

    private final boolean mAllowed;

    Toggle(boolean allowed) {
        mAllowed = allowed;
    }

    public boolean allow() {
        return mAllowed;
    }

    public boolean isAllowed() {
        return mAllowed;
    }
}
