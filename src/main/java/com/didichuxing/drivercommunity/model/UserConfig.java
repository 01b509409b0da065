package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserConfig implements Serializable {

    /**
     * 用户信息
     */
    @SerializedName("user_info")
    public UserInfo userInfo;

    public class UserInfo{
        /**
         * 用户所在组织ID
         */
        @SerializedName("org_id")
        public String orgId;

        /**
         * 是否在过生日
         */
        @SerializedName("is_birthday")
        public int isBirthday;

        /**
         * 未读公告消息数
         */
        @SerializedName("unread_bulletin_num")
        public int unreadBulletinNum;

        /**
         * 群组邀请信息
         */
        @SerializedName("group_invite")
        public GroupInvite mGroupInvite;

        /**
         * 签到信息
         */
        @SerializedName("sign_info")
        public SignInfo signInfo;
    }

    /**
     * 群组邀请数据
     */
    public class GroupInvite implements Serializable {

        /**
         * 邀请id
         */
        @SerializedName("invite_id")
        public String inviteId;

        /**
         *  描述话术
         */
        @SerializedName("text")
        public String inviteText;
    }

    /**
     * 签到信息
     */
    public class SignInfo {

        /**
         * 签到入口
         */
        @SerializedName("entry")
        public int entry;

        /**
         * 红点显示
         */
        @SerializedName("show_red")
        public int showRed;

        /**
         * 是否显示签到
         */
        @SerializedName("is_show_sign")
        public int isShow;

    }

}
