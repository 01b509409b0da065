package com.didichuxing.drivercommunity.view.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Wheel picker over a list of strings; the listener gets the index the wheel settles on.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }

    /**
     * The wheel stops at both ends and its items cannot be typed into.
     */
    public void prepare() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[items.size()]));
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    /**
     * size is in sp.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }
}
