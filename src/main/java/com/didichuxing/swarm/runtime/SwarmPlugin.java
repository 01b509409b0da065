/*
 * Base activator that keeps the most recently constructed instance in a static field and holds the
 * bundle that SwarmBundle2 injects before calling start.
 */
package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;

public abstract class SwarmPlugin implements BundleActivator {

    private static SwarmPlugin sInstance;

    private Bundle mBundle;

    protected SwarmPlugin() {
        sInstance = this;
    }

    public static SwarmPlugin getInstance() {
        return sInstance;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    void setBundle(Bundle b) {
        mBundle = b;
    }
}
