/*
 * Holds driver-login settings on top of BaseParam: two text values (lawStr, registerStr) and two
 * URLs. Plain accessors store and return each value as given, null included, with no checks. The
 * class is Serializable, so instances can go through Java serialization.
 */
package com.didi.one.login.param;

import com.didi.one.login.store.LoginFinishListener;

import java.io.Serializable;

public class DriverLoginParam extends BaseParam implements Serializable {

    private LoginFinishListener finishListener;
    private String lawStr;
    private String registerStr;
    private String lawUrl;
    private String registerUrl;

    public String getLawStr() {
        return lawStr;
    }

    public String getLawUrl() {
        return lawUrl;
    }

    public String getRegisterStr() {
        return registerStr;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setLawStr(String lawStr) {
        this.lawStr = lawStr;
    }

    public void setLawUrl(String lawUrl) {
        this.lawUrl = lawUrl;
    }

    public void setRegisterStr(String registerStr) {
        this.registerStr = registerStr;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }
}
