/*
 * Logger that forwards to Android logcat, filtered by one level shared by all instances. The level
 * is read once at class load from the classpath resource assets/logcat.json, which holds an object
 * like {"level":"DEBUG"}. A missing file, unparsable content or an unknown name leaves the level
 * at OFF. A method is enabled when its level's priority is at least the configured one.
 */
package com.didi.sdk.logger;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

class LogcatLogger extends AbstractLogger {

    enum LogLevel {
        /**
         * MAX_VALUE is above every other priority, so OFF disables trace, debug and error alike.
         */
        OFF(Integer.MAX_VALUE),
        TRACE(1),
        DEBUG(2),
        INFO(3),
        WARN(4),
        ERROR(5);

        private final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    private static LogLevel level;

    public LogcatLogger(String tag) {
        super(tag);
    }

    static {
        level = LogLevel.OFF;
        InputStream in = LogcatLogger.class.getClassLoader().getResourceAsStream("assets/logcat.json");
        if (in != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            String text;
            try {
                while (-1 != (len = in.read(buf))) {
                    bytes.write(buf, 0, len);
                }
                bytes.flush();
                text = bytes.toString();
                if (!TextUtils.isEmpty(text)) {
                    Object obj = new JSONTokener(text).nextValue();
                    if (obj instanceof JSONObject) {
                        JSONObject o = (JSONObject) obj;
                        // The name must match a constant exactly, e.g. WARN; a missing or
                        // unmatched name makes valueOf throw, the catch below handles it, and the
                        // level stays OFF.
                        level = LogLevel.valueOf(o.optString("level"));
                    }
                }
            } catch (Throwable e) {
                Log.e("LogcatLogger", "Loading configuration error", e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {

                }
                try {
                    bytes.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    @Override
    public void debug(String msg, Throwable t) {
        if (isDebugEnabled()) {
            Log.d(getTag(), msg, t);
        }
    }

    @Override
    public void debug(String format, Object... argArray) {
        if (isDebugEnabled()) {
            // Without arguments the text is logged verbatim, so a lone % in it is not parsed as a
            // format.
            if (argArray != null && argArray.length > 0) {
                Log.d(getTag(), String.format(Locale.getDefault(), format, argArray));
            } else {
                Log.d(getTag(), format);
            }
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        if (isErrorEnabled()) {
            Log.e(getTag(), msg, t);
        }
    }

    @Override
    public void error(String format, Object... argArray) {
        if (isErrorEnabled()) {
            if (argArray != null && argArray.length > 0) {
                Log.e(getTag(), String.format(Locale.getDefault(), format, argArray));
            } else {
                Log.e(getTag(), format);
            }
        }
    }

    @Override
    public boolean isTraceEnabled() {
        // Example with level DEBUG (2): TRACE gives 1 >= 2, which is false, so trace is off, while
        // debug (2 >= 2) and error (5 >= 2) are on; with WARN (4) only error passes.
        return LogLevel.TRACE.priority >= level.priority;
    }

    @Override
    public boolean isDebugEnabled() {
        return LogLevel.DEBUG.priority >= level.priority;
    }

    @Override
    public boolean isErrorEnabled() {
        return LogLevel.ERROR.priority >= level.priority;
    }

}
