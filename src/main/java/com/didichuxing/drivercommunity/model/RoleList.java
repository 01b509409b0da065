/*
 * The JSON key list fills the field roles, which stays null when the key is absent.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoleList {
    @SerializedName("list")
    public ArrayList<Role> roles;
}
