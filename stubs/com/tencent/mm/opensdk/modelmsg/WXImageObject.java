/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXImageObject): the image as PNG
   bytes, taken when it is made. */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject {

    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    @Override
    public String toString() {
        return "image of " + imageData.length + " bytes";
    }
}
