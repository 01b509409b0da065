package com.didi.one.login.globalization;

/**
 * The country a user is located in, by its telephone country code.
 */
public enum LocCountry {
    CHINA(86),
    USA(1);

    private int locCountry;

    LocCountry(int locCountry) {
        this.locCountry = locCountry;
    }

    public int getLocCountry() {
        return locCountry;
    }
}
