/*
 * A PopupWindow that, once initPopup has given it an activity and an optional dismissal callback,
 * passes dimAmount to WindowUtil.setBackgroundAlpha for that activity after each show call and
 * passes 1f when dismissed. initPopup must run before any show method, since it stores the
 * activity those calls use and installs the dismiss listener.
 */
package com.didichuxing.drivercommunity.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.garmetro.wave.util.WindowUtil;

public class DimPopupWindow extends PopupWindow {

    public interface DismissCallback {
        void onPopupDismissed();
    }

    /**
     * Alpha handed to WindowUtil by every show overload below.
     */
    private final float dimAmount = 1f;
    protected Activity activity;

    public DimPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }


    public void initPopup(final Activity activity, final DismissCallback callback) {
        this.activity = activity;
        // 设置背景显示
        super.setBackgroundDrawable(new ColorDrawable(0));

        //设置可触摸
        super.setTouchable(true);
        // With a non-null background and outside touch enabled, a tap outside the popup dismisses
        // it and so reaches the listener below.
        super.setOutsideTouchable(true);

        //设置监听
        super.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // The callback is optional and runs before the alpha is set back to 1f.
                if (callback != null) callback.onPopupDismissed();
                WindowUtil.setBackgroundAlpha(activity, 1f);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        WindowUtil.setBackgroundAlpha(activity, dimAmount);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        WindowUtil.setBackgroundAlpha(activity, dimAmount);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        WindowUtil.setBackgroundAlpha(activity, dimAmount);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowUtil.setBackgroundAlpha(activity, dimAmount);
    }

}
