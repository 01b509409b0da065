package com.didi.sdk.serialization;

import com.google.gson.reflect.TypeToken;

/**
 * Gson反射类型的扩展，可以使用new GsonTypeToken<ObjectClass>() {}.getType()
 * 方式来获得范型类型
 * <br/><br/>
 * 举例
 * <ul>
 * <li>泛型列表的例子：new GsonTypeToken<List<String>>() {}.getType()</li>
 * <li>泛型Map的例子：new GsonTypeToken<Map<String,JsonObject>>() {}.getType()</li>
 * </ul>
 */
public class GsonTypeToken<T> extends TypeToken<T> {
}
