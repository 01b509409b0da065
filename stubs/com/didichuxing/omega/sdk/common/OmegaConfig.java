/* Stand-in for the maker's Omega analytics SDK (com.didichuxing.omega.sdk.common.OmegaConfig): the
   app's providers of the values that each event carries. */
package com.didichuxing.omega.sdk.common;

public class OmegaConfig {

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetCityId {
        int getCityId();
    }
}
