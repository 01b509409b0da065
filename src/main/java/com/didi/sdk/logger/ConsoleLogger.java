/*
 * Logger that writes debug output to standard output and error output to standard error through
 * auto-flushing writers; each line holds the priority, a slash, the tag, a tab and then the
 * formatted message.
 */
package com.didi.sdk.logger;

import java.io.PrintWriter;

class ConsoleLogger extends AbstractLogger {

    private final PrintWriter outWriter;

    private final PrintWriter errWriter;

    ConsoleLogger(final String tag) {
        super(tag);
        this.outWriter = new PrintWriter(System.out, true);
        this.errWriter = new PrintWriter(System.err, true);
    }

    /**
     * Returns the writer so that a throwable's stack trace follows its message line, e.g. E/Net, a
     * tab, failed, and then the trace.
     */
    private final PrintWriter print(PrintWriter writer, String priority, String format, Object... argArray) {
        writer.append(priority)
                .append('/')
                .append(this.getTag())
                .append('\t')
                .format(format, argArray)
                .println();
        return writer;
    }

    @Override
    public void debug(String msg, Throwable t) {
        // The message is used as a format string with no arguments.
        t.printStackTrace(print(outWriter, "D", msg));
    }

    @Override
    public void debug(String format, Object... argArray) {
        print(outWriter, "D", format, argArray);
    }

    @Override
    public void error(String msg, Throwable t) {
        t.printStackTrace(print(errWriter, "E", msg));
    }

    @Override
    public void error(String format, Object... argArray) {
        print(errWriter, "E", format, argArray);
    }

}
