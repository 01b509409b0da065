package com.didichuxing.drivercommunity.app.tab;

import com.didichuxing.drivercommunity.app.BaseReactFragment;

public class RNRankFragment extends BaseReactFragment {
    @Override
    protected void onPageShow() {
        super.onPageShow();
        sendPageEvent("viewWillAppear",getPageName(),null);
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "Rank";
    }
}
