/*
 * Builds the intent for PhotoPickerActivity through a chained builder: each setter stores one
 * extra, and start sets the target class and launches it for a result. PhotoPickerActivity reads
 * the same keys and applies its own defaults for any setter that was not called.
 * KEY_SELECTED_PHOTOS carries the preselected paths in and the chosen paths back, from the picker
 * and from PhotoPagerActivity.
 */
package com.garmetro.wave.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens PhotoPickerActivity; the photos picked come back under "SELECTED_PHOTOS".
 */
public class PhotoPicker {

    /**
     * Public because callers read the returned list with it; the other keys are only read inside
     * this package.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * One intent per builder, and start launches that same object, so a reused builder carries
         * its earlier extras into the next launch.
         */
        private final Intent mIntent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            mIntent.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /**
         * The picker copies this list into its own selection, and boxes for these paths start
         * checked.
         */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            mIntent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mIntent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mIntent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            mIntent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(mIntent, requestCode);
        }
    }
}
