/*
 * For users whose type is not the general type, watches for screenshots while an activity is
 * active. For each screenshot it shows a full-width, 80dp popup at the top for six seconds.
 * Tapping the popup decodes the screenshot, overlays a banner image across its bottom and hands
 * the result to the share helper. One shared instance holds the current listen manager, so start
 * and stop belong together.
 */
package com.didichuxing.drivercommunity.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.view.DimPopupWindow;
import com.didichuxing.drivercommunity.wxapi.ShareInfo;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.garmetro.wave.util.DisplayUtils;

import java.io.File;

public class ScreenShotShareManager {
    private static ScreenShotShareManager instance;
    private ScreenShotListenManager screenShotManager;

    private ScreenShotShareManager() {
    }

    public static Bitmap mergeBitmap(Bitmap screen, Bitmap logo) {
        // All padding values are zero, so the screenshot fills the new bitmap unchanged and the
        // banner spans its full width.
        int bottomWrap = 0;
        int borderLeft = 0;
        int borderRight = 0;
        int borderBottom = 0;

        int width = screen.getWidth();
        int height = screen.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, screen.getConfig());
        Canvas canvas = new Canvas(result);
        Rect srcScreen = new Rect(borderLeft, 0, width - borderRight, height - borderBottom);
        canvas.drawBitmap(screen, null, srcScreen, null);
        // The banner keeps its aspect ratio at the screenshot width: a 750×150 banner on a
        // 1080-wide shot gives 150·1080/750 = 216. It is drawn over the bottom 216 rows rather
        // than added below them, so the result keeps the screenshot's height.
        int logoHeight = (int) (1.0f * logo.getHeight() * screen.getWidth() / logo.getWidth());
        Rect srcLogo = new Rect(borderLeft, height - logoHeight - bottomWrap, width - borderRight, height - borderBottom);
        canvas.drawBitmap(logo, null, srcLogo, null);

        return result;
    }

    public static synchronized ScreenShotShareManager getInstance() {
        if (instance == null) {
            instance = new ScreenShotShareManager();
        }
        return instance;
    }

    private void shareScreenShot(Activity activity, String path) {
        // Gives up silently if the file is gone or cannot be decoded.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }

        Bitmap newBitmap = ScreenShotShareManager.mergeBitmap(bitmap, BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_share_bottom));
        if (newBitmap == null) {
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.thumbBitmap = newBitmap;
        shareInfo.shareType = 2;
        WechatShareHelper.getInstance().share(activity, shareInfo);
    }

    public void start(final Activity activity) {
        // For the general user type nothing is created or started here.
        if (UserTypeManager.getUserType() != UserTypeManager.USER_TYPE_GENERAL) {
            // Each call replaces the stored manager, so stop reaches only the one from the latest
            // start.
            screenShotManager = ScreenShotListenManager.create(activity);
            screenShotManager.setListener(new ScreenShotListenManager.ScreenShotListener() {
                @Override
                public void onScreenShot(final String path) {
                    // Skipped while the activity is finishing, since the popup is attached to that
                    // activity's window.
                    if (!TextUtils.isEmpty(path) && !activity.isFinishing()) {
                        View popView = View.inflate(activity, R.layout.layout_share_screen_shot, null);
                        final DimPopupWindow popup = new DimPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80.0f), true);
                        popup.initPopup(activity, null);
                        popView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareScreenShot(activity, path);
                                popup.dismiss();
                            }
                        });
                        // Six-second countdown; the ticks do nothing, and only onFinish dismisses
                        // the popup.
                        final CountDownTimer timer = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                popup.dismiss();
                            }
                        };
                        // Cancelling the timer on any dismiss stops a later onFinish from running
                        // after the user has already tapped.
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                timer.cancel();
                            }
                        });
                        popup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.LEFT | Gravity.TOP, 0, 0);
                        // The timer starts after the popup is shown, so the six seconds count from
                        // its appearance.
                        timer.start();
                    }
                }
            });

            if (screenShotManager != null) {
                screenShotManager.startListen();
            }
        }

    }

    public void stop() {
        if (screenShotManager != null) {
            screenShotManager.stopListen();
        }
    }
}
