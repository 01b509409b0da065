package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * RankItem is static. RankInfo and UserInfo are inner classes tied to a RankData instance.
 */
public class RankData implements Serializable {

    @c(a = "title")
    public String   title;

    @c(a = "date")
    public String   date;

    /**
     * hasData is an int flag kept apart from whether rankInfo.list is empty.
     */
    @c(a = "has_data")
    public int      hasData;

    // 组织ID
    @c(a = "org_id")
    public int      orgId;

    @c(a = "group_id")
    public String   groupId;
    
    /*数据更新时间*/
    @c(a = "update_time")
    public String   updateTime;

    @c(a = "rank_info")
    public RankInfo rankInfo;

    @c(a = "user_info")
    public UserInfo userInfo;

    public class RankInfo {

        /**
         * A null list and an empty list both count as empty.
         */
        public boolean isEmpty() {
            return list == null ? true : list.size() <= 0;
        }

        @c(a = "next")
        public int             next;

        @c(a = "list")
        public List<RankItem> list;

    }

    public static class RankItem {

        /*如果为司管则是组织ID*/
        @c(a = "driver_id")
        public String driverId;

        /* 采集维度的值 */
        @c(a = "data")
        public String data;

        /* 姓名或组织名称 */
        @c(a = "driver_name")
        public String driverName;

        /* 排名数 从1开始 */
        @c(a = "rank")
        public int    rank;

        @c(a = "charge_time")
        public String chargeTime;

        @c(a = "online_time")
        public String onLineTime;

        @c(a = "serve_time")
        public String serviceTime;

    }

    /**
     * Inherits driverId, data, driverName, rank and the three time fields from RankItem.
     */
    public class UserInfo extends RankItem {

        @c(a = "driver_img")
        public String userImg;

        @c(a = "driver_total")
        public String driverTotal; // 组织下司机总数

        @c(a = "efficiency")
        public String efficiency; // 有效接单数

        /**
         * The key string is spelled cancal_num as written; leave it unchanged when renaming
         * cancelNum.
         */
        @c(a = "cancal_num")
        public String cancelNum;

        @c(a = "complaint_num")
        public String complaintNum;

        @c(a = "lowstar_num")
        public String lowStarNum;

        // 同 RankItem data 只使用其中一个。
        @c(a = "group_data")
        public String groupData;

        /**
         * groupRank is a String here but an int in OrgRankData.OrgInfo.
         */
        @c(a = "group_rank")
        public String groupRank; // 组织排名

        @c(a = "group_total")
        public String groupTotal;

        @c(a = "sex")
        public int    sex;

    }
}
