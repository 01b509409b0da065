/*
 * Base for loggers that stores the tag given at construction and reports trace, debug and error as
 * enabled; subclasses may override these checks to filter output.
 */
package com.didi.sdk.logger;

public abstract class AbstractLogger implements Logger {

    private final String tag;

    public AbstractLogger(final String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

}
