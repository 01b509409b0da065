/*
 * Makes a RelativeLayout whose height always equals its measured width, so items laid out in a
 * grid come out square however tall their parent offers.
 */
package com.garmetro.wave.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p>
 * 以宽度为边长的正方形布局
 * </p>
 */
public class SquareItemLayout extends RelativeLayout {
	public SquareItemLayout(Context context) {
		super(context);
	}

	public SquareItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * getDefaultSize takes the size from each spec, and setMeasuredDimension runs first so
	 * getMeasuredWidth has a value. Then both specs become EXACTLY that width, so super lays out
	 * the children in a square. For example, a width spec of 300 px gives 300 x 300 whatever
	 * height was requested.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
	    int h = getDefaultSize(0, heightMeasureSpec);
	    setMeasuredDimension(w, h);
	    
	    int mSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(mSpec, mSpec);
	}
}
