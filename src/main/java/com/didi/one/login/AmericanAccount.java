/*
 * Reports American-account login as available only when the remote toggle Passport_Login_Global_v5
 * is allowed and the injected checker returns true; with no checker set, both checks return false.
 */
package com.didi.one.login;

import com.didichuxing.apollo.sdk.ToggleCenter;

public class AmericanAccount {
    private static AmericanChecker checker = null;

    public static void setChecker(AmericanChecker checker) {
        AmericanAccount.checker = checker;
    }

    public static boolean isAmericanAccountAvailable() {
        boolean isAvailable = ToggleCenter.getToggle("Passport_Login_Global_v5").isAllowed();
        if (isAvailable) {
            return isInAmerican();
        }
        return false;
    }

    public static boolean isInAmerican() {
        return (checker == null) ? false : checker.check();
    }

    public interface AmericanChecker {
        boolean check();
    }
}
