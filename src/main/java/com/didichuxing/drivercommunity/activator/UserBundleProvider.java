/*
 * Builds a new Bundle on each call that holds only the user's phone under "phone", read from
 * GlobalInfoPrefs at call time.
 */
package com.didichuxing.drivercommunity.activator;

import android.os.Bundle;

import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.swarm.toolkit.UserInfoService;

public class UserBundleProvider implements UserInfoService {

    @Override
    public Bundle getUserInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", GlobalInfoPrefs.getInstance().getUserPhone());
        return bundle;
    }
}
