package com.didichuxing.drivercommunity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;

/**
 * The web page's file chooser: a photo taken with the camera or an image picked from the gallery.
 */
public class FileChooserUtils {

    /**
     * A gallery pick with the camera offered beside it; the photo is saved in the WebView upload
     * directory.
     */
    public static Intent createFileChooserIntent(Context context) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(FileUtils.getWebViewUploadImageDirectory(context), System.currentTimeMillis() + ".jpg");
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");

        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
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
        if (chooser == null) {
            return null;
        }
        Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Uri photo = ((Intent) initial[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return photo.getPath();
    }
}
