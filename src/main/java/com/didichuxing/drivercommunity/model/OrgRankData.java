/*
 * Holds an organization ranking read from JSON. It has the org id and name, group id, date, and
 * company and city names, plus an OrgInfo with the group's rank and totals and a RankInfo with a
 * list of RankItem entries.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrgRankData {

    /**
     * An int here, while RankItem.orgId is a String.
     */
    @SerializedName("org_id")
    public int                orgId;

    @SerializedName("org_name")
    public String             orgName;

    @SerializedName("group_id")
    public String             groupId;

    @SerializedName("date")
    public String             date;

    @SerializedName("org_info")
    public OrgInfo            orgInfo;

    @SerializedName("rank_info")
    public RankInfo           rankInfo;

    @SerializedName("company_name")
    public String             companyName;

    @SerializedName("city_name")
    public String             cityName;

    public class OrgInfo {

        @SerializedName("group_rank")
        public int    groupRank;

        @SerializedName("group_data")
        public String groupData;

        @SerializedName("group_total")
        public String groupTotal;

    }

    public class RankInfo {

        public boolean isEmpty() {
            // Returns true for a null list as well as for a zero-size one.
            return list == null ? true : list.size() <= 0;
        }

        @SerializedName("next")
        public int             next;

        @SerializedName("list")
        public List<RankItem> list;

    }

    /**
     * Static nested class, unlike OrgInfo and RankInfo, which are inner classes.
     */
    public static class RankItem {

        @SerializedName("org_id")
        public String orgId;

        @SerializedName("org_name")
        public String orgName;

        // 组织排名
        @SerializedName("rank")
        public int    rank;

        // 组织总排名
        @SerializedName("group_data")
        public String data;

        // 排名变化 1：上升  0：持平  -1：下降
        @SerializedName("up_turn")
        public int    upTurn;
    }
}
