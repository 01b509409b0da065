/* Stand-in for the maker's Swarm runtime: a bundle that SwarmHolder has started (the app itself, id 0,
   or one named by a manifest), as the bundle screens list it: its id, name and location. Its state,
   headers, context, resources and life cycle are not kept by this stand-in. */
package com.didichuxing.swarm.launcher;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * Answers only the id, symbolic name and location; every other Bundle method throws
 * UnsupportedOperationException, whereas an OSGi framework's bundle answers them all, getState for
 * one giving a state such as ACTIVE.
 */
class StartedBundle implements Bundle {

    private final long mId;
    private final String mSymbolicName;
    private final String mLocation;

    StartedBundle(long id, String symbolicName, String location) {
        mId = id;
        mSymbolicName = symbolicName;
        mLocation = location;
    }

    @Override
    public long getBundleId() {
        return mId;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public String getSymbolicName() {
        return mSymbolicName;
    }

    @Override
    public String toString() {
        // ACTIVE is fixed text here; getState throws instead of reporting it.
        return mSymbolicName + " [" + mId + "] " + mLocation + " ACTIVE";
    }

    @Override
    public int getState() {
        throw unsupported();
    }

    @Override
    public Dictionary<String, String> getHeaders() {
        throw unsupported();
    }

    @Override
    public Dictionary<String, String> getHeaders(String locale) {
        throw unsupported();
    }

    @Override
    public BundleContext getBundleContext() {
        throw unsupported();
    }

    @Override
    public Version getVersion() {
        throw unsupported();
    }

    @Override
    public Class<?> loadClass(String name) {
        throw unsupported();
    }

    @Override
    public int compareTo(Bundle other) {
        throw unsupported();
    }

    @Override
    public void start(int options) {
        throw unsupported();
    }

    @Override
    public void start() {
        throw unsupported();
    }

    @Override
    public void stop(int options) {
        throw unsupported();
    }

    @Override
    public void stop() {
        throw unsupported();
    }

    @Override
    public void update(InputStream input) {
        throw unsupported();
    }

    @Override
    public void update() {
        throw unsupported();
    }

    @Override
    public void uninstall() {
        throw unsupported();
    }

    @Override
    public ServiceReference<?>[] getRegisteredServices() {
        throw unsupported();
    }

    @Override
    public ServiceReference<?>[] getServicesInUse() {
        throw unsupported();
    }

    @Override
    public boolean hasPermission(Object permission) {
        throw unsupported();
    }

    @Override
    public URL getResource(String name) {
        throw unsupported();
    }

    @Override
    public Enumeration<URL> getResources(String name) {
        throw unsupported();
    }

    @Override
    public Enumeration<String> getEntryPaths(String path) {
        throw unsupported();
    }

    @Override
    public URL getEntry(String path) {
        throw unsupported();
    }

    @Override
    public long getLastModified() {
        throw unsupported();
    }

    @Override
    public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
        throw unsupported();
    }

    @Override
    public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) {
        throw unsupported();
    }

    @Override
    public <A> A adapt(Class<A> type) {
        throw unsupported();
    }

    @Override
    public File getDataFile(String filename) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not kept by the Swarm stand-in");
    }
}
