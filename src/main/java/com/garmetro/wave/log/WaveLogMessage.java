package com.garmetro.wave.log;

/**
 * @describe 日志消息
 */
public class WaveLogMessage {
    // 日志类型
    public enum LogType {
        LOG_TYPE_NET, // 网络日志
        LOG_TYPE_LOC, // 位置信息
        LOG_TYPE_PUSH, // 推送信息
    }
}
