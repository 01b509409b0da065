/* Stand-in for CodePush (com.microsoft.codepush.react.CodePush). Its update server can't be had and
   no update is ever downloaded, so the JS bundle is always the packaged one whose name it is given;
   its JS module would serve the JS engine, which can't run here, so the package has no modules. */
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CodePush implements ReactPackage {

    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
    }

    /** The holder whose instance an update would restart; no update comes here, so it is not kept. */
    public static void setReactNativeHost(ReactInstanceHolder reactInstanceHolder) {
    }

    public static String getJSBundleFile(String assetsBundleFileName) {
        return assetsBundleFileName;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
