/*
 * Lazily created singleton that resolves a Logger for a name. ServiceLoader providers are asked
 * first, in order, and the first non-null result is returned without caching. Otherwise a cached
 * logger is reused, or a new one is built and cached by its tag.
 */
package com.didi.sdk.logger;

import com.didi.sdk.logger.provider.LoggerProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

class LoggerRegistry {

    private static LoggerRegistry instance;

    private final Map<String, Logger> loggers;

    private final ServiceLoader<LoggerProvider> providers;

    private LoggerRegistry() {
        this.loggers = new HashMap<>();
        this.providers = ServiceLoader.load(LoggerProvider.class);
    }

    public static final synchronized LoggerRegistry getInstance() {
        if (instance == null) {
            instance = new LoggerRegistry();
        }
        return instance;
    }

    public final Logger getLogger(final String name) {
        Logger logger;
        synchronized (providers) {
            // Iteration is synchronized because a ServiceLoader is not safe for concurrent use.
            for (LoggerProvider provider : providers) {
                logger = provider.createLogger(name);
                if (logger != null) {
                    return logger;
                }
            }
        }

        synchronized (loggers) {
            logger = loggers.get(name);
            if (logger != null) {
                return logger;
            }
        }

        // When android.util.Log cannot be loaded, Class.forName throws and a console logger is
        // used instead.
        try {
            Class<?> log = Class.forName("android.util.Log");
            if (log != null) {
                logger = new LogcatLogger(name);
            }
        } catch (Exception e) {
            logger = new ConsoleLogger(name);
        }

        synchronized (loggers) {
            loggers.put(logger.getTag(), logger);
        }

        return logger;
    }

}
