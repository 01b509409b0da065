package com.didichuxing.drivercommunity.eventbus;

/**
 * EventBus 基类
 */
public class BaseEvent {
}
