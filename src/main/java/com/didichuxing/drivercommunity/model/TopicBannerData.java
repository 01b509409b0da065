/*
 * Gson model for a list of banner entries, each with an id, title, join_speech text, position and
 * image URL, plus an emptiness check that also handles null.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicBannerData {
    @SerializedName("list")
    public ArrayList<BannerEntity> bannerList;

    public boolean isEmpty() {
        // A null list and a zero-size list both return true.
        return bannerList == null || bannerList.size() <= 0;
    }

    public class BannerEntity {

        /**
         * Read from key info_id, even though the field is named bannerId.
         */
        @SerializedName("info_id")
        public String bannerId;

        @SerializedName("title")
        public String title;

        @SerializedName("join_speech")
        public String joinSpeech;

        @SerializedName("banner_pos")
        public int bannerPos;

        @SerializedName("banner_img")
        public String imgUrl;
    }
}
