/* Stand-in for CodePush (com.microsoft.codepush.react.ReactInstanceHolder): what holds the app's
   ReactInstanceManager. */
package com.microsoft.codepush.react;

import com.facebook.react.ReactInstanceManager;

public interface ReactInstanceHolder {
    ReactInstanceManager getReactInstanceManager();
}
