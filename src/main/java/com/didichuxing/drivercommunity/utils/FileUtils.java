/*
 * Finds app folders under the root of external storage and offers small file helpers. getDirectory
 * serves the image and WebView upload getters. It returns null unless WRITE_EXTERNAL_STORAGE is
 * granted. Otherwise it makes the folder when it is absent and returns its absolute path with a
 * trailing separator.
 */
package com.didichuxing.drivercommunity.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garmetro.wave.util.SystemUtils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 获取图片缓存路径
     *
     * @param ctx
     *         上下文
     *
     * @return 图片缓存目录 or null
     */
    public static String getImageDirectory(Context ctx) {
        return getDirectory(ctx, StoragePaths.IMAGE_DIR);
    }

    /**
     * 获取WebView上传图片缓存路径
     *
     * @param ctx
     *         上下文
     *
     * @return 图片缓存目录 or null
     */
    public static String getWebViewUploadImageDirectory(Context ctx) {
        return getDirectory(ctx, StoragePaths.WEBVIEW_UPLOAD_IMAGE_DIR);
    }

    public static String getDirectory(Context ctx, String module) {
        if (!SystemUtils.hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }

        String rootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        //尝试创建主目录
        String mediaDirectory = rootDirectory;
        // An empty or null module makes the storage root itself the target.
        if (!TextUtils.isEmpty(module)) {
            mediaDirectory += module;
        }

        File md = new File(mediaDirectory);
        if (!md.exists()) {
            md.mkdirs();
        }

        return md.getAbsolutePath() + File.separator;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        boolean success = false;

        // Directories and missing paths are left alone and give false.
        if (file.exists() && file.isFile()) {
            success = file.delete();
        }
        return success;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /**
     * 获取文件扩展名
     *
     * @param filename
     *         文件名
     *
     * @return 文件扩展名 or originString（没找到扩展名）
     */
    public static String getFileExtension(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            int dot = filename.lastIndexOf('.');

            // The dot must exist and must not be the last character. "a.jpg" gives "jpg", while
            // "a.", "readme" and null are returned as given.
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }

        return filename;
    }
}
