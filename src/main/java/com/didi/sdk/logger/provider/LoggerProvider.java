/*
 * Plug-in found through ServiceLoader; returning null defers to the registry's default loggers.
 */
package com.didi.sdk.logger.provider;

import com.didi.sdk.logger.Logger;

public interface LoggerProvider {

    Logger createLogger(String tag);

}
