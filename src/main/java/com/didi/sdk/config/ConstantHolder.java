/*
 * Process-wide singleton, created lazily by the holder idiom, that carries the ConstantListener;
 * constructing a BaseCache throws NullPointerException until setListener has been called.
 */
package com.didi.sdk.config;

public class ConstantHolder {
    private ConstantListener listener;

    private ConstantHolder() {
    }

    public static final ConstantHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ConstantHolder INSTANCE = new ConstantHolder();
    }

    public void setListener(ConstantListener listener){
        this.listener = listener;
    }

    public ConstantListener getListener() {
        return listener;
    }
}
