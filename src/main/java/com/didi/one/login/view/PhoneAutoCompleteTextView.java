package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The phone field of the full-page login.
 */
public class PhoneAutoCompleteTextView extends AutoCompleteTextView {

    public PhoneAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
