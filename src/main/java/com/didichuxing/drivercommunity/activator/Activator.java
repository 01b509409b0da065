/*
 * Publishes five toolkit service implementations with the OSGi framework when the plugin starts,
 * and releases references to them when it stops. Each service object is created once as a field
 * when the plugin is constructed, so every start publishes the same instances.
 */
package com.didichuxing.drivercommunity.activator;

import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.didichuxing.swarm.toolkit.AuthenticationService;
import com.didichuxing.swarm.toolkit.EventReporter;
import com.didichuxing.swarm.toolkit.HandlerService;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.UserInfoService;

import org.osgi.framework.BundleContext;

public class Activator extends SwarmPlugin {

    public static String[] manifestPaths = {"bundles/com.didichuxing.apollo.sdk.swarm/manifest.json"};

    private final AuthenticationService authenticationService = new AuthenticationChangeNotifier();

    private final LocationService locationService = new LocationProvider();

    private final EventReporter omegaReporter = new ApolloEventReporter();

    private final UserInfoService userInfoService = new UserBundleProvider();

    private final HandlerService handlerService = new DefaultHandlerService();

    @Override
    public void start(BundleContext bundleContext) {
        // A null properties argument registers the service without properties, so lookups can
        // match it only by its interface.
        bundleContext.registerService(AuthenticationService.class, authenticationService, null);
        bundleContext.registerService(LocationService.class, locationService, null);
        bundleContext.registerService(EventReporter.class, omegaReporter, null);
        bundleContext.registerService(UserInfoService.class, userInfoService, null);
        bundleContext.registerService(HandlerService.class, handlerService, null);
    }

    @Override
    public void stop(BundleContext bundleContext) {
        // Each interface's reference is looked up again instead of keeping the registrations from
        // start. The release order matches the registration order.
        bundleContext.ungetService(bundleContext.getServiceReference(AuthenticationService.class));
        bundleContext.ungetService(bundleContext.getServiceReference(LocationService.class));
        bundleContext.ungetService(bundleContext.getServiceReference(EventReporter.class));
        bundleContext.ungetService(bundleContext.getServiceReference(UserInfoService.class));
        bundleContext.ungetService(bundleContext.getServiceReference(HandlerService.class));
    }
}
