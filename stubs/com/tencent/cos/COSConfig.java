/* Stand-in for Tencent COS upload (com.tencent.cos.COSConfig). */
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSConfig {

    COSEndPoint mEndPoint = COSEndPoint.COS_SH;

    public void setEndPoint(COSEndPoint endPoint) {
        mEndPoint = endPoint;
    }
}
