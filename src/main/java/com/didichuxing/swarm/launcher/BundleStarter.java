/*
 * Starts a bundle after first starting, recursively, the bundles it depends on. Dependencies come
 * from the Bundle-Dependency header, a JSON object keyed by symbolic name. All starters share one
 * map from symbolic name to BundleEntry, whose started flag keeps a bundle from being started
 * twice when several bundles depend on it.
 */
package com.didichuxing.swarm.launcher;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

class BundleStarter {

    private static final JsonParser gson = new JsonParser();

    private final Bundle bundle;

    private final Map<String, BundleEntry> bundleStates;

    private final Map<String, String> dependencies;

    public BundleStarter(Map<String, BundleEntry> bundleStates, Bundle bundle) {
        this.bundle = bundle;
        this.bundleStates = bundleStates;

        dependencies = new HashMap<String, String>();
        String dependenciesJson = (String) bundle.getHeaders().get("Bundle-Dependency");
        if (!TextUtils.isEmpty(dependenciesJson)) {
            // Each value must be a JSON primitive; a nested object makes getAsString throw,
            // failing the constructor.
            for (Map.Entry<String, JsonElement> entry : gson.parse(dependenciesJson).getAsJsonObject().entrySet()) {
                dependencies.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    /**
     * Builds a starter for each dependency from the shared map; any name absent from the map
     * aborts with RESOLVE_ERROR before any dependency is started.
     */
    public List<BundleStarter> resolveDependencies() throws BundleException {
        if (dependencies.isEmpty()) {
            return Collections.emptyList();
        }

        List<BundleStarter> result = new ArrayList<BundleStarter>();
        for (String d : dependencies.keySet()) {
            if (!bundleStates.containsKey(d)) {
                throw new BundleException("Bundle " + d + " not found", BundleException.RESOLVE_ERROR);
            }
            result.add(new BundleStarter(bundleStates, bundleStates.get(d).getBundle()));
        }
        return result;
    }

    /**
     * A bundle with no entry, or one already marked started, is left alone. The flag is set before
     * the dependencies are started and cleared again if the start fails, so a failed start stays unmarked.
     */
    public void startBundle() throws BundleException {
        BundleEntry entry = bundleStates.get(bundle.getSymbolicName());
        if (entry != null && (entry == null || !entry.isStarted())) {
            boolean started = false;
            // Marking before recursing stops a cycle from looping: if A depends on B and B on A,
            // starting A marks A, starts B, B's starter for A finds A marked and skips it, then B
            // starts and finally A.
            entry.setStarted(true);
            try {
                // dependencies are started before the bundle itself
                if (!dependencies.isEmpty()) {
                    for (BundleStarter starter : resolveDependencies()) {
                        starter.startBundle();
                    }
                }
                bundle.start();
                started = true;
            } finally {
                if (!started) {
                    entry.setStarted(false);
                }
            }
        }
    }
}
