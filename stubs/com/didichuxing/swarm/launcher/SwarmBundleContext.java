/* Stand-in for the maker's Swarm runtime: the in-memory OSGi service registry that SwarmHolder hands
   to the bundle activators. Services are registered, looked up by class name (the earliest), got and
   ungot as OSGi describes, and the bundles started are listed; properties, filters, listeners and data
   files are not kept by this stand-in. */
package com.didichuxing.swarm.launcher;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Dictionary;
import java.util.List;

/**
 * Keeps services and bundles in two lists under one lock; registration properties are ignored and
 * many BundleContext methods throw UnsupportedOperationException, where an OSGi framework would
 * keep the properties and serve those calls.
 */
class SwarmBundleContext implements BundleContext {

    private final List<Registration<?>> mRegistrations = new ArrayList<>();
    final List<Bundle> mBundles = new ArrayList<>();

    @Override
    public synchronized ServiceRegistration<?> registerService(String[] classNames, Object service,
                                                               Dictionary<String, ?> properties) {
        // No check that service is non-null and an instance of each named class, which OSGi
        // answers with IllegalArgumentException.
        Registration<Object> registration = new Registration<>(classNames, service);
        mRegistrations.add(registration);
        return registration;
    }

    @Override
    public ServiceRegistration<?> registerService(String className, Object service, Dictionary<String, ?> properties) {
        return registerService(new String[]{className}, service, properties);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        return (ServiceRegistration<S>) registerService(clazz.getName(), service, properties);
    }

    @Override
    public synchronized ServiceReference<?> getServiceReference(String className) {
        // First match in registration order; OSGi picks the highest service.ranking, then the
        // lowest service.id, and rankings can't be set here.
        for (Registration<?> r : mRegistrations) {
            if (Arrays.asList(r.mClassNames).contains(className)) {
                return r;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
        return (ServiceReference<S>) getServiceReference(clazz.getName());
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <S> S getService(ServiceReference<S> reference) {
        Registration<S> r = (Registration<S>) reference;
        if (!mRegistrations.contains(r)) {
            return null;
        }
        // One count per registration for all bundles, since they share this context; OSGi counts
        // per bundle and asks a ServiceFactory for the object, which this stub returns as it was
        // registered.
        r.mUseCount++;
        return (S) r.mService;
    }

    @Override
    public synchronized boolean ungetService(ServiceReference<?> reference) {
        Registration<?> r = (Registration<?>) reference;
        if (!mRegistrations.contains(r) || r.mUseCount == 0) {
            return false;
        }
        r.mUseCount--;
        return true;
    }

    @Override
    public String getProperty(String key) {
        throw unsupported();
    }

    @Override
    public ServiceReference<?>[] getServiceReferences(String className, String filter) {
        throw unsupported();
    }

    @Override
    public ServiceReference<?>[] getAllServiceReferences(String className, String filter) {
        throw unsupported();
    }

    @Override
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter) {
        throw unsupported();
    }

    @Override
    public Filter createFilter(String filter) {
        throw unsupported();
    }

    @Override
    public Bundle getBundle() {
        throw unsupported();
    }

    @Override
    public synchronized Bundle getBundle(long id) {
        for (Bundle bundle : mBundles) {
            if (bundle.getBundleId() == id) {
                return bundle;
            }
        }
        return null;
    }

    @Override
    public Bundle getBundle(String location) {
        throw unsupported();
    }

    @Override
    public synchronized Bundle[] getBundles() {
        return mBundles.toArray(new Bundle[0]);
    }

    @Override
    public Bundle installBundle(String location, InputStream input) {
        throw unsupported();
    }

    @Override
    public Bundle installBundle(String location) {
        throw unsupported();
    }

    @Override
    public void addServiceListener(ServiceListener listener, String filter) {
        throw unsupported();
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
        throw unsupported();
    }

    @Override
    public void removeServiceListener(ServiceListener listener) {
        throw unsupported();
    }

    @Override
    public void addBundleListener(BundleListener listener) {
        throw unsupported();
    }

    @Override
    public void removeBundleListener(BundleListener listener) {
        throw unsupported();
    }

    @Override
    public void addFrameworkListener(FrameworkListener listener) {
        throw unsupported();
    }

    @Override
    public void removeFrameworkListener(FrameworkListener listener) {
        throw unsupported();
    }

    @Override
    public File getDataFile(String fileName) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not kept by the Swarm stand-in");
    }

    /** A service's registration, which is also its reference. */
    private static final class Registration<S> implements ServiceRegistration<S>, ServiceReference<S> {

        private final String[] mClassNames;
        private final Object mService;
        private int mUseCount;

        Registration(String[] classNames, Object service) {
            mClassNames = classNames;
            mService = service;
        }

        @Override
        public ServiceReference<S> getReference() {
            throw unsupported();
        }

        @Override
        public void setProperties(Dictionary<String, ?> properties) {
            throw unsupported();
        }

        @Override
        public void unregister() {
            throw unsupported();
        }

        @Override
        public Object getProperty(String key) {
            throw unsupported();
        }

        @Override
        public String[] getPropertyKeys() {
            throw unsupported();
        }

        @Override
        public Bundle getBundle() {
            throw unsupported();
        }

        @Override
        public Bundle[] getUsingBundles() {
            throw unsupported();
        }

        @Override
        public boolean isAssignableTo(Bundle bundle, String className) {
            throw unsupported();
        }

        @Override
        public int compareTo(Object other) {
            throw unsupported();
        }
    }
}
