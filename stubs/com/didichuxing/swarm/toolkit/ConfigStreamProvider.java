/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.ConfigStreamProvider). */
package com.didichuxing.swarm.toolkit;

import java.io.IOException;
import java.io.InputStream;

public interface ConfigStreamProvider {

    InputStream openConfig(String bundleSymbolicName) throws IOException;
}
