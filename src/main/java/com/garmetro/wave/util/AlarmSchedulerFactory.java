/*
 * Hands out one shared AlarmScheduler, chosen on first call from the device's manufacturer and
 * model; later calls return the cached object.
 */
package com.garmetro.wave.util;

import android.os.Build;

public class AlarmSchedulerFactory {
    private static AlarmScheduler instance = null;

    public static AlarmScheduler getAlarmScheduler() {
        if (instance == null) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Matches on certain manufacturers or one specific model, case-insensitively. The
            // choice is fixed for the rest of the process because instance is only assigned while
            // null.
            if (SystemUtils.isXiaomiDevice()
                    || "K-TOUCH S2".equalsIgnoreCase(model)
                    || "HUAWEI".equalsIgnoreCase(manufacturer)) {
                instance = new SpecialAlarmScheduler();
            } else {
                instance = new AlarmScheduler();
            }
        }
        return instance;
    }
}
