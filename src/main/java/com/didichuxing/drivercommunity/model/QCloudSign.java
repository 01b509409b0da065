package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

public class QCloudSign {
    @c(a = "signature")
    public String signature;

    /**
     * expired is a long, so large values fit without int overflow.
     */
    @c(a = "expired")
    public long   expired;
}
