/* Stand-in for Tencent COS upload (com.tencent.cos.model.COSRequest). */
package com.tencent.cos.model;

public abstract class COSRequest {
}
