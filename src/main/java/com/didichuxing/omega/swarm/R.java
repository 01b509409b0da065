package com.didichuxing.omega.swarm;

public final class R {

    public static final class string {
        /**
         * SDK planform name
         *
         */
        public static final int omegasdk_name = 0x7f090151;
    }

}
