/*
 * Hosts the React Native component RankGroup, with default page reporting.
 */
package com.didichuxing.drivercommunity.app;

public class RNRankGroupActivity extends RNBaseActivity {

    @Override
    protected String getMainComponentName() {
        return "RankGroup";
    }
}
