/*
 * Formats thread details and stack traces as plain text for diagnostics. getAllThreadStacks walks
 * every live thread and joins the text that getThreadInfo builds for each one, with a blank line
 * between threads. An error on one thread leaves only that entry partial and does not stop the
 * rest.
 */
package com.didichuxing.omega.sdk.common.collector;

import com.didichuxing.omega.sdk.common.utils.OLog;

import java.util.Map;

/**
 * 线程信息收集器
 */
public class ThreadCollector {
    public static String getAllThreadStacks() {
        StringBuilder sb = new StringBuilder();
        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
        // Only the threads are used here, and each stack is read again in getThreadInfo, so it may
        // differ from this snapshot.
        for (Map.Entry<Thread, StackTraceElement[]> stackTraceElementEntry : stacks.entrySet()) {
            String info = getThreadInfo(stackTraceElementEntry.getKey());
            sb.append(info).append("\n");
        }
        return sb.toString();
    }

    public static String getThreadInfo(Thread thread) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null thread yields an empty string.
            if (thread != null) {
                sb.append("threadId： ").append(thread.getId()).append("\n");
                sb.append("name: ").append(thread.getName()).append("\n");
                sb.append("priority: ").append(thread.getPriority()).append("\n");
                // A thread that has terminated has no group, so it gets no group line.
                if (thread.getThreadGroup() != null) {
                    sb.append("groupName: ").append(thread.getThreadGroup().getName()).append("\n");
                }
                sb.append("state: ").append(thread.getState()).append("\n");

                sb.append("stacktrace: ").append("\n");
                StackTraceElement[] elements = thread.getStackTrace();
                for (StackTraceElement stackTraceElement : elements) {
                    sb.append("\tat ").append(stackTraceElement.getMethodName());
                    sb.append("(").append(stackTraceElement.getFileName());
                    sb.append(":").append(stackTraceElement.getLineNumber()).append(")").append("\n");
                }
            }
        } catch (Exception e) {
            OLog.e("getThreadInfo Error:" + e.getMessage());
        } finally {
            // Returning from finally hands back whatever text was built before an exception.
            return sb.toString();
        }
    }

}
