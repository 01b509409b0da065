/*
 * Maps an ordinal to a dialing prefix. Ordinal 1 gives UAS and "+1", while any unmatched value,
 * such as 2 or -1, falls back to CHINA and "+86".
 */
package com.didi.one.login.globalization;

public enum ECountryCode {
    CHINA("+86"),
    UAS("+1"),;

    private String countryCode;

    ECountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public static String getCountryByOrdinal(int ordinal) {
        return getECountryCodeByOrdinal(ordinal).getCountryCode();
    }

    public static ECountryCode getECountryCodeByOrdinal(int ordinal) {
        for (ECountryCode c : ECountryCode.values()) {
            if (c.ordinal() == ordinal) {
                return c;
            }
        }
        return ECountryCode.CHINA;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
