/*
 * Names, through a nested enum, the three places offline resource files may live.
 */
package com.didichuxing.drivercommunity.hybrid.router;

public class OfflineResConfig {
    /**
     * 文件存放目录类型
     */
    public enum DirType {
        assets,  // assets目录下
        sdcard,  // sd卡
        appcache;// app的缓存目录
    }

}
