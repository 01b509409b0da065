package com.didi.sdk.serialization;

/**
 * TypeToken的Void扩展
 */
public class VoidTypeToken extends GsonTypeToken<Void> {
}
