/* Stand-in for the maker's APM agent (com.didichuxing.ditest.agent.android.CounterStore): where
   counters are kept, by key. */
package com.didichuxing.ditest.agent.android;

public interface CounterStore {

    long getCount(String key);

    void setCount(String key, long count);
}
