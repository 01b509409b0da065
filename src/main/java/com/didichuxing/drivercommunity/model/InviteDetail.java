/*
 * Holds one invitation read from JSON: its title, date, content and invite id, the current group's
 * id and name, and a nested Invite with a head image, title, group id and name, and an int status.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class InviteDetail {

    @SerializedName("title")
    public String title;

    @SerializedName("date")
    public String date;

    @SerializedName("content")
    public String content;

    @SerializedName("invite_id")
    public String inviteId;
    
    @SerializedName("current_group_id")
    public String currentGroupId;
    @SerializedName("current_group_name")
    public String currentGroupName;

    @SerializedName("invite")
    public Invite invite;

    /**
     * Static nested class, so it can be created without an enclosing InviteDetail.
     */
    public static class Invite {

        @SerializedName("head_img")
        public String headImg;

        @SerializedName("title")
        public String title;
        
        @SerializedName("group_id")
        public String groupId;
        
        @SerializedName("group_name")
        public String groupName;
        
        @SerializedName("status")
        public int status;

    }

}
