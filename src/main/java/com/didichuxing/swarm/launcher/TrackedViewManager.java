/*
 * Wraps another ViewManager and records, in insertion order, each view added through it with its
 * latest layout params so the views can later be iterated. Adds and removes go to the delegate
 * first, and the record changes only if the delegate call returns without throwing.
 */
package com.didichuxing.swarm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class TrackedViewManager implements ViewManager, Iterable<Map.Entry<View, ViewGroup.LayoutParams>> {

    private final ViewManager delegate;

    private final Map<View, ViewGroup.LayoutParams> views;

    public TrackedViewManager(ViewManager delegate) {
        this.delegate = delegate;
        this.views = Collections.synchronizedMap(new LinkedHashMap<View, ViewGroup.LayoutParams>());
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        // Holding the map lock across both calls keeps the delegate and the record changing
        // together for concurrent adders and removers.
        synchronized (views) {
            delegate.addView(view, layoutParams);
            views.put(view, layoutParams);
        }
    }

    @Override
    public Iterator<Map.Entry<View, ViewGroup.LayoutParams>> iterator() {
        return views.entrySet().iterator();
    }

    @Override
    public void removeView(View view) {
        synchronized (views) {
            delegate.removeView(view);
            views.remove(view);
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.updateViewLayout(view, layoutParams);
        // put replaces the stored params while keeping the view's original place in the insertion
        // order.
        views.put(view, layoutParams);
    }
}
