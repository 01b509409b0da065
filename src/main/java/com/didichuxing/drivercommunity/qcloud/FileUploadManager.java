/*
 * Uploads local files to a COS bucket through a lazily created singleton. init builds the COS
 * client and must run before uploadFile. uploadFile first checks the cached signature through
 * checkSecretKey. It then builds a content-addressed remote path from the upload type and the
 * file's MD5, and queues a put request. That request's CosUploadCallback relays progress, success
 * and failure to the caller's UploadListener. The bucket depends on the dev-mode server setting,
 * and the request signature comes from GlobalInfoPrefs.
 */
package com.didichuxing.drivercommunity.qcloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.devmode.DevModePreferences;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.service.WaveService;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.FileUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.util.Md5Util;

import java.io.File;

public class FileUploadManager {
    private static FileUploadManager instance;
    /**
     * Zero-length array used only as the monitor that guards creation of the singleton.
     */
    private static final byte[] LOCK = new byte[0];

    private WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());
    /**
     * Null until init runs; uploadFile calls putObject on it without checking.
     */
    private COSClient cosClient = null;

    private FileUploadManager() {
    }

    public static FileUploadManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FileUploadManager();
            }
        }

        return instance;
    }

    private String getBucketName() {
        // Test server mode selects the dev bucket; every other mode uses the production bucket.
        return DevModePreferences.getInstance().getServerMode() == DevModePreferences.MODE_TEST ? "assistantdev" : "assistant";
    }

    /**
     * @return 上传后的远程路径
     */
    public String uploadFile(String filepath, UploadType uploadType, UploadListener listener) {
        // Null or empty paths, and a null type, are rejected with NullPointerException before any
        // other work.
        if (TextUtils.isEmpty(filepath)) {
            throw new NullPointerException("Upload filepath must not be NULL");
        }

        if (uploadType == null) {
            throw new NullPointerException("UploadType must not be NULL");
        }

        // Returns null without uploading while the signature is missing or expired; that check
        // also starts a refresh, so the caller can retry later.
        if (!checkSecretKey(WaveApplication.getAppContext())) {
            return null;
        }

        // The path is separator, type, separator, MD5, dot, extension: an IMAGE upload of a.jpg
        // becomes /image/<md5>.jpg on Android, so identical files of one type share a remote path.
        StringBuilder sb = new StringBuilder(File.separator);
        sb.append(uploadType.getType()).append(File.separator);
        String md5 = Md5Util.fileMd5(filepath);
        sb.append(md5);
        // If the extension lookup throws, the path ends right after the MD5 with no dot.
        try {
            File f1 = new File(filepath);
            String extension = FileUtils.getFileExtension(f1.getName());
            sb.append(".").append(extension);
        } catch (Exception e) {

        }


        logger.debug("try to upload file " + filepath + " -> " + sb.toString());
        // The callback keeps the computed path so that success can report it instead of the
        // library's URL.
        CosUploadCallback callback = new CosUploadCallback(uploadType.getType(), sb.toString(), listener);
        PutObjectRequest uploadReq = new PutObjectRequest();
        uploadReq.setBucket(getBucketName());
        uploadReq.setCosPath(sb.toString());
        uploadReq.setSrcPath(filepath);
        uploadReq.setInsertOnly("1");
        uploadReq.setSign(GlobalInfoPrefs.getInstance().getQcloudAuth());
        uploadReq.setListener(callback);
        cosClient.putObject(uploadReq);
        // The returned path is computed here, independent of whether the upload later succeeds.
        return sb.toString();
    }

    public void init(Context context) {
        // Guarded by this instance's monitor, not LOCK; calling init again replaces the client.
        synchronized (this) {
            COSConfig configuration = new COSConfig();
            configuration.setEndPoint(COSEndPoint.COS_SH);
            cosClient = new COSClient(context, "YOUR_QCLOUD_APP_ID", configuration, "qcloudobject");
        }
    }

    /**
     * 每次上传文件前，需要先检查密钥是否可用，如不可用需要重新获取。
     */
    public boolean checkSecretKey(Context context) {
        // Valid only when a signature is stored and its expiry, in epoch milliseconds, has not yet
        // passed.
        if (!TextUtils.isEmpty(GlobalInfoPrefs.getInstance().getQcloudAuth())
                && GlobalInfoPrefs.getInstance().getQcloudAuthExpire() >= System.currentTimeMillis()) {
            return true;
        }

        // Otherwise asks WaveService to fetch a new key and returns false at once, without waiting
        // for the refresh.
        Intent intent = new Intent(context, WaveService.class);
        intent.setAction("ACTION_UPDATE_QCLOUND_SECRET_KET");
        context.startService(intent);
        return false;
    }

    /**
     * 上传回调
     */
    private class CosUploadCallback implements IUploadTaskListener {

        private String remotePath;
        private UploadListener listener;
        private String type;

        public CosUploadCallback(String type, String remotePath, UploadListener listener) {
            this.type = type;
            this.remotePath = remotePath;
            this.listener = listener;
        }

        @Override
        public void onProgress(COSRequest request, long num, long total) {
            // Logs a percentage, e.g. num 512 of total 2048 gives 25%, then forwards total first,
            // reversing the library's argument order.
            logger.debug("onUploading \u4e0a\u4f20\u8fdb\u5ea6: " + (long) (100L * num / (1.0F * (float) total)) + "%");
            if (listener != null) {
                listener.onProgress(total, num);
            }
        }

        @Override
        public void onCancel(COSRequest request, COSResult result) {
        }

        @Override
        public void onSuccess(COSRequest request, COSResult result) {
            PutObjectResult uploadResult = (PutObjectResult) result;
            logger.debug("onUpload Succ " + uploadResult.accessUrl);
            // Replaces the library's access URL with the computed remote path before handing the
            // result on.
            uploadResult.accessUrl = remotePath;
            if (listener != null) {
                listener.onSuccess(uploadResult);
            }
        }

        @Override
        public void onFailed(COSRequest request, COSResult result) {
            logger.debug("onUpload Failed " + result.code + ", " + result.msg);
            // The analytics label reads type[code]msg, e.g. image[code]message.
            Analytics.trackEvent("qcloud_upload_err", type + "[" + result.code + "]" + result.msg, true);
            if (listener != null) {
                listener.onError(result.code, result.msg);
            }
        }
    }

    public enum UploadType {
        /**
         * Each constant's string becomes the first folder of the remote path.
         */
        IMAGE("image"), AUDIO("audio"), FAQ("faq");

        private String type;

        UploadType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Callbacks for one upload; progress reports total bytes first, then bytes transferred so far.
     */
    public interface UploadListener {
        /**
         *
         * @param total 总字节数
         * @param progress 传输字节数
         */
        void onProgress(long total, long progress);

        void onSuccess(PutObjectResult result);

        void onError(int errorNo, String errorMessage);
    }
}
