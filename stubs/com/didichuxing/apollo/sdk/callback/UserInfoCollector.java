/* Stand-in for the maker's Apollo toggle SDK (com.didichuxing.apollo.sdk.callback.UserInfoCollector):
   gathers the user's tags (key -> value) for the toggle requests. */
package com.didichuxing.apollo.sdk.callback;

import java.util.HashMap;

public class UserInfoCollector extends HashMap<String, String> {
}
