package com.didichuxing.drivercommunity.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务，由 PushManager.initialize 启动
 */
public class GetuiPushService extends PushService {
}
