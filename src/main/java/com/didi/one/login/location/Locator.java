package com.didi.one.login.location;

import java.io.Serializable;

/**
 * 定位基础接口
 */
public interface Locator extends Serializable {

    /**
     * 获取位置信息
     */
    GeoInfo getGeoInfo();

}
