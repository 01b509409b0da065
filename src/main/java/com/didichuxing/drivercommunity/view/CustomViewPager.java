/*
 * ViewPager whose finger paging can be switched off with setScanScroll: while it is disabled the
 * pager neither intercepts nor handles touch events, so it does not swipe. Page changes through
 * setCurrentItem still work either way, and the remaining overrides just call the base class.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean scanScrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the events go on to children and back up to the parent instead of
        // being used by the pager.
        return !scanScrollEnabled ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scanScrollEnabled ? false : super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean enabled) {
        this.scanScrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}
