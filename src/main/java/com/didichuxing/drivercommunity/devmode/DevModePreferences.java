/*
 * Lazily created singleton that reads and writes two keys in the "dev_mode" preferences file
 * through the SharedPrefs helpers.
 */
package com.didichuxing.drivercommunity.devmode;

import com.garmetro.wave.base.SharedPrefs;

/**
 * Engineering-mode settings: the server mode (1 release, 2 pre-release, 3 test) and the test server's address.
 */
public class DevModePreferences extends SharedPrefs {

    public static final int MODE_RELEASE = 1;
    public static final int MODE_PRE_RELEASE = 2;
    public static final int MODE_TEST = 3;

    private static DevModePreferences instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static DevModePreferences getInstance() {
        if (instance == null) {
            instance = new DevModePreferences();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "dev_mode";
    }

    public int getServerMode() {
        // A mode that was never saved reads as release.
        return getInt("server_mode", MODE_RELEASE);
    }

    public void setServerMode(int mode) {
        putInt("server_mode", mode);
    }

    public String getTestServerUrl() {
        // Gives a fixed local default when no address has been saved.
        return getString("test_server_url", "http://127.0.0.1:8080/");
    }

    public void setTestServerUrl(String url) {
        // A value without a trailing slash gets one appended before it is stored.
        putString("test_server_url", url.endsWith("/") ? url : url + "/");
    }
}
