/*
 * Serializable latitude and longitude pair in two public double fields.
 */
package com.didi.one.login.location;

import java.io.Serializable;

public class GeoInfo implements Serializable {
    public double lat;
    public double lng;
}
