/*
 * Represents one registered service object, together with the bundle that registered it and its
 * property map. It hands out a registration whose getReference returns this same reference. The
 * constructor copies the caller's properties, then sets objectClass, service.id and
 * service.ranking itself, overwriting any caller values for those keys.
 */
package com.didichuxing.swarm.runtime;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class SwarmServiceReference<S> implements ServiceReference<S> {

    /**
     * Shared by every instance. Because incrementAndGet runs before the first read, the first
     * service.id is 1, and IDs stay unique across threads.
     */
    private static final AtomicLong nextServiceId = new AtomicLong();

    private final SwarmFramework framework;
    private final SwarmBundle bundle;
    private final S service;
    private final ServiceRegistration<S> registration = new RegistrationImpl();
    private final Map<String, Object> properties = new HashMap<>(2);

    public SwarmServiceReference(SwarmFramework framework, SwarmBundle bundle,
            S service, Dictionary<String, ?> serviceProperties, String[] classNames) {
        this.framework = framework;
        this.bundle = bundle;
        this.service = service;
        if (serviceProperties != null) {
            // Copies the entries one by one, so later changes to the caller's Dictionary do not
            // reach this map.
            for (Enumeration<String> e = serviceProperties.keys(); e.hasMoreElements();) {
                String key = e.nextElement();
                properties.put(key, serviceProperties.get(key));
            }
        }
        // The ranking must be an Integer; any other type stored under service.ranking throws
        // ClassCastException here. A missing ranking becomes 0: properties holding service.ranking
        // 5 yield 5, and null properties yield 0.
        Integer ranking = serviceProperties == null ? null
                : (Integer) serviceProperties.get("service.ranking");
        int rankingValue = ranking == null ? 0 : ranking;
        properties.put("objectClass", classNames);
        properties.put("service.id", nextServiceId.incrementAndGet());
        properties.put("service.ranking", rankingValue);

    }

    public S getService() {
        return service;
    }

    public ServiceRegistration<?> getRegistration() {
        return registration;
    }

    @Override
    public int compareTo(Object reference) {
        return 0;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Object getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public String[] getPropertyKeys() {
        // Builds a new array on each call, in HashMap key order.
        return properties.keySet().toArray(new String[properties.size()]);
    }

    @Override
    public Bundle[] getUsingBundles() {
        return new Bundle[0];
    }

    @Override
    public boolean isAssignableTo(Bundle bundle, String className) {
        return false;
    }

    private final class RegistrationImpl implements ServiceRegistration<S> {

        @Override
        public ServiceReference<S> getReference() {
            return SwarmServiceReference.this;
        }

        @Override
        public void setProperties(Dictionary<String, ?> properties) {
        }

        @Override
        public void unregister() {
        }

    }

}
