package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

public class InviteDetail {

    @c(a = "title")
    public String title;

    @c(a = "date")
    public String date;

    @c(a = "content")
    public String content;

    @c(a = "invite_id")
    public String inviteId;
    
    /**
     * The current group pair is separate from invite.groupId and invite.groupName.
     */
    @c(a = "current_group_id")
    public String currentGroupId;
    @c(a = "current_group_name")
    public String currentGroupName;

    @c(a = "invite")
    public Invite invite;

    /**
     * Static nested class, so an Invite can be created without an InviteDetail instance.
     */
    public static class Invite {

        @c(a = "head_img")
        public String headImg;

        @c(a = "title")
        public String title;
        
        @c(a = "group_id")
        public String groupId;
        
        @c(a = "group_name")
        public String groupName;
        
        @c(a = "status")
        public int status;

    }

}
