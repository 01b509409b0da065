package com.didi.sdk.logger;

public abstract class LoggerFactory {

    /**
     * 创建一个Logger对象
     *
     * @param clazz 类定义（内部自动根据该类的类名，通过{@link #getLogger(String)}获得Logger）
     * @return Logger对象
     */
    public static final Logger getLogger(Class<?> clazz) {
        // The tag is the fully qualified class name. A null clazz throws NullPointerException.
        return LoggerRegistry.getInstance().getLogger(clazz.getName());
    }

    /**
     * 创建一个Logger对象
     *
     * @param name tag标记
     * @return Logger对象
     */
    public static final Logger getLogger(String name) {
        return LoggerRegistry.getInstance().getLogger(name);
    }

}
