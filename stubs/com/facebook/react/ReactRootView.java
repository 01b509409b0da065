/* Stand-in for React Native (com.facebook.react.ReactRootView): the view a JS application would render
   into; here it stays empty, labelled with the module name. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
        setContentDescription(moduleName);
        reactInstanceManager.startApplication(moduleName, launchOptions);
    }

    public void unmountReactApplication() {
        setContentDescription(null);
    }
}
