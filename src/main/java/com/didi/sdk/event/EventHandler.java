package com.didi.sdk.event;

/**
 * Base of the SDK's stores.
 */
public class EventHandler {
}
