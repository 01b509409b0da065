/*
 * A RecyclerView whose getSolidColor returns the divider_line color, which the view system uses as
 * the color of its fading edges.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.didichuxing.drivercommunity.R;

/**
 * 边缘渐隐使用分割线颜色
 */

public class WaveRecyclerView extends RecyclerView {

    public WaveRecyclerView(Context context) {
        super(context);
    }

    public WaveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getSolidColor() {
        // Looked up from resources on each call.
        return getResources().getColor(R.color.divider_line);
    }
}
