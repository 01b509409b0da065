package com.didi.one.login.resources;

/**
 * The login SDK's raw resource ids: those of {@link com.didi.one.login.res.AppResources}.
 */
public class LoginResourceIds {

    public static class Raw extends AppResources.LoginResourceIds {
    }
}
