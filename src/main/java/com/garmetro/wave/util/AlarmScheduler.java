/*
 * Schedules a PendingIntent to fire once after a delay, measured on the since-boot clock.
 */
package com.garmetro.wave.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

public class AlarmScheduler {
    public void scheduleAlarm(Context context, long delayedMillis, PendingIntent operation) {
        if (context == null || operation == null) {
            return;
        }
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // Cancelling first means repeated calls with an equal PendingIntent replace the
            // pending alarm instead of stacking a second one. ELAPSED_REALTIME ignores wall-clock
            // changes, and a negative or zero delay fires as soon as possible.
            alarmMgr.cancel(operation);
            // 经过delayedMillis毫秒后执行指定好的PendingIntent（不唤醒设备）
            alarmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayedMillis, operation);
        }
    }
}
