/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXWebpageObject). */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;

    @Override
    public String toString() {
        return "webpage " + webpageUrl;
    }
}
