package com.didichuxing.drivercommunity.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Camera scanner view, in its plain form for a host without a camera: no preview is shown, and
 * startCamera reports the open-camera error to the delegate. Pictures are decoded by QRCodeDecoder.
 */
public class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
    }

    public void showScanView() {
        setVisibility(VISIBLE);
    }

    public void startDecode() {
    }

    public void destroy() {
        mDelegate = null;
    }
}
