/*
 * Asks for dark status-bar icons and text through vendor-specific window flags reached by
 * reflection, since these calls are not in the standard SDK. setLightStatusBar tries one route and
 * falls back to the second only when the first reports failure.
 */
package com.didichuxing.drivercommunity.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkModeUtil {

    /**
     * 状态栏显示为深色
     */
    public static void setLightStatusBar(Activity activity) {
        // Before Lollipop nothing is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // 先尝试 MIUI，失败后再尝试魅族
        if (!setMiuiStatusBarDarkMode(activity, true)) {
            setMeizuStatusBarDarkMode(activity.getWindow(), true);
        }
    }

    /**
     * 设置status bar 亮灰
     *
     * @param darkmode 是否设置深色，这样状态栏字体、图标显示为灰色
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        // Only tried below API 23; from 23 on this returns false, so setLightStatusBar always
        // falls through to the second route there.
        if (Build.VERSION.SDK_INT < 23) {
            Window window = activity.getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    // The flag is passed as the value to set it, and 0 is passed to clear it, with
                    // the same flag as the second argument both times.
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (darkmode) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    result = true;

                } catch (Exception e) {
                    // Any reflection failure, such as the vendor class being absent, yields false.
                    result = false;
                }
            }
        }
        return result;
    }


    /**
     * 魅族 状态栏黑色
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     */
    private static boolean setMeizuStatusBarDarkMode(Window window, boolean dark) {
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver; the flags come from
                // this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: flags 0b0100 with bit 0b0001 become 0b0101 when dark, and stay
                    // 0b0100 when the bit is cleared.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes pushes the changed params back so the window applies them; the
                // result returned here is ignored by setLightStatusBar.
                window.setAttributes(lp);
            } catch (NoSuchFieldException e) {
                result = false;
            } catch (IllegalAccessException e) {
                result = false;
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
