/*
 * Keeps one shared AMap location client and passes each of its results to at most one callback per
 * LocListenerType. start must run first: it builds the client with a one-shot option and starts
 * it, so the client reports to mAMapLocationListener. startLocation and stopLocation later resume
 * and halt that client. Callbacks are added and removed under mLock and receive either
 * onLocationChanged or onLocationFailed. A successful fix is also stored in mLastLocation, which
 * getLastLocation returns when the client has no last known fix.
 */
package com.didichuxing.drivercommunity.locate;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WAMapLocation {

    /**
     * Keys for mListeners; adding a second callback under the same key replaces the first.
     */
    public enum LocListenerType {
        TYPE_APOLLO(0),
        TYPE_HOME_LOCATE(1),
        TYPE_H5_LOCATE(2);

        public int value;

        private LocListenerType(int value) {
            this.value = value;
        }
    }

    private static WAMapLocation mInstance;
    private AMapLocationClient mLocClient = null;
    private AMapLocation mLastLocation;

    /**
     * Runs for each result from the client. A null location or any nonzero error code counts as
     * failure, so only onLocationFailed is sent. Otherwise each callback gets the location, and
     * then it is stored.
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null || amapLocation.getErrorCode() != 0) { //定位失败
                synchronized (mLock) {
                    // Loops over a copy of the values, so a callback can call addListener or
                    // removeListener on this thread without a ConcurrentModificationException; the
                    // lock is reentrant.
                    for (LocationCallback callback : new ArrayList<LocationCallback>(mListeners.values())) {
                        if (callback != null) {
                            callback.onLocationFailed();
                        }
                    }
                }
                return;
            }

            synchronized (mLock) {
                for (LocationCallback callback : new ArrayList<LocationCallback>(mListeners.values())) {
                    if (callback != null) {
                        callback.onLocationChanged(amapLocation);
                    }
                }
            }
            // Stored only after success, so a failed result leaves the previous fix in place.
            mLastLocation = amapLocation;
        }
    };

    private final Map<LocListenerType, LocationCallback> mListeners = new HashMap<LocListenerType, LocationCallback>();
    private final Object mLock = new Object();

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static WAMapLocation getInstance() {
        if (mInstance == null) {
            mInstance = new WAMapLocation();
        }
        return mInstance;
    }

    private WAMapLocation() {
    }

    /**
     * 启动定位引擎
     */
    public void start(Context context) {
        // Each call replaces mLocClient with a new client, so startLocation, stopLocation and
        // getLastLocation act on the latest one.
        mLocClient = new AMapLocationClient(context);
        AMapLocationClientOption option = buildOption();
        mLocClient.setLocationOption(option);
        startLocation();
    }

    public void removeListener(LocListenerType listenerType) {
        synchronized (mLock) {
            if (listenerType == null) {
                return;
            }
            if (mListeners.containsKey(listenerType)) {
                mListeners.remove(listenerType);
            }
        }
    }

    public void addListener(LocListenerType type, LocationCallback callback) {
        synchronized (mLock) {
            if (callback != null && type != null) {
                mListeners.put(type, callback);
            }
        }
    }

    /**
     * Does nothing before start has run or while the client is already started.
     */
    public synchronized void startLocation() {
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.startLocation();
            mLocClient.setLocationListener(mAMapLocationListener);
        }
    }

    /**
     * Also detaches the listener, so a later startLocation attaches it again.
     */
    public synchronized void stopLocation() {
        if (mLocClient != null) {
            mLocClient.stopLocation();
            mLocClient.unRegisterLocationListener(mAMapLocationListener);
        }
    }

    private AMapLocationClientOption buildOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // One-shot mode: the client reports one fix per start, so a new fix needs another
        // startLocation.
        mOption.setOnceLocation(true);
        return mOption;
    }

    /**
     * 获取最后一次的位置信息
     */
    public AMapLocation getLastLocation() {
        // Prefers the client's last known fix. Before start it returns only the stored fix, which
        // stays null until a successful result arrives.
        if (mLocClient != null && mLocClient.getLastKnownLocation() != null) {
            return mLocClient.getLastKnownLocation();
        }
        return mLastLocation;
    }

    /**
     * Adds a failure hook to the AMap listener; this class calls onLocationChanged only for
     * results with error code 0.
     */
    public interface LocationCallback extends AMapLocationListener {
        void onLocationFailed();
    }
}
