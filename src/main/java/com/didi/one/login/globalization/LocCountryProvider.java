/*
 * A single-method contract through which callers obtain a LocCountry.
 */
package com.didi.one.login.globalization;

/**
 * 获取国家代码的接口
 */
public interface LocCountryProvider {
    LocCountry getLocCountry();
}
