/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
