/*
 * Hosts the React Native component IncomeOil, with default page reporting.
 */
package com.didichuxing.drivercommunity.app;

public class RNIncomeOilActivity extends RNBaseActivity {

    @Override
    protected String getMainComponentName() {
        return "IncomeOil";
    }
}
