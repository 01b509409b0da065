/* Stand-in for the maker's Swarm runtime: the in-memory OSGi service registry that SwarmHolder hands
   to the bundle activators. Services are registered, looked up by class name (the highest
   service.ranking, then the earliest), got and ungot as OSGi describes, and the bundles started are
   listed; filters, listeners and data files are not kept by this stand-in. */
package com.didichuxing.swarm.launcher;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Constants;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

class SwarmBundleContext implements BundleContext {

    private final List<Registration<?>> mRegistrations = new ArrayList<>();
    private long mNextServiceId = 1;
    final List<Bundle> mBundles = new ArrayList<>();

    @Override
    public synchronized ServiceRegistration<?> registerService(String[] classNames, Object service,
                                                               Dictionary<String, ?> properties) {
        Registration<Object> registration = new Registration<>(classNames, service, mNextServiceId++);
        registration.setProperties(properties);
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
        Registration<?> best = null;
        for (Registration<?> r : mRegistrations) {
            if (Arrays.asList(r.mClassNames).contains(className) && (best == null || r.compareTo(best) > 0)) {
                best = r;
            }
        }
        return best;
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
        return System.getProperty(key);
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
    private final class Registration<S> implements ServiceRegistration<S>, ServiceReference<S> {

        private final String[] mClassNames;
        private final Object mService;
        private final long mId;
        private Hashtable<String, Object> mProperties = new Hashtable<>();
        private int mUseCount;

        Registration(String[] classNames, Object service, long id) {
            mClassNames = classNames;
            mService = service;
            mId = id;
        }

        @Override
        public ServiceReference<S> getReference() {
            return this;
        }

        @Override
        public void setProperties(Dictionary<String, ?> properties) {
            Hashtable<String, Object> copy = new Hashtable<>();
            if (properties != null) {
                for (Enumeration<String> keys = properties.keys(); keys.hasMoreElements(); ) {
                    String key = keys.nextElement();
                    copy.put(key, properties.get(key));
                }
            }
            copy.put(Constants.OBJECTCLASS, mClassNames);
            copy.put(Constants.SERVICE_ID, mId);
            mProperties = copy;
        }

        @Override
        public void unregister() {
            synchronized (SwarmBundleContext.this) {
                if (!mRegistrations.remove(this)) {
                    throw new IllegalStateException("already unregistered");
                }
            }
        }

        @Override
        public Object getProperty(String key) {
            return mProperties.get(key);
        }

        @Override
        public String[] getPropertyKeys() {
            return mProperties.keySet().toArray(new String[0]);
        }

        @Override
        public Bundle getBundle() {
            return null;
        }

        @Override
        public Bundle[] getUsingBundles() {
            return null;
        }

        @Override
        public boolean isAssignableTo(Bundle bundle, String className) {
            return true;
        }

        /** Higher service.ranking first, then the earlier registration. */
        @Override
        public int compareTo(Object other) {
            Registration<?> o = (Registration<?>) other;
            int ranking = Integer.compare(ranking(), o.ranking());
            return ranking != 0 ? ranking : Long.compare(o.mId, mId);
        }

        private int ranking() {
            Object ranking = mProperties.get(Constants.SERVICE_RANKING);
            return ranking instanceof Integer ? (Integer) ranking : 0;
        }
    }
}
