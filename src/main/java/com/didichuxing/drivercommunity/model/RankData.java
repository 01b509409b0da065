/*
 * Holds a ranking page read from JSON: a title, a date, an int hasData flag, org and group ids,
 * and an update time. It also holds a RankInfo page of RankItem rows and a UserInfo block. Every
 * type here implements Serializable, so the whole tree can go through Java serialization together.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RankData implements Serializable {

    @SerializedName("title")
    public String   title;

    @SerializedName("date")
    public String   date;

    @SerializedName("has_data")
    public int      hasData;

    // 组织ID
    @SerializedName("org_id")
    public int      orgId;

    @SerializedName("group_id")
    public String   groupId;
    
    /*数据更新时间*/
    @SerializedName("update_time")
    public String   updateTime;

    @SerializedName("rank_info")
    public RankInfo rankInfo;

    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * Inner, non-static class, so each instance holds a hidden reference to its RankData, which
     * Java serialization also writes.
     */
    public class RankInfo implements Serializable {

        public boolean isEmpty() {
            // Returns true for a null list as well as for a zero-size one.
            return list == null ? true : list.size() <= 0;
        }

        @SerializedName("next")
        public int             next;

        @SerializedName("list")
        public List<RankItem> list;

    }

    public static class RankItem implements Serializable {

        /*如果为司管则是组织ID*/
        @SerializedName("driver_id")
        public String driverId;

        /* 采集维度的值 */
        @SerializedName("data")
        public String data;

        /* 姓名或组织名称 */
        @SerializedName("driver_name")
        public String driverName;

        /* 排名数 从1开始 */
        @SerializedName("rank")
        public int    rank;

        @SerializedName("charge_time")
        public String chargeTime;

        @SerializedName("online_time")
        public String onLineTime;

        @SerializedName("serve_time")
        public String serviceTime;

    }

    /**
     * Extends RankItem, so it inherits driverId, data, driverName, rank and the three time fields,
     * and adds the user's image, totals and counts.
     */
    public class UserInfo extends RankItem {

        @SerializedName("driver_img")
        public String userImg;

        @SerializedName("driver_total")
        public String driverTotal; // 组织下司机总数

        @SerializedName("efficiency")
        public String efficiency; // 有效接单数

        /**
         * The JSON key is spelled cancal_num while the field is named differently, so the
         * annotation must keep that exact spelling.
         */
        @SerializedName("cancal_num")
        public String cancelNum;

        @SerializedName("complaint_num")
        public String complaintNum;

        @SerializedName("lowstar_num")
        public String lowStarNum;

        // 同 RankItem data 只使用其中一个。
        @SerializedName("group_data")
        public String groupData;

        @SerializedName("group_rank")
        public String groupRank; // 组织排名

        @SerializedName("group_total")
        public String groupTotal;

        @SerializedName("sex")
        public int    sex;

    }
}
