/* Stand-in for the maker's Apollo toggle SDK (com.didichuxing.apollo.sdk.ToggleCenter): the login
   SDK's name for ApolloClient's toggles. */
package com.didichuxing.apollo.sdk;

public class ToggleCenter {

    public static Toggle getToggle(String name) {
        return ApolloClient.getToggle(name);
    }
}
