package com.didichuxing.drivercommunity.helper;

import android.app.Activity;

import com.didichuxing.drivercommunity.utils.FileUtils;
import com.didichuxing.drivercommunity.utils.StoragePaths;

/**
 * What the app does once a permission it asked for is granted.
 */
public class PermissionHelper {

    private static final PermissionHelper sInstance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return sInstance;
    }

    /**
     * Makes the folder the voice answers are kept in.
     */
    public void onStoragePermissionGranted(Activity activity) {
        FileUtils.getDirectory(activity, StoragePaths.VOICE_DIR);
    }
}
