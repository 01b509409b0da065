/*
 * Scroller that makes every scroll animation last 500 ms, whatever duration the caller asks for,
 * by sending both startScroll overloads to the super version with its own duration.
 */
package com.didichuxing.drivercommunity.app.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private int duration = 500; //毫秒为单位  

    public FixedDurationScroller(Context context, Interpolator interpolator){
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy){
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration){
        // The caller's duration argument is ignored in favor of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
