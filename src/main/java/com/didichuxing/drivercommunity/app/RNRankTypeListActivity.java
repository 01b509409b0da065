/*
 * Hosts the React Native component RankTypeList, with default page reporting.
 */
package com.didichuxing.drivercommunity.app;

public class RNRankTypeListActivity extends RNBaseActivity {

    @Override
    protected String getMainComponentName() {
        return "RankTypeList";
    }
}
