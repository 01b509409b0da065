/*
 * Hosts the React Native component Income, with page visit reporting turned off.
 */
package com.didichuxing.drivercommunity.app;

public class RNIncomeActivity extends RNBaseActivity {

    @Override
    protected boolean shouldReportPage() {
        return false;
    }

    @Override
    protected String getMainComponentName() {
        return "Income";
    }
}
