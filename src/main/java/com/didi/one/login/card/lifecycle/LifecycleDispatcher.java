/*
 * Fans an activity's lifecycle events out to registered listeners. The owning activity creates one
 * dispatcher for itself and calls the matching dispatch method from each of its own lifecycle
 * overrides. Listeners join and leave through addListener and removeListener, and every dispatch
 * passes them the activity given at construction.
 */
package com.didi.one.login.card.lifecycle;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class LifecycleDispatcher {
    /**
     * LinkedHashSet keeps registration order for dispatch and ignores a second add of the same
     * listener, so it is called once per event.
     */
    private Set<ActivityLifeCycleListener> listeners = new LinkedHashSet<>();
    private Activity activity;

    public LifecycleDispatcher(Activity activity) {
        this.activity = activity;
    }

    public void dispatchCreate() {
        for (ActivityLifeCycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    /**
     * Null listeners are dropped here, so the dispatch loops never meet a null element.
     */
    public void addListener(ActivityLifeCycleListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void dispatchStart() {
        for (ActivityLifeCycleListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    /**
     * Removing a listener that was never added, or null, has no effect.
     */
    public void removeListener(ActivityLifeCycleListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public void dispatchResume() {
        for (ActivityLifeCycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void dispatchPause() {
        for (ActivityLifeCycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void dispatchStop() {
        for (ActivityLifeCycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    public void dispatchDestroy() {
        for (ActivityLifeCycleListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }
}
