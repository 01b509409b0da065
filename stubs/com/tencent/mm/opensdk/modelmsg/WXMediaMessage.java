/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXMediaMessage). */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    /** A WXWebpageObject or a WXImageObject. */
    public Object mediaObject;

    public WXMediaMessage() {
    }

    /**
     * Takes any Object; the WeChat SDK's constructor requires an IMediaObject.
     */
    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public String toString() {
        return mediaObject + ", title " + title + ", description " + description
                + ", thumb of " + (thumbData == null ? 0 : thumbData.length) + " bytes";
    }
}
