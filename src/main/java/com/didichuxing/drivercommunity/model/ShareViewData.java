/*
 * Three plain int fields with no JSON annotations; viewText is an int, not a String.
 */
package com.didichuxing.drivercommunity.model;

public class ShareViewData {

    public int viewId;
    public int viewText;
    public int viewIconRes;
    
}
