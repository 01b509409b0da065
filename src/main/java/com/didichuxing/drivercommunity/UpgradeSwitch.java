/*
 * Reports upgrades as enabled when any of three Apollo toggles allows it, checking them in order
 * and stopping at the first that does.
 */
package com.didichuxing.drivercommunity;

import com.didichuxing.apollo.sdk.ApolloClient;

public class UpgradeSwitch {
    public static boolean isUpgradeEnabled() {
        final String[] UPGRADE_ENABLE_RULES = new String[] {
                "guyu_app_upgrade_step1_whitelist",
                "guyu_app_upgrade_step2_group",
                "guyu_app_upgrade_step3_fullflood"
        };

        for (String rule : UPGRADE_ENABLE_RULES) {
            if (ApolloClient.getToggle(rule).allow()) {
                return true;
            }
        }

        return false;
    }
}
