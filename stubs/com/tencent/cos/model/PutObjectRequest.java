/* Stand-in for Tencent COS upload (com.tencent.cos.model.PutObjectRequest): put the file at srcPath
   to cosPath in the bucket. */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {

    private String mBucket;
    private String mCosPath;
    private String mSrcPath;
    private String mInsertOnly;
    private String mSign;
    private IUploadTaskListener mListener;

    public String getBucket() {
        return mBucket;
    }

    public void setBucket(String bucket) {
        mBucket = bucket;
    }

    public String getCosPath() {
        return mCosPath;
    }

    public void setCosPath(String cosPath) {
        mCosPath = cosPath;
    }

    public String getSrcPath() {
        return mSrcPath;
    }

    public void setSrcPath(String srcPath) {
        mSrcPath = srcPath;
    }

    /** "1": an existing object at cosPath is kept, not overwritten. */
    public String getInsertOnly() {
        return mInsertOnly;
    }

    public void setInsertOnly(String insertOnly) {
        mInsertOnly = insertOnly;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public IUploadTaskListener getListener() {
        return mListener;
    }

    public void setListener(IUploadTaskListener listener) {
        mListener = listener;
    }
}
