package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame with the app's WavePtrHeader.
 */
public class WavePtrFrameLayout extends PtrFrameLayout {

    private WavePtrHeader mHeader;

    public WavePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new WavePtrHeader(context);
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
    }

    public WavePtrHeader getHeader() {
        return mHeader;
    }

    /**
     * The header tells when the list of this screen was last refreshed.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        mHeader.setLastUpdateTimeKey(object.getClass().getName());
    }

    public void setRefreshScrollListener(WavePtrHeader.RefreshScrollListener listener) {
        mHeader.setRefreshScrollListener(listener);
    }
}
