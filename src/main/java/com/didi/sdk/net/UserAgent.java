package com.didi.sdk.net;

/**
 * The User-Agent header of a handler; {@link #toString()} gives the header's value.
 */
public interface UserAgent {
}
