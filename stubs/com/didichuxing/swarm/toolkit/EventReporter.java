/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.EventReporter). */
package com.didichuxing.swarm.toolkit;

public interface EventReporter {

    void report(Object event);
}
