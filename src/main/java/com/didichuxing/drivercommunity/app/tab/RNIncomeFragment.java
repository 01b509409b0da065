/*
 * React Native tab fragment that runs the Income module without a native title bar. Its launch
 * options mark it as a root page with page key Income, opened from native code.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.os.Bundle;

import com.didichuxing.drivercommunity.app.BaseReactFragment;

public class RNIncomeFragment extends BaseReactFragment {
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected String getModuleName() {
        return "Income";
    }

    @Override
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRootPage", true);
        bundle.putString("pageKey","Income");
        bundle.putBoolean("isFromNative",true);
        return bundle;
    }
}
