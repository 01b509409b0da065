/*
 * Counts calls per group and per day in a CounterStore and reports when a group's daily count goes
 * over the limit.
 */
package com.didichuxing.ditest.agent.android.util;

import com.didichuxing.ditest.agent.android.CounterStore;

/**
 * 每日计数器
 */
public class DailyLimiter {
    private CounterStore store;

    public DailyLimiter(CounterStore store) {
        this.store = store;
    }

    public boolean isLimitExceeded(String group, long maxCount) {
        // The day index is epoch millis divided by 86,400,000, so counts restart at UTC midnight;
        // group "a" on day 19000 uses key "a19000".
        String key = group + System.currentTimeMillis() / (24 * 3600 * 1000);
        long count = store.getCount(key);
        store.setCount(key, count + 1);
        return (count + 1 > maxCount);
    }
}
