package com.didichuxing.swarm.launcher;

import org.osgi.framework.Bundle;

/**
 * Pairs a bundle with the started flag that BundleStarter sets while starting it and clears if the start fails.
 */
class BundleEntry {

    private boolean started;

    private final Bundle bundle;

    public BundleEntry(Bundle bundle) {
        this.bundle = bundle;
    }

    public synchronized void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
