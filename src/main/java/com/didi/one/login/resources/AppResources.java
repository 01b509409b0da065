package com.didi.one.login.resources;

/**
 * The login SDK's resource ids: those of {@link com.didi.one.login.res.AppResources}.
 */
public class AppResources extends com.didi.one.login.res.AppResources {
}
