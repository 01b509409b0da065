/*
 * Shows a popup with a single wheel of strings and a title bar whose left and right buttons act as
 * cancel and confirm. The setters only store the title, data, listeners and preselected index in
 * fields, and initView copies them into the wheel and title bar, so they take effect only when set
 * before initView runs. Either button first calls its listener, if one is set, and then dismisses
 * the popup.
 */
package com.didi.sdk.view;

import android.view.View;

import com.didi.sdk.res.generated.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

public class SimpleWheelPopup extends SimplePopupBase {

    private Wheel mWheel;
    private CommonPopupTitleBar mTitleBar;

    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    private List<String> mWheelListData;
    private String mStrTitle;
    /**
     * The default of -1 leaves the wheel's own initial selection in place.
     */
    private int mLastSelected = -1;

    @Override
    protected int getLayout() {
        return R.layout.simple_wheel_popup;
    }

    /**
     * Reads from the wheel, so this works only after initView has assigned mWheel.
     */
    public String getSelectedValue() {
        return mWheel.getSelectedValue();
    }

    public int getSelectedIndex() {
        return mWheel.getSelectedIndex();
    }

    @Override
    protected void initView() {
        mWheel = (Wheel) mRootView.findViewById(R.id.wheel_simple);
        mWheel.setData(mWheelListData);
        // Runs after setData so the stored index is applied to the list just set.
        setDefaultSelect();

        mTitleBar = (CommonPopupTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.setTitle(mStrTitle);

        mTitleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });

        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setTitle(String strTitle) {
        mStrTitle = strTitle;
    }

    public void setWheelData(List<String> listData) {
        mWheelListData = listData;
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        mCancelListener = onClickListener;
    }

    public void setConfirmListener(View.OnClickListener onClickListener) {
        mConfirmListener = onClickListener;
    }

    public void setLastSelected(int index) {
        mLastSelected = index;
    }

    private void setDefaultSelect() {
        if (mWheelListData == null) {
            return;
        }

        // With three items, indexes 0 to 2 are applied, while -1 or 3 are ignored.
        if (mLastSelected < 0 || mLastSelected >= mWheelListData.size()) {
            return;
        }
        mWheel.setSelectedIndex(mLastSelected);
    }
}
