/*
 * Row of dot indicators held in the point_view layout's LinearLayout. setPoints rebuilds the row
 * with the given number of image dots and highlights the first, and selectPoint shows the big
 * drawable on one index and the small drawable on every other dot.
 */
package com.didichuxing.drivercommunity.app.topic.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didichuxing.drivercommunity.R;

public class PointView extends FrameLayout {

    private LinearLayout pointContainer;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.point_view, this);
        pointContainer = (LinearLayout) findViewById(R.id.point_ll);
    }

    /**
     * An index outside 0 to count minus 1 leaves every dot small.
     */
    public void selectPoint(int pos) {
        int count = pointContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView view = (ImageView) pointContainer.getChildAt(i);
            if (i == pos) {
                view.setImageResource(R.drawable.point_big);
            } else {
                view.setImageResource(R.drawable.point_small);
            }
        }
    }

    public void setPoints(int count) {
        pointContainer.removeAllViews();
        // One params object is shared by all dots, and setMargins takes pixel values, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER);
            pointContainer.addView(view);
        }
        // New dots get their drawables only through selectPoint, so this call gives them their
        // first image; with a count of 0 it changes nothing.
        selectPoint(0);
    }

}
