/*
 * Drives an app self-update flow: it copies the installed APK into a cache directory, hashes it,
 * and hands the MD5 to a subclass. It then takes back a download URL and version through the
 * protected send methods, downloads either a full APK or a patch, and installs the result. A patch
 * is first merged with the copied APK. Worker threads and download callbacks report only by
 * posting what-codes to one main-looper Handler, so every UI step and state change runs on the
 * main thread in message order. The shared fields apkUrl, version, downloading, progressDialog and
 * the current copier/merger carry state between those messages, and subclasses supply the dialogs,
 * texts and cache path.
 */
package com.garmetro.wave.util.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garmetro.wave.ResourceIds;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.lib.DiffBiz;
import com.garmetro.wave.util.FileUtils;
import com.garmetro.wave.util.Md5Util;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.util.download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class UpgradeManager {
    private Context context;

    private UpgradeProgressDialog progressDialog;


    private boolean forceUpdate;

    private String apkUrl;
    private String version;

    /**
     * Static, so it is shared by every instance: the constructor stores its own handler's hash
     * here. Handlers of any earlier-constructed manager then drop their messages, leaving only the
     * newest instance driving the flow.
     */
    private static int activeHandlerId = 0;
    /**
     * Set by checkUpgrade and startDownload. Cleared on error, when no URL is returned, after a
     * full-APK download and after a merge. While true, a new check pauses the running download and
     * the retry button resumes instead of restarting.
     */
    private boolean downloading = false;
    private DownloadManager downloadManager;

    private ApkCopier apkCopier = null;
    private DownloadTask downloadTask = null;
    private PatchMerger patchMerger = null;

    protected WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());

    /** 处理升级流程中各阶段发出的消息 */
    private Handler handler = new Handler(BaseApplication.getAppContext().getMainLooper()) {

        // Runs on the main thread because the handler is bound to the application's main looper.
        // Positive codes 1–7 are progress steps and negative codes -1 to -10 are failures, so a
        // single switch covers both. The nested classes' constants are aliases of the outer
        // values.
        @Override
        public void handleMessage(Message msg) {
            // A message reaching a handler that is no longer the active one is discarded, together
            // with any queued messages of the same code.
            if (activeHandlerId != handler.hashCode()) {
                handler.removeMessages(msg.what);
                return;
            }

            switch (msg.what) {
                case ApkCopier.MSG_CHECK_LOADING_BEGIN:
                    // 检查是否有更新
                    handleCheckBegin();
                    logger.debug("MSG_CHECK_LOADING_BEGIN");
                    break;
                case MSG_CHECK_LOADING_END: {
                    Bundle bundle = msg.getData();
                    String apkUrl = bundle.getString(ApkCopier.UPGRADE_URL_KEY);
                    String version = bundle.getString(ApkCopier.UPGRADE_VERSION_KEY);
                    onCheckResult(apkUrl, version);
                    logger.debug("MSG_CHECK_LOADING_END");
                    break;
                }
                case DownloadTask.MSG_DOWNLOAD_APK_BEGIN:
                    //下载apk开始
                    startDownload();
                    logger.debug("MSG_DOWNLOAD_APK_BEGIN");
                    break;
                case DownloadTask.MSG_DOWNLOAD_APK_DOING:
                    // 下载apk进度更新
                    onDownloadProgress(msg.arg1, msg.arg2);
                    logger.debug("MSG_DOWNLOAD_APK_DOING");
                    break;
                case DownloadTask.MSG_DOWNLOAD_APK_END:
                    // 下载apk结束(成功)
                    handleDownloadComplete();
                    logger.debug("MSG_DOWNLOAD_APK_END");
                    break;
                case PatchMerger.MSG_MERGE_APK_BEGIN:
                    // ota开始
                    showMergeStart();
                    logger.debug("MSG_OTA_APK_BEGIN");
                    break;
                case PatchMerger.MSG_MERGE_APK_END:
                    // ota结束(成功)
                    handleMergeComplete();
                    logger.debug("MSG_OTA_APK_END");
                    break;
                // The download error is not turned into a failure callback. A fresh dialog offers
                // a retry, and downloading is left as it was.
                case ERROR_DOWNLOAD_APK_ERROR:
                    // 下载apk错误(需要重试)
                    logger.debug("ERROR_DOWNLOAD_APK_ERROR");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new UpgradeProgressDialog(context);
                    Button retryButton = progressDialog.showDownloadError();
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Still in the downloading state, which this error does not clear, so
                            // the manager resumes the same URL and shows the progress dialog
                            // again.
                            if (downloading) {
                                downloadManager.resume(apkUrl);
                                startDownload();
                                return;
                            }
                            // Otherwise a new task starts from scratch. Its start posts the
                            // download-begin message, which reopens the progress dialog.
                            downloadTask = new DownloadTask(apkUrl);
                            downloadTask.start();
                        }
                    });
                    break;
                case ERROR_DOWNLOAD_APK_STOP:
                    logger.debug("ERROR_DOWNLOAD_APK_STOP");
                    // 下载apk任务停止
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_download_apk_stop));
                    break;
                case ERROR_DOWNLOAD_APK_DELETE:
                    logger.debug("ERROR_DOWNLOAD_APK_DELETE");
                    // 下载apk任务删除
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_download_apk_delete));
                    break;
                case ERROR_OTA_JNI:
                    // ota错误
                    logger.debug("ERROR_OTA_JNI");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_ota_jni));
                    break;
                case ERROR_OTA_NO_ENOUGH_SPACE:
                    logger.debug("ERROR_OTA_NO_ENOUGH_SPACE");
                    // 磁盘空间不足
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_ota_no_enough_space));
                    break;
                case ERROR_GET_LOCAL_APK_FILE_NAME:
                    // 无法获取本地apk文件名
                    logger.debug("ERROR_GET_LOCAL_APK_FILE_NAME");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_get_loacl_apk_file_name));
                    break;
                case ERROR_GET_LOCAL_APK_MD5:
                    // 无法计算本地apk的md5
                    logger.debug("ERROR_GET_LOCAL_APK_MD5");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_get_loacl_apk_md5));
                    break;
                case ERROR_REQUEST_APK_UPGRADE_MSG:
                    // 无法发出请求升级消息
                    logger.debug("ERROR_REQUEST_APK_UPGRADE_MSG");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_request_apk_upgrade_msg));
                    break;
                case ERROR_RESPONSE_APK_UPGRADE_MSG:
                    // 服务器无法响应请求
                    logger.debug("ERROR_RESPONSE_APK_UPGRADE_MSG");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_response_apk_upgrade_msg));
                    break;
                case ERROR_RESPONSE_APK_UPGRADE_ERROR:
                    // 服务器返回错误
                    logger.debug("ERROR_RESPONSE_APK_UPGRADE_ERROR");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_response_apk_upgrade_error));
                    break;
                // Any code without its own case ends here with a generic failure text.
                default:
                    // 在未定义该类错误情况下, 统一提示错误
                    logger.debug("ERROR_DEFAULT");
                    handleError(context.getString(ResourceIds.string.txt_upgrade_error_default));
                    break;
            }
        }
    };
    // 开始检查
    private static final int MSG_CHECK_LOADING_BEGIN = 1;
    // 检查结束(获取到URL和版本号)
    private static final int MSG_CHECK_LOADING_END = 2;
    // 下载apk开始
    private static final int MSG_DOWNLOAD_APK_BEGIN = 3;
    // 下载apk进度
    private static final int MSG_DOWNLOAD_APK_DOING = 4;
    // 下载apk结束
    private static final int MSG_DOWNLOAD_APK_END = 5;
    // ota开始
    private static final int MSG_OTA_APK_BEGIN = 6;
    // ota结束
    private static final int MSG_OTA_APK_END = 7;

    /**
     * The negative error codes share the handler's what-space with the positive progress codes, so
     * their values must stay distinct from 1–7.
     */
    private static final int ERROR_DOWNLOAD_APK_ERROR = -5;
    private static final int ERROR_DOWNLOAD_APK_STOP = -6;
    private static final int ERROR_DOWNLOAD_APK_DELETE = -7;

    private static final int ERROR_RESPONSE_APK_UPGRADE_ERROR = -8;
    private static final int ERROR_OTA_NO_ENOUGH_SPACE = -9;
    private static final int ERROR_OTA_JNI = -10;

    // 已安装的Apk复制出错
    private static final int ERROR_GET_LOCAL_APK_FILE_NAME = -1;
    // 计算Apk MD5值出错
    private static final int ERROR_GET_LOCAL_APK_MD5 = -2;
    // 向服务器发送请求升级出错
    private static final int ERROR_REQUEST_APK_UPGRADE_MSG = -3;
    // 服务器返回出错
    private static final int ERROR_RESPONSE_APK_UPGRADE_MSG = -4;

    /**
     * Only a forced update shows a loading indicator while the check runs. A background check
     * stays silent.
     */
    private void handleCheckBegin() {
        // 强制更新才显示loading
        if (forceUpdate) {
            onCheckStart();
        }
    }

    private void onDownloadProgress(int total, int current) {
        if (progressDialog != null) {
            progressDialog.updateProgress(total, current);
        }
    }

    /**
     * Stores the URL and version for the later download, install and retry steps. An empty or null
     * URL means no update is available.
     */
    private void onCheckResult(String apkUrl, String version) {
        // 强制更新才隐藏loading
        if (forceUpdate) {
            hideProgress();
        }
        this.apkUrl = apkUrl;
        this.version = version;

        // 此处的有URL表示需要更新
        if (TextUtils.isEmpty(apkUrl)) {
            handleNoUrl();
        } else {
            onUpgradeAvailable();
        }
    }

    /**
     * Common failure path: it stops the downloading state, closes every indicator, the subclass
     * dialogs and the progress dialog, then reports the message together with the force flag.
     */
    private void handleError(String message) {
        downloading = false;
        hideProgress();
        dismissDialogs();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        onUpgradeFailed(forceUpdate, message);
    }

    /**
     * Besides the optional no-update notice, it clears the whole cache directory on a background
     * thread, which includes the APK copy made for the check.
     */
    private void handleNoUrl() {
        downloading = false;

        // 强制更新才更新提示
        if (forceUpdate) {
            onNoUpdate();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDirectory(getCachePath());
            }
        }).start();
    }

    /**
     * Replaces any existing progress dialog with a new one that shows the version received from
     * the check.
     */
    private void startDownload() {
        downloading = true; // 已经是下载状态
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new UpgradeProgressDialog(context);
        progressDialog.showUpgrade(version);
    }

    /**
     * The choice is made by the URL suffix. A URL ending in "apk" is a full package installed from
     * cache path plus file name. Anything else is treated as a patch and merged with the APK copy
     * that ApkCopier made during the check.
     */
    private void handleDownloadComplete() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        logger.debug(apkUrl + ", " + apkUrl.endsWith("apk"));
        if (apkUrl.endsWith("apk")) {
            downloading = false;
            String fileName = SystemUtils.getFileName(apkUrl);
            String newApkPath = getCachePath() + fileName;
            logger.debug(newApkPath);
            SystemUtils.installApk(BaseApplication.getAppContext(), newApkPath);
        } else {
            // Depends on apkCopier from the same checkUpgrade call. The patch file name is taken
            // from the URL the same way DownloadTask saved it.
            patchMerger = new PatchMerger(apkCopier.getCopiedFileName(), SystemUtils.getFileName(apkUrl));
            patchMerger.start();
        }
    }

    private void showMergeStart() {
        showMessage(ResourceIds.string.wait_upgrade_merging);
    }

    protected abstract void showMessage(int msgId);

    /**
     * getMergedPath is non-null only after MergeThread has set merged. Otherwise the flow ends in
     * the no-merged-APK error.
     */
    private void handleMergeComplete() {
        hideMergingTip();

        downloading = false;

        if (patchMerger.getMergedPath() != null) {
            SystemUtils.installApk(BaseApplication.getAppContext(), patchMerger.getMergedPath());
        } else {
            handleError(context.getString(ResourceIds.string.txt_upgrade_error_ota_no_merged_apk));
        }
    }

    /**
     * Entry point of the flow. It records the context used for dialogs and strings and the force
     * flag, then starts the copy-and-hash step, which posts the check-begin message first.
     */
    protected void checkUpgrade(Context context, boolean forceUpdate) {
        this.context = context;
        this.forceUpdate = forceUpdate;
        downloadManager = DownloadManager.getInstance(BaseApplication.getAppContext());

        // A download already running for a known URL is paused before the new check replaces the
        // shared state.
        if (downloading && !TextUtils.isEmpty(apkUrl)) {
            // 在下载状态
            downloadManager.pause(apkUrl);
        }
        downloading = true;

        apkCopier = new ApkCopier();
        apkCopier.start();
    }

    protected abstract void hideMergingTip();

    protected abstract void hideProgress();

    /**
     * Used from outside the handler, for example from the thread that received the server reply,
     * to end the flow with the server-error text.
     */
    protected void sendApkUpgradeError() {
        handler.sendEmptyMessage(ERROR_RESPONSE_APK_UPGRADE_ERROR);
    }

    protected abstract String getCachePath();

    /**
     * Begins downloading the given URL into the cache path. The URL used later for install and
     * merge decisions is still the apkUrl stored by the check result.
     */
    protected void startDownloadTask(String url) {
        downloadTask = new DownloadTask(url);
        downloadTask.start();
    }

    /**
     * The keys "url" and "version" must match ApkCopier.UPGRADE_URL_KEY and UPGRADE_VERSION_KEY,
     * which the handler reads back.
     */
    protected void sendUpgradeInfo(String url, String version) {
        Message message = handler.obtainMessage(MSG_CHECK_LOADING_END);
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("version", version);
        message.setData(data);
        handler.sendMessage(message);
    }

    protected abstract void onUpgradeFailed(boolean forceUpdate, String errorMessage);

    protected abstract void onNoUpdate();

    protected abstract void onUpgradeAvailable();

    protected abstract void onCheckStart();

    /**
     * Called on the copier's background thread, not the main thread. md5 is null when the package
     * info could not be read. An exception thrown here becomes the request-error message.
     */
    protected abstract void onLocalMd5Ready(String md5);

    protected abstract void dismissDialogs();

    /**
     * Each new manager becomes the only one whose handler acts on messages. See activeHandlerId.
     */
    protected UpgradeManager() {
        activeHandlerId = handler.hashCode();
    }

    /**
     * Copies and hashes the installed APK off the main thread, so that the local MD5 can be sent
     * and the copy can later serve as the base for a patch.
     */
    private class ApkCopier implements Runnable {
        private String apkMd5;
        private String copiedFileName;
        private static final int MSG_CHECK_LOADING_BEGIN = 1;

        public static final String UPGRADE_URL_KEY = "url";
        public static final String UPGRADE_VERSION_KEY = "version";

        /**
         * Returns the copied file's name, or null when the package info lookup fails. Any I/O
         * failure is rethrown as a RuntimeException, which run maps to the file-name error.
         */
        private String copyInstalledApk(Context context) {
            String apkName = null;
            String sourceDir;
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(SystemUtils.getPackageName(context), 0);
                sourceDir = applicationInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                return apkName;
            }
            apkName = SystemUtils.getFileName(sourceDir);

            // Any earlier copy with the same name is removed first, so the new file never starts
            // out holding old bytes.
            FileUtils.deleteFile(getCachePath() + apkName);
            FileInputStream apkInput = null;
            FileOutputStream apkOutput = null;

            try {
                File apkCopy = new File(getCachePath() + apkName);
                apkCopy.createNewFile();

                File apkOld = new File(sourceDir);
                apkInput = new FileInputStream(apkOld);
                apkOutput = new FileOutputStream(apkCopy);

                // Copies in 128 KiB chunks until read returns -1 at end of stream.
                byte b[] = new byte[131072];
                int length;
                while (true) {
                    length = apkInput.read(b);
                    if (length <= 0)
                        break;
                    apkOutput.write(b, 0, length);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                throw new RuntimeException(exception);
            } finally {
                try {
                    if (apkInput != null) {
                        apkInput.close();
                    }
                    if (apkOutput != null) {
                        apkOutput.flush();
                        apkOutput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return apkName;
        }

        /**
         * Posts check-begin before the thread starts, so the loading indicator is queued ahead of
         * any result message.
         */
        public void start() {
            handler.sendEmptyMessage(MSG_CHECK_LOADING_BEGIN);
            new Thread(this).start();
        }

        public String getCopiedFileName() {
            return copiedFileName;
        }

        @Override
        public void run() {
            // 获取已安装apk的路径及新文件名
            try {
                copiedFileName = copyInstalledApk(BaseApplication.getAppContext());
            } catch (Exception e) {
                handler.sendEmptyMessage(ERROR_GET_LOCAL_APK_FILE_NAME);
                return;
            }

            // 计算新文件的MD5
            try {
                // A null name from a failed lookup skips hashing, and the MD5 passed on stays
                // null.
                if (copiedFileName != null) {
                    apkMd5 = Md5Util.fileMd5(getCachePath() + copiedFileName);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(ERROR_GET_LOCAL_APK_MD5);
                return;
            }

            try {
                onLocalMd5Ready(apkMd5);
            } catch (Exception e) {
                // 发送请求升级接口出错
                handler.sendEmptyMessage(ERROR_REQUEST_APK_UPGRADE_MSG);
            }
        }
    }

    /**
     * Wraps one download of a URL into the cache path and converts every DownloadManager callback
     * into a handler message. This keeps all UI reactions on the main thread.
     */
    public class DownloadTask {

        private String url;

        private static final int MSG_DOWNLOAD_APK_BEGIN = UpgradeManager.MSG_DOWNLOAD_APK_BEGIN;
        private static final int MSG_DOWNLOAD_APK_DOING = UpgradeManager.MSG_DOWNLOAD_APK_DOING;
        private static final int MSG_DOWNLOAD_APK_END = UpgradeManager.MSG_DOWNLOAD_APK_END;
        public DownloadTask(String url) {
            this.url = url;
            logger.debug("upgrade download task apk url=" + url);
        }

        private DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            @Override
            public void onError(String url, String key) {
                logger.debug("DownloadListener onError");
                handler.sendEmptyMessage(UpgradeManager.ERROR_DOWNLOAD_APK_ERROR);
            }

            @Override
            public void onComplete(String url) {
                logger.debug("DownloadListener onComplete");
                handler.sendEmptyMessage(MSG_DOWNLOAD_APK_END);
            }

            @Override
            public void onStop(String url) {
                logger.debug("DownloadListener onStop");
                handler.sendEmptyMessage(UpgradeManager.ERROR_DOWNLOAD_APK_STOP);
            }

            @Override
            public void onDelete(String url) {
                logger.debug("DownloadListener onDelete");
                handler.sendEmptyMessage(UpgradeManager.ERROR_DOWNLOAD_APK_DELETE);
            }

            @Override
            public void onProgressUpdate(String url, long total, long progress) {
                logger.debug("DownloadListener onProgressUpdate progress=" + progress + " total=" + total);

                Message message = handler.obtainMessage(MSG_DOWNLOAD_APK_DOING);
                // total and progress arrive in arg1 and arg2 in that order. onDownloadProgress and
                // updateProgress expect total first, then finished.
                message.arg1 = (int) total;
                message.arg2 = (int) progress;
                handler.sendMessage(message);
            }
        };

        /**
         * Posts download-begin before registering the listener, so the progress dialog is queued
         * ahead of any progress message.
         */
        public void start() {
            handler.sendEmptyMessage(MSG_DOWNLOAD_APK_BEGIN);
            downloadManager.setListener(listener);
            downloadManager.download(url, getCachePath());
        }
    }

    /**
     * Builds a new APK from the copied old APK and a downloaded patch, both looked up by name
     * under the cache path. The merge runs on its own thread.
     */
    public class PatchMerger {
        private String oldApkName = null;
        private String patchName = null;
        private String newApkName = null;
        private boolean merged = false;

        private static final int MSG_MERGE_APK_BEGIN = UpgradeManager.MSG_OTA_APK_BEGIN;
        private static final int MSG_MERGE_APK_END = UpgradeManager.MSG_OTA_APK_END;

        public PatchMerger(String oldApkName, String patchName) {
            this.oldApkName = oldApkName;
            this.patchName = patchName;
        }

        public void start() {
            merged = false;
            // With too little storage, no thread starts and the no-space error is posted.
            if (SystemUtils.hasEnoughStorage()) {
                handler.sendEmptyMessage(MSG_MERGE_APK_BEGIN);
                new MergeThread().start();
            } else {
                handler.sendEmptyMessage(ERROR_OTA_NO_ENOUGH_SPACE);
            }
        }

        public String getMergedPath() {
            return merged ? getCachePath() + newApkName : null;
        }

        private class MergeThread extends Thread {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(patchName)) {
                    // The output name is the patch name up to its first dot plus ".apk", for
                    // example "update.patch" becomes "update.apk". The old file with that name is
                    // deleted before merging.
                    newApkName = (patchName.substring(0, patchName.indexOf(".")) + ".apk");

                    String path = getCachePath();

                    FileUtils.deleteFile(path + newApkName);
                    // Only the exact string "false" counts as failure. On failure all three files
                    // are deleted and the JNI error is posted.
                    if ("false".equals(new DiffBiz().applyPatchToOldApk(path + oldApkName,
                            path + patchName, path + newApkName))) {
                        FileUtils.deleteFile(path + oldApkName);
                        FileUtils.deleteFile(path + patchName);
                        FileUtils.deleteFile(path + newApkName);
                        handler.sendEmptyMessage(ERROR_OTA_JNI);
                    } else {
                        // On success the inputs are removed and merged is set before the end
                        // message is posted, so handleMergeComplete sees the path.
                        FileUtils.deleteFile(path + oldApkName);
                        FileUtils.deleteFile(path + patchName);
                        merged = true;
                        handler.sendEmptyMessage(MSG_MERGE_APK_END);
                    }
                }
            }
        }
    }
}
