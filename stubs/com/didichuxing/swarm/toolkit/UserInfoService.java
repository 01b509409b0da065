/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.UserInfoService). */
package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

public interface UserInfoService {

    Bundle getUserInfo();
}
