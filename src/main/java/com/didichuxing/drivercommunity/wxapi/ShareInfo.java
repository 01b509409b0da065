/*
 * Holds one WeChat share, either a webpage link or an image as chosen by shareType. It can check
 * that the fields that type needs are present, and it can build the signed default activity URL.
 */
package com.didichuxing.drivercommunity.wxapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.net.SignedRequestParams;

/**
 * info for sharing to wechat
 */
public class ShareInfo {
    public String title;
    public String description;
    public Bitmap thumbBitmap;
    public String thumbUrl;
    public String url;
    public byte[] thumbData;
    public String tips;
    // 1: webpage, 2: image
    public int shareType = 1;

    public static String getActivityUrl() {
        String path = "sjb/app/wechat/getactivityurl";
        String params = SignedRequestParams.create(path).buildUrl(0);
        return params;
    }

    /**
     * Type 1 needs a non-empty title and url, and type 2 needs only thumbBitmap. Any other type
     * passes, though shareByType then sends nothing.
     */
    public boolean isValid() {
        boolean ret = true;
        switch (shareType) {
            case 1:
                ret = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
                break;
            case 2:
                ret = thumbBitmap != null;
                break;

            default:
                break;
        }
        return ret;
    }
}
