/*
 * Supplies the name prefixes that a BaseCache directory must start with.
 */
package com.didi.sdk.config;

public interface ConstantListener {
    String[] getAllowedPrefixes();
}
