/*
 * Runs the Rank React Native module without a native title bar and sends viewWillAppear with its
 * page name each time the tab becomes visible.
 */
package com.didichuxing.drivercommunity.app.tab;

import com.didichuxing.drivercommunity.app.BaseReactFragment;

public class RNRankFragment extends BaseReactFragment {
    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        sendEvent("viewWillAppear",getPageName(),null);
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected String getModuleName() {
        return "Rank";
    }
}
