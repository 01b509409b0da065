/*
 * Collects PhotoPagerActivity's extras through a chained builder and launches it, either plainly
 * or for a result. The keys are public constants that the pager reads. The pager shows its delete
 * control unless setShowDeleteButton(false) was called, and it opens at page 0 unless
 * setCurrentItem says otherwise.
 */
package com.garmetro.wave.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens PhotoPagerActivity over a list of photo paths or URLs.
 */
public class PhotoPreview {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_SHOW_DELETE = "show_delete";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent mIntent = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            mIntent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mIntent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            mIntent.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        /**
         * A plain start receives no result, so deletes made in the pager never reach the caller;
         * PhotoPickerActivity starts it this way with delete turned off.
         */
        public void start(Activity activity) {
            mIntent.setClass(activity, PhotoPagerActivity.class);
            activity.startActivity(mIntent);
        }

        /**
         * The photos left after deletes come back under "SELECTED_PHOTOS".
         */
        public void start(Activity activity, int requestCode) {
            // The result is RESULT_OK only after at least one delete; with no deletes the pager
            // sets no result, so the caller gets RESULT_CANCELED.
            mIntent.setClass(activity, PhotoPagerActivity.class);
            activity.startActivityForResult(mIntent, requestCode);
        }
    }
}
