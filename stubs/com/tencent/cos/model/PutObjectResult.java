/* Stand-in for Tencent COS upload (com.tencent.cos.model.PutObjectResult). */
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {

    /** The URL that serves the uploaded file. */
    public String accessUrl;
}
