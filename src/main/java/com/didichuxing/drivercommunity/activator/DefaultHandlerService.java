/*
 * Empty HandlerService implementation that adds no members to the interface.
 */
package com.didichuxing.drivercommunity.activator;

import com.didichuxing.swarm.toolkit.HandlerService;

public class DefaultHandlerService implements HandlerService {
}
