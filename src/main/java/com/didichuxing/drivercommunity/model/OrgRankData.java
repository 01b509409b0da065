package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.List;

/**
 * OrgInfo and RankInfo are non-static inner classes, while RankItem is static.
 */
public class OrgRankData {

    /**
     * orgId is an int here but a String in RankItem.
     */
    @c(a = "org_id")
    public int                orgId;

    @c(a = "org_name")
    public String             orgName;

    @c(a = "group_id")
    public String             groupId;

    @c(a = "date")
    public String             date;

    @c(a = "org_info")
    public OrgInfo            orgInfo;

    @c(a = "rank_info")
    public RankInfo           rankInfo;

    @c(a = "company_name")
    public String             companyName;

    @c(a = "city_name")
    public String             cityName;

    public class OrgInfo {

        @c(a = "group_rank")
        public int    groupRank;

        /**
         * groupData and groupTotal are Strings, while groupRank is an int.
         */
        @c(a = "group_data")
        public String groupData;

        @c(a = "group_total")
        public String groupTotal;

    }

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

        @c(a = "org_id")
        public String orgId;

        @c(a = "org_name")
        public String orgName;

        // 组织排名
        @c(a = "rank")
        public int    rank;

        // 组织总排名
        @c(a = "group_data")
        public String data;

        // 排名变化 1：上升  0：持平  -1：下降
        @c(a = "up_turn")
        public int    upTurn;
    }
}
