/*
 * Holds the application context and a stack of live activities in static fields, both set in
 * onCreate. A lifecycle callback adds each activity when it is created and removes it when it is
 * destroyed, so index 0 is the oldest live activity and the end is the newest. The static helpers
 * read or finish entries of that stack; before onCreate runs they return null or do nothing.
 */
package com.garmetro.wave.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.garmetro.wave.log.WaveLogger;

import java.util.Stack;

public abstract class BaseApplication extends MultiDexApplication {
    // 应用程序上下文
    private static Context appContext;
    private static Stack<Activity> activityStack;

    /**
     * @describe 通过获取指定层级栈顶Activity开始，取得Activity
     */
    public static Activity getActivityFromTop(int step) {
        Activity activity = null;
        // Steps count from the top starting at 1: with three activities, step 1 reads index 2, the
        // top, and step 3 reads index 0. A step larger than the size returns null, while step 0
        // would read index size, past the end.
        if (activityStack != null && activityStack.size() >= step) {
            int size = activityStack.size();
            activity = activityStack.get(size - step);
        }
        return activity;
    }

    /**
     * @describe 获取应用程序的上下文
     */
    public final static Context getAppContext() {
        return BaseApplication.appContext;
    }

    /**
     * @describe 获取栈顶的Activity
     */
    public static Activity getTopActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.peek();
        }
        return null;
    }

    /**
     * @describe 获取栈底的Activity
     */
    public static Activity getBottomActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.get(0);
        }
        return null;
    }

    /**
     * @describe 除了顶层，将所有的Activity关闭
     */
    public static void finishAllExceptTop() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Top Activity
        Activity top = activityStack.peek();
        int size = activityStack.size();
        Activity other;
        // finish() only asks an activity to close; its entry is removed later by
        // onActivityDestroyed, so the size taken above stays valid while looping. Entries are
        // compared by identity, so only the top instance is spared.
        for (int i = 0; i < size; i++) {
            other = activityStack.get(i);
            if (other != null && other != top) {
                other.finish();
            }
        }
    }

    /**
     * @describe 除了底层，将所有的Activity关闭
     */
    public static void finishAllExceptBottom() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Bottom Activity
        Activity bottom = activityStack.get(0);
        int size = activityStack.size();
        Activity other;
        // Same loop as finishAllExceptTop, sparing index 0 instead of the top.
        for (int i = 0; i < size; i++) {
            other = activityStack.get(i);
            if (other != null && other != bottom) {
                other.finish();
            }
        }
    }

    // 日志
    protected WaveLogger log = WaveLogger.forTag(getClass().getSimpleName());

    @Override
    public void onCreate() {
        // The stack must exist before the callbacks are registered, because they write into it
        // from the first created activity on. Code using getAppContext, such as the SharedPrefs
        // constructor, gets null until this runs.
        super.onCreate();
        // 设置应用的上下文
        BaseApplication.appContext = this;
        // 初始化Activity的栈结构
        activityStack = new Stack<>();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                BaseApplication.activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                BaseApplication.activityStack.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}
