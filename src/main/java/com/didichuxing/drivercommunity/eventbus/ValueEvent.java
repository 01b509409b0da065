/*
 * Event holding two public ints and a flag, set in the constructor and open to direct reads and
 * writes.
 */
package com.didichuxing.drivercommunity.eventbus;

public class ValueEvent extends BaseEvent {
    public int first;
    public int second;
    public boolean enabled;

    public ValueEvent(int first, int second, boolean enabled) {
        this.first = first;
        this.second = second;
        this.enabled = enabled;
    }
}
