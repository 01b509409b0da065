/* Stand-in for the maker's Swarm plug-in launcher (com.didichuxing.swarm.launcher.SwarmHolder). init
   registers the Application as a service, starts the app's BundleActivator, then each bundle whose
   manifest (JSON, "bundle-activator": class name) stands at one of the given asset paths, all with
   one in-memory OSGi BundleContext, which lists them (the app as bundle 0). A manifest that is missing
   or names no loadable class is logged and skipped. */
package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.util.Log;

import com.google.gson.JsonParser;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import java.io.InputStreamReader;
import java.io.Reader;

public class SwarmHolder {

    private static final String TAG = "Swarm";
    private static final SwarmHolder INSTANCE = new SwarmHolder();

    private Framework mFramework = new Framework();

    public static SwarmHolder getInstance() {
        return INSTANCE;
    }

    public Framework getFramework() {
        return mFramework;
    }

    /** Starts a new framework: each application (a test's too) gets its own services. */
    public void init(Application application, BundleActivator activator, String[] manifestPaths) {
        mFramework = new Framework();
        SwarmBundleContext context = (SwarmBundleContext) mFramework.getBundleContext();
        context.registerService(Application.class, application, null);
        context.mBundles.add(new StartedBundle(0, application.getPackageName(), "app"));
        try {
            activator.start(context);
        } catch (Exception e) {
            throw new IllegalStateException("the app's activator failed to start", e);
        }
        for (String path : manifestPaths) {
            try (Reader reader = new InputStreamReader(application.getAssets().open(path), "UTF-8")) {
                String name = new JsonParser().parse(reader).getAsJsonObject().get("bundle-activator").getAsString();
                ((BundleActivator) Class.forName(name).newInstance()).start(context);
                context.mBundles.add(new StartedBundle(context.mBundles.size(), name, path));
            } catch (Exception e) {
                Log.w(TAG, "bundle " + path + " not started: " + e);
            }
        }
    }

    /** The framework the bundles run in. */
    public static final class Framework {

        private final BundleContext mContext = new SwarmBundleContext();

        public BundleContext getBundleContext() {
            return mContext;
        }
    }
}
