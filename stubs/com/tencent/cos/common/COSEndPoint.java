/* Stand-in for Tencent COS upload (com.tencent.cos.common.COSEndPoint): a region's end point. Its
   base address (scheme, host and port of the upload server) is set by whoever points the app at a
   server; until then a put to it fails. */
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_SH;

    private volatile String mBaseUrl;

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }
}
