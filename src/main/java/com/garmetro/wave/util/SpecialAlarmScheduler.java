/*
 * Declares no members, so it schedules alarms exactly as AlarmScheduler does.
 */
package com.garmetro.wave.util;

public class SpecialAlarmScheduler extends AlarmScheduler {
}
