/*
 * Reports the default display's size as a width-and-height pair or a "WxH" string, measured once
 * and cached in static fields. init must supply a Context before the first size request, because
 * the first lookup uses it to reach the window service.
 */
package com.didichuxing.omega.sdk.common.collector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.didichuxing.omega.sdk.common.utils.CommonUtil;

/**
 * 屏幕信息收集器
 */
@SuppressLint("NewApi")
public class ScreenCollector {

    private static Display mDisplay;
    private static Context mContext;

    private static int mX;
    private static int mY;

    public static String getScreenSize() {
        int[] size = getScreenSizeInt();
        return size[0] + "x" + size[1];
    }

    public static int[] getScreenSizeInt() {
        // A zero width means the size has not been measured yet, so if the display reports a width
        // of zero, the lookup repeats on every call.
        if (mX == 0) {
            if (mDisplay == null) {
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mDisplay = wm.getDefaultDisplay();
            }

            if (mDisplay != null) {
                Point size = new Point();
                if (CommonUtil.getAPILevel() < 13) {
                    size.set(mDisplay.getWidth(), mDisplay.getHeight());
                } else {
                    mDisplay.getSize(size);
                }
                mX = size.x;
                mY = size.y;
            }
        }
        return new int[]{mX, mY};
    }

    public static void init(Context context) {
        mContext = context;
    }
}
