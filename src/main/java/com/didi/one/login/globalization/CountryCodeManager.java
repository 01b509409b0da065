package com.didi.one.login.globalization;

/**
 * 国家码管理类
 */
public class CountryCodeManager {
    private CountryCodeManager() {
    }

    private LocCountryProvider locCountryProvider;

    /**
     * 单例模式
     */
    public static CountryCodeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 根据locCountryProvider得到国家代码
     */
    public int getCountryCode() {
        // Stays 86 whenever no provider is set.
        int countryCode = 86; // 默认为中国,中国countryCode=86
        if (locCountryProvider != null) {
            // The provider's result is dereferenced directly, so a null LocCountry throws here.
            countryCode = locCountryProvider.getLocCountry().getLocCountry();
        }
        return countryCode;
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; class initialisation runs this once.
         */
        private static CountryCodeManager instance = new CountryCodeManager();
    }
}
