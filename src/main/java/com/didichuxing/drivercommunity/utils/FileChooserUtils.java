package com.didichuxing.drivercommunity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The web page's file chooser: a photo taken with the camera or an image picked from the gallery.
 */
public class FileChooserUtils {

    /**
     * A gallery pick with the camera offered beside it; the photo goes to the WebView upload
     * directory, and its path stays on the chooser intent.
     */
    public static Intent createFileChooserIntent(Context context) {
        File photo = new File(FileUtils.getWebViewUploadImageDirectory(context), System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");

        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        chooser.putExtra(MediaStore.EXTRA_OUTPUT, photo.getAbsolutePath());
        return chooser;
    }

    /**
     * @param chooser the intent made by createFileChooserIntent
     * @param result  the activity result: the picked image, or none for a camera photo
     * @return the chosen file's path, or null
     */
    public static String getChosenFilePath(Context context, Intent chooser, Intent result) {
        if (result != null && result.getData() != null) {
            return UriUtils.getPath(context, result.getData());
        }
        return chooser == null ? null : chooser.getStringExtra(MediaStore.EXTRA_OUTPUT);
    }
}
