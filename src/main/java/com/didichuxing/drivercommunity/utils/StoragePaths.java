/*
 * Relative folder names under the external storage root, which FileUtils.getDirectory joins to
 * that root. IMAGE_DIR is also the folder name that WaveGlideModule gives to Glide's disk cache.
 */
package com.didichuxing.drivercommunity.utils;

import java.io.File;

public class StoragePaths {

    public static final String LOG_DIR = "Acme/DriverCommunity" + File.separator + "Log";
    public static final String UPLOAD_DIR = "Acme/DriverCommunity" + File.separator + "Upload";
    public static final String IMAGE_DIR = "Acme/DriverCommunity" + File.separator + "Image";
    public static final String WEBVIEW_UPLOAD_IMAGE_DIR = "Acme/DriverCommunity" + File.separator + "WebViewUploadImage";
    public static final String DRIVER_DIR = "Acme/DriverCommunity" + File.separator + "Driver";
    public static final String UPDATE_DIR = "Acme/DriverCommunity" + File.separator + "Update";
    public static final String VOICE_DIR = "Acme/DriverCommunity" + File.separator + "voice";
}
