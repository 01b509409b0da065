/* Stand-in for Tencent COS upload (com.tencent.cos.model.COSResult): code 0 for success, else the
   code and message of the failure. */
package com.tencent.cos.model;

public class COSResult {

    public int code;
    public String msg;
}
