/*
 * Lists device images from MediaStore once in onCreate, newest first and without GIFs unless
 * asked. It shows them in a three-column grid under a done label that counts picked photos against
 * the maximum. The selection starts from the caller's preselected paths and changes only in toggle
 * and onActivityResult, each followed by updateDone. The adapter maps grid positions to photos,
 * with position 0 as the camera cell when that is on, and the done label returns the selection as
 * the result.
 */
package com.garmetro.wave.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetro.wave.photopicker.widget.SquareItemLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A grid of the photos on the device, newest first, and a camera cell in front when asked for.
 * A tap on a photo's box picks it, up to the count asked for; with the preview on, a tap on the
 * photo itself opens it. Done returns the picked paths.
 */
public class PhotoPickerActivity extends Activity {

    /**
     * Request code for the camera intent; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Photo paths in grid order; the camera cell is not in this list, so the adapter shifts
     * positions by one when the camera cell is shown.
     */
    private final ArrayList<String> mPhotos = new ArrayList<>();
    private ArrayList<String> mSelected;
    private int mMaxCount;
    private boolean mShowCamera;
    private boolean mPreviewEnabled;
    private TextView mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults when the builder's setter was not called: 9 photos, camera cell on, preview on;
        // GIFs default to off below.
        mMaxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        mShowCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        mPreviewEnabled = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        ArrayList<String> selected = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        // A missing extra becomes an empty selection; otherwise the picker works on its own copy
        // of the passed list.
        mSelected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        loadPhotos(intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mDone = new TextView(this);
        mDone.setGravity(Gravity.RIGHT);
        mDone.setPadding(32, 32, 32, 32);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, mSelected));
                finish();
            }
        });
        root.addView(mDone);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        root.addView(grid);
        setContentView(root);
        // Runs after mDone exists, because updateDone writes into it.
        updateDone();
    }

    private void loadPhotos(boolean showGif) {
        // Column 0 is the file path and column 1 the MIME type; sorting DATE_ADDED in descending
        // order puts the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // A null cursor leaves mPhotos empty, so the grid holds at most the camera cell.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // With GIFs off, only rows whose type is exactly image/gif are dropped; a row with a
            // null type is kept.
            if (showGif || !"image/gif".equals(cursor.getString(1))) {
                mPhotos.add(cursor.getString(0));
            }
        }
        cursor.close();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    /**
     * A picked photo is always unpicked. An unpicked one is picked only while fewer than mMaxCount
     * are picked; otherwise the box, which the click has already flipped, is set back to
     * unchecked. E.g. with max 9 and 9 picked, tapping a tenth leaves it unchecked at 9/9.
     */
    private void toggle(String photo, CheckBox box) {
        if (mSelected.remove(photo)) {
            box.setChecked(false);
        } else if (mSelected.size() < mMaxCount) {
            mSelected.add(photo);
            box.setChecked(true);
        } else {
            box.setChecked(false);
        }
        updateDone();
    }

    /**
     * The camera hands back a small picture; it is kept in the cache and picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the camera returned its picture as a Bitmap in the data extra and there
        // is still room under the maximum; otherwise the shot is not kept.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
                && data.getParcelableExtra("data") instanceof Bitmap && mSelected.size() < mMaxCount) {
            // The current time in milliseconds gives each shot its own file name in the app's
            // cache directory.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The shot goes to the front, in line with newest-first order, and is picked at
                // once; on an IOException neither list changes.
                mPhotos.add(0, file.getAbsolutePath());
                mSelected.add(file.getAbsolutePath());
                mAdapter.notifyDataSetChanged();
                updateDone();
            } catch (IOException ignored) {
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell in front for the camera when it is on.
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // With the camera on, position 0 gives null and position 3 gives mPhotos[2]; getView
            // takes null to mean the camera cell.
            return mShowCamera ? (position == 0 ? null : mPhotos.get(position - 1)) : mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every cell is built fresh and its listeners always
            // hold the right photo and box.
            SquareItemLayout cell = new SquareItemLayout(PhotoPickerActivity.this);
            final String photo = (String) getItem(position);
            if (photo == null) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new RelativeLayout.LayoutParams(-1, -1));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    }
                });
                return cell;
            }
            ImageView image = new ImageView(PhotoPickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(PhotoPickerActivity.this).load(new File(photo)).into(image);
            cell.addView(image, new RelativeLayout.LayoutParams(-1, -1));
            final CheckBox box = new CheckBox(PhotoPickerActivity.this);
            // The box state is read from the selection, so a rebuilt cell shows a picked photo as
            // checked.
            box.setChecked(mSelected.contains(photo));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cell.addView(box, params);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(photo, box);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview shows only this photo, without a delete control and with no result
                    // back. With preview off, tapping the image picks the photo just as the box
                    // does.
                    if (mPreviewEnabled) {
                        ArrayList<String> one = new ArrayList<>();
                        one.add(photo);
                        PhotoPreview.builder().setPhotos(one).setShowDeleteButton(false).start(PhotoPickerActivity.this);
                    } else {
                        toggle(photo, box);
                    }
                }
            });
            return cell;
        }
    }
}
