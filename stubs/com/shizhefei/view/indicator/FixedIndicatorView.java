/* Stand-in for the ViewPager indicator library (com.shizhefei.view.indicator.FixedIndicatorView): a
   horizontal row of tab views that share its width equally (split method 0) or take their own width
   (any other). */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private int mSplitMethod;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSplitMethod(int splitMethod) {
        mSplitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            split(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        split(child);
    }

    private void split(View child) {
        boolean equal = mSplitMethod == 0;
        child.setLayoutParams(new LayoutParams(equal ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, equal ? 1 : 0));
    }
}
