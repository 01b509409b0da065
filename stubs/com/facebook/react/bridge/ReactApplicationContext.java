/* Stand-in for React Native (com.facebook.react.bridge.ReactApplicationContext): the context of the
   native modules. There is no JS engine here, so calls to a JS module go to the log (tag ReactNative). */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactApplicationContext extends ContextWrapper {

    private Activity mCurrentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** The activity now in front, which the modules see as current. */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(final Class<T> jsModule) {
        return (T) Proxy.newProxyInstance(jsModule.getClassLoader(), new Class<?>[]{jsModule}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Log.i("ReactNative", jsModule.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
                return null;
            }
        });
    }
}
