package com.didi.one.login.phone.format;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneFormatterFactory {
    /**
     * Returns a formatter only for CHINA or UAS. Any other code, including null, gives null.
     */
    public static PhoneFormatter create(ECountryCode countryCode) {
    	return countryCode == ECountryCode.CHINA ? new ChinaPhoneFormatter(): countryCode == ECountryCode.UAS ? new UasPhoneFormatter() : null;
    }
}
