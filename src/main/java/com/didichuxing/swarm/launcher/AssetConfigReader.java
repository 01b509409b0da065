/*
 * Supplies a bundle's default configuration as a stream read from the Android app's assets at
 * swarm/config/<symbolic name>/default. Each call borrows the Application from the framework's
 * service registry and releases it before returning, while the returned stream itself is left open
 * for the caller.
 */
package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import com.didichuxing.swarm.toolkit.ConfigStreamProvider;

class AssetConfigReader implements ConfigStreamProvider {

    private final Framework framework;

    AssetConfigReader(Framework framework) {
        this.framework = framework;
    }

    @Override
    public InputStream openConfig(String bundleSymbolicName) throws IOException {
        // TextUtils.isEmpty treats null and the empty string alike, so both are rejected here.
        if (TextUtils.isEmpty(bundleSymbolicName)) {
            throw new IllegalArgumentException("Bundle symbolic name must not be null");
        }
        final BundleContext context = framework.getBundleContext();
        ServiceReference<Application> ref = context.getServiceReference(Application.class);
        Application application = context.getService(ref);
        try {
            final String configFileName = "swarm/config/" + bundleSymbolicName + "/default";
            return application.getAssets().open(configFileName);
        } finally {
            // Released in finally so the service use is given back even when the asset is missing
            // and open throws IOException.
            context.ungetService(ref);
        }
    }
}
