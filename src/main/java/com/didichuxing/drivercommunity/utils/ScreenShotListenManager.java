/*
 * Detects new screenshots by watching the internal and external image stores for changes. Each
 * change triggers a query for the newest image row, which is judged by when it was taken, by its
 * size against the screen and by keywords in its path. A match whose path was not reported
 * recently goes to the listener. Observers run on a main-looper handler, and create, startListen
 * and stopListen insist on the main thread, so the recent-path list and start time are only
 * touched there. Use goes create, setListener, startListen, then stopListen.
 */
package com.didichuxing.drivercommunity.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotListenManager {

    private static final String TAG = "ScreenShotListenManager";

    /**
     * 读取媒体数据库时需要读取的列，其中 WIDTH 和 HEIGHT 字段在 API 16 以后才有
     */
    private static final String[] PROJECTION_LOW = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    /**
     * 读取媒体数据库时需要读取的列，其中 WIDTH 和 HEIGHT 字段在 API 16 以后才有
     */
    private static final String[] PROJECTION_HIGH = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };

    /**
     * 截屏依据中的路径判定关键字
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏", "截屏_"
    };

    private Context context;

    private ScreenShotListener listener;
    /**
     * Wall-clock milliseconds at startListen; images taken earlier are rejected, and stopListen
     * resets it to 0.
     */
    private long startTime;

    private ScreenShotObserver internalObserver;
    private ScreenShotObserver externalObserver;

    /**
     * Bound to the main looper, so onChange, and with it the unsynchronized recentPaths list, runs
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 已回调过的路径
     */
    private final List<String> recentPaths = new ArrayList<>();

    /**
     * Static, so only the first instance measures it and all instances share it; when measuring
     * returns null, the size test in isScreenShot is skipped.
     */
    private static Point screenSize;

    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
        if (screenSize == null) {
            screenSize = getScreenRealSize();
            if (screenSize != null) {
                Log.d(TAG, "Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            } else {
                Log.w(TAG, "Get screen real size failed.");
            }

        }
    }

    private Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; options then carry the file's
        // width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Fails fast when called off the main thread; the constructor also rejects a null context.
     */
    public static ScreenShotListenManager create(Context context) {
        checkMainThread();
        return new ScreenShotListenManager(context);
    }

    /**
     * 媒体内容数据库观察者，观察媒体数据库的改变
     */
    private class ScreenShotObserver extends ContentObserver {
        /**
         * Each observer keeps the store it watches, so one class serves both the internal and the
         * external URI.
         */
        private Uri uri;

        public ScreenShotObserver(Uri uri,Handler handler){
            super(handler);
            this.uri=uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onMediaChanged(uri);
        }
    }

    private void onMediaChanged(Uri uri) {
        Cursor cursor = null;
        try {
            // Fetches only the newest row: the sort clause orders by date added, descending, with
            // a limit of one appended. Below API 16 the width and height columns are not
            // requested.
            cursor = context.getContentResolver().query(uri,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? PROJECTION_LOW : PROJECTION_HIGH, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
            if (cursor == null) {
                Log.e(TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "Cursor no data.");
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthIndex = -1;
            int heightIndex = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            }
            String path = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            int width = 0;
            int height = 0;
            // When the size columns are absent, the dimensions come from decoding the file's
            // bounds instead.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point size = getImageSize(path);
                width = size.x;
                height = size.y;
            }
            handleScreenShot(path, dateTaken, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleScreenShot(String path, long dateTaken, int width, int height) {
        if (isScreenShot(path, dateTaken, width, height)) {
            Log.d(TAG, "ScreenShot: path = " + path + "; size = " + width + " * "
                    + height + "; date = " + dateTaken);
            // Screenshots are logged even without a listener, and a path already in recentPaths is
            // not reported again, so repeated change events for one file report it once.
            if (listener != null && !checkAndRecord(path)) {
                listener.onScreenShot(path);
            }
        } else {
            // 如果在观察区间媒体数据库有变动，且不是截屏，则输出
            Log.w(TAG, "Media content changed, but not screenshot: path = " + path + "; size = " + width + " * "
                    + height + "; date = " + dateTaken);
        }
    }

    /**
     * Returns true when the path was already reported; otherwise it records the path. At 20
     * entries the five oldest are dropped before adding, so 20 becomes 15 and then 16.
     */
    private boolean checkAndRecord(String path) {
        boolean resp = false;
        if (recentPaths.contains(path)) {
            resp = true;
        } else {
            if (recentPaths.size() >= 20) {
                for (int i = 0; i < 5; i++) {
                    recentPaths.remove(0);
                }
            }
            recentPaths.add(path);
        }
        return resp;
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    private boolean isScreenShot(String path, long dateTaken, int width, int height) {

        /*
         * 判断依据一: 时间在 startListen 之后
         */
        if (dateTaken < startTime) {
            return false;
        }

        /*
         * 判断依据二: 截屏时间是否在 10秒内
         */
        if (System.currentTimeMillis() - dateTaken > 10 * 1000) {
            // dateTaken is in epoch milliseconds: an image taken 12000 ms ago fails here, and one
            // taken 9000 ms ago passes.
            return false;
        }

        /*
         * 判断依据三：图片大小在屏幕大小范围内
         */
        if (screenSize != null && !((width <= screenSize.x && height <= screenSize.y)
                || (height <= screenSize.x && width <= screenSize.y))) {
            // Either orientation fits: on a 1080×1920 screen a 1920×1080 image passes through the
            // swapped pair, while 2000×1000 fails both pairs.
            return false;
        }

        /*
         * 判断依据四: 判断图片路径是否含有指定的关键字之一
         */
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Lowercased so that mixed-case folder names match the lowercase keywords; the first
        // keyword found ends the search with true.
        String lowerPath = path.toLowerCase();
        for (String keyWork : SCREENSHOT_KEYWORDS) {
            if (lowerPath.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    private Point getScreenRealSize() {
        Point size = null;
        try {
            size = new Point();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            // API 17 and later report the full display size without subtracting window decor.
            // Older versions try hidden raw-size getters by reflection and fall back to the plain
            // width and height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    size.set(((Integer) mGetRawW.invoke(display)).intValue(), ((Integer) mGetRawH.invoke(display)).intValue());
                } catch (Exception e) {
                    size.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 设置截屏监听器
     */
    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface ScreenShotListener {
        void onScreenShot(String path);
    }

    /**
     * 注册内容观察者
     */
    public void startListen() {
        // Below Lollipop nothing is registered, so the listener never fires there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkMainThread();

            // 清空数据
            recentPaths.clear();
            // Set before the observers are registered, so the very first change event already has
            // a lower time bound.
            startTime = System.currentTimeMillis();

            internalObserver = new ScreenShotObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
            externalObserver = new ScreenShotObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
            // 注册监听
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        }
    }

    /**
     * 停止观察
     */
    public void stopListen() {
        // Each unregister has its own try, so a failure on one store still lets the other be
        // removed. The fields are nulled either way, so a repeated call skips the unregister
        // steps.
        checkMainThread();

        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }
        startTime = 0;
        recentPaths.clear();
    }

    // ----check methods----

    private static void checkMainThread() {
        // Throws IllegalStateException off the main thread; one frame of the current stack is
        // added to the message to point at the calling method.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

}
