/*
 * Logging contract: a tag, level checks, and debug or error output with a throwable or format
 * arguments.
 */
package com.didi.sdk.logger;

public interface Logger {

    String getTag();

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    void debug(String msg, Throwable t);

    void debug(String format, Object... argArray);

    void error(String msg, Throwable t);

    void error(String format, Object... argArray);

}
