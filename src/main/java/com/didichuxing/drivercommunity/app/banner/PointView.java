/*
 * Row of page dots shown under a banner. setPoints rebuilds the row with one image per page and
 * highlights the first dot. selectPoint then gives the chosen dot the big image and every other
 * dot the small one. Custom images set through setPointImages are used only when they are nonzero,
 * and they take effect on the next selectPoint call.
 */
package com.didichuxing.drivercommunity.app.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didichuxing.drivercommunity.R;

/**
 * banner下面点
 */
public class PointView extends FrameLayout {

    private LinearLayout pointContainer;

    private int smallPointRes;
    private int bigPointRes;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.point_view, this);
        pointContainer = (LinearLayout) findViewById(R.id.point_ll);
    }

    public void selectPoint(int pos) {
        // Every child of the container is cast to ImageView, so only setPoints should add views to
        // it.
        int N = pointContainer.getChildCount();
        for (int i = 0; i < N; i++) {
            ImageView imageView = (ImageView) pointContainer.getChildAt(i);
            // A pos outside 0 to N - 1 leaves every dot small.
            if (i == pos) {
                imageView.setImageResource(bigPointRes == 0 ? R.drawable.point_big : bigPointRes);
            } else {
                imageView.setImageResource(smallPointRes == 0 ? R.drawable.point_small : smallPointRes);
            }
        }
    }

    public void setPointImages(int smallResId, int bigResId) {
        smallPointRes = smallResId;
        bigPointRes = bigResId;
    }

    public void setPoints(int n) {
        pointContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each dot gets 10 px on each side. All dots share this one
        // params object.
        layoutParams.setMargins(10, 10, 10, 10);

        // A count of zero or less leaves the row empty.
        for (int i = 0; i < n; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            pointContainer.addView(imageView);
        }
        selectPoint(0);
    }
}
