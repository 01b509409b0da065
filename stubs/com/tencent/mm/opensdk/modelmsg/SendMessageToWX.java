/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.SendMessageToWX). */
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {

    public static class Req {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        /** 0: a chat, 1: the moments. */
        public int scene;

        @Override
        public String toString() {
            return "send " + transaction + " to scene " + scene + ": " + message;
        }
    }
}
