/*
 * Builds an ANR report on ChanceRecord, tagged with lag 1 when it is constructed. Setters attach a
 * trace file and all thread stacks, and takeLogCatWithAnrReason adds logcat text.
 */
package com.didichuxing.omega.sdk.common.record;

import com.didichuxing.omega.sdk.common.collector.LogcatCollector;

public class ANRRecord extends ChanceRecord {

    public ANRRecord() {
        super();
        put("lag", 1);
    }

    public void setTraceFilename(String filePath) {
        addFile(filePath);
    }

    public void setAllThreadStack(String stack) {
        put("at", stack);
    }

    public void takeLogCatWithAnrReason() {
        long timeSpent = 2500;
        String anrReason = LogcatCollector.getLogcatWithAnrReason(timeSpent);
        putLogcat(anrReason.getBytes());
    }
}
