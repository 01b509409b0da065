/*
 * Framework factory that gives OSGi launchers a new SwarmFramework built from the supplied
 * configuration map on each call.
 */
package com.didichuxing.swarm.runtime;

import java.util.Map;

import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public final class SwarmFactory implements FrameworkFactory {

    @Override
    public final Framework newFramework(Map<String, String> configs) {
        return new SwarmFramework(configs);
    }
}
