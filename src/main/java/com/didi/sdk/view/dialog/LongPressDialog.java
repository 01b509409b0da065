/*
 * Shows a dialog with a single button, using the label and click handler that setupButton stored
 * when the base class asks for the root view.
 */
package com.didi.sdk.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.sdk.base.res.R;

public class LongPressDialog extends AlertDialogBase {
    private String mBtnTxt;

    private Button mButton;

    private View.OnClickListener mOnClickListener;

    private View mRootView;
    
    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        mRootView = inflater.inflate(R.layout.view_long_press_dialog_btn, viewGroup);

        mButton = (Button) mRootView.findViewById(R.id.button);
        mButton.setText(mBtnTxt);
        mButton.setOnClickListener(mOnClickListener);

        return mRootView;
    }


    /**
     * Only stores the values, so call it before the view is built; getRootView reads them once,
     * and later calls leave an existing button unchanged.
     */
    public void setupButton(String content, View.OnClickListener listener) {
        mBtnTxt = content;
        mOnClickListener = listener;
    }
}
