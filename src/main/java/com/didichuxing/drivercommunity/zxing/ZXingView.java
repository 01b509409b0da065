package com.didichuxing.drivercommunity.zxing;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zxing scanner view of the scan screen (see QRCodeView: no camera on this host).
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
