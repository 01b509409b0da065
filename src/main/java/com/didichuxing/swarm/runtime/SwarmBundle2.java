/*
 * A bundle defined by a JSON manifest read from a stream. The constructor parses the stream into a
 * BundleManifest, takes the symbolic name and version from it, and copies each non-null field into
 * the standard OSGi header names; dependencies are written back out as JSON under
 * Bundle-Dependency, the header BundleStarter parses. Starting loads the activator class named in
 * the manifest, creates it through its no-argument constructor, hands SwarmPlugin subclasses this
 * bundle, and calls its start with the bundle's context. register adds the bundle to the id,
 * location and symbolic-name maps.
 */
package com.didichuxing.swarm.runtime;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

class SwarmBundle2 extends SwarmBundle {

    private final Gson gson = new GsonBuilder().create();

    private final BundleManifest config;

    private final String symbolicName;

    private final Version version;

    public SwarmBundle2(SwarmFramework framework, BundleContext bundleContext, long id, String location, InputStream in) {
        super(framework, id, location);
        // Gson fills BundleManifest by field name; malformed JSON throws out of the constructor.
        this.config = gson.fromJson(new InputStreamReader(in), BundleManifest.class);
        symbolicName = this.config.getSymbolicName();
        // Version.parseVersion gives the empty version 0.0.0 for a null or blank string, while a
        // malformed version throws IllegalArgumentException.
        this.version = Version.parseVersion(config.getVersion());
        if(config.getName() != null) {
            headers.put("Bundle-Name", config.getName());
        }
        if(config.getSymbolicName() != null) {
            headers.put("Bundle-SymbolicName", config.getSymbolicName());
        }
        if(config.getDescription() != null) {
            headers.put("Bundle-Description", config.getDescription());
        }
        if(config.getActivator() != null) {
            headers.put("Bundle-Activator", config.getActivator());
        }
        if(config.getVersion() != null) {
            headers.put("Bundle-Version", config.getVersion());
        }
        if(config.getVendor() != null) {
            headers.put("Bundle-Vendor", config.getVendor());
        }

        Map<String, String> dependencies = config.getDependencies();
        if(dependencies != null) {
            headers.put("Bundle-Dependency", gson.toJson(dependencies));
        }
    }

    void register() {
        bundlesById.put(getBundleId(), this);
        bundlesByLocation.put(getLocation(), this);
        bundlesBySymbolicName.put(getSymbolicName(), this);
    }

    @Override
    public String getSymbolicName() {
        return symbolicName;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public void start() throws BundleException {
        start(0);
    }

    @Override
    public void start(int options) throws BundleException {
        startBundle(options);
    }

    @Override
    public void stop() {
        stop(0);
    }

    @Override
    public void stop(int i) {

    }

    @Override
    public void uninstall() {

    }

    @Override
    public void update() {

    }

    @Override
    public void update(InputStream in) {

    }

    void startBundle(int options) throws BundleException {
        // ACTIVE is set only after the activator's start returns.
        state = Bundle.STARTING;
        final String activator = config.getActivator();

        try {
            Class<?> activatorClass = loadClass(activator);
            BundleActivator bundleActivator = (BundleActivator) activatorClass.newInstance();

            // The bundle is injected before start, so a SwarmPlugin can already call getBundle
            // inside its start.
            if (bundleActivator instanceof SwarmPlugin) {
                SwarmPlugin.class.cast(bundleActivator).setBundle(this);
            }
            bundleActivator.start(context);
            state = Bundle.ACTIVE;
        } catch (Exception e) {
            // Any failure, whether a missing class, a failed cast, a constructor error or the
            // activator's own exception, is wrapped as ACTIVATOR_ERROR with the cause kept.
            throw new BundleException("Error starting bundle " + this.toString(), BundleException.ACTIVATOR_ERROR, e);
        }
    }
}
