/*
 * Shows a list of photo paths or URLs full screen, one per page, in a ViewPager built in code over
 * a black background. The list comes from PhotoPreview's extras, and the pager adapter reads it
 * directly, so every removal must be followed by notifyDataSetChanged. Each delete sets the result
 * again with the remaining list under PhotoPicker.KEY_SELECTED_PHOTOS, and removing the last photo
 * closes the screen.
 */
package com.garmetro.wave.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages through the photos that PhotoPreview hands over; with the delete button on, deleting
 * returns the remaining photos under "SELECTED_PHOTOS".
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> mPhotos;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, so getCount never sees null.
        mPhotos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new PhotoPagerAdapter());
        // The adapter must already be set here, because ViewPager ignores setCurrentItem without
        // one; an index past the end is clamped to the last page.
        mViewPager.setCurrentItem(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));
        root.addView(mViewPager);
        // The delete label appears unless the caller passes false, since the default is true.
        if (getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true)) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(32, 32, 32, 32);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        setContentView(root);
    }

    /**
     * Removes the shown photo by its page index and rewrites the result on every delete, so
     * backing out at any point returns the current list; e.g. [a, b, c] on page 1 returns [a, c].
     */
    private void deleteCurrent() {
        mPhotos.remove(mViewPager.getCurrentItem());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, mPhotos));
        if (mPhotos.isEmpty()) {
            finish();
        } else {
            // With getItemPosition returning POSITION_NONE, this makes the pager drop and rebuild
            // every page, so pages after the removed one show their new photos.
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // Glide.with the activity ties these loads to the activity's lifecycle.
            Glide.with(PhotoPagerActivity.this).load(mPhotos.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
