/*
 * Holds the home screen data that Gson fills from the JSON keys in the annotations: a city status,
 * two banner lists, a service list and three hot sections. Banner, service, car and driver service
 * entries share the company, title, picture and jump URL fields of BaseEntity. The hot sections
 * share a title and jump link from HotEntitySection, and each adds its own list. The is...Empty
 * helpers treat a null list the same as an empty one, so a missing JSON key and an empty array
 * give the same answer.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeData {

    public static final String LABEL_KEY_NEW = "new";
    public static final String LABEL_KEY_HOT = "hot";
    public static final String LABEL_KEY_AUTH = "auth";

    /* 0：正常，1：城市服务暂停，2：服务暂停 */
    @SerializedName("error_type")
    public int               errorType;

    /**
     * 1:小城市（无司机服务权限）<br/>
     * 2:大城市（有司机服务权限）
     */
    @SerializedName("city_type")
    public int               cityType;

    @SerializedName("city_name")
    public String            cityName;

    /**
     * Top banners use the separate Banner class, while botBannerList holds the local BannerEntity
     * type.
     */
    @SerializedName("banner")
    public ArrayList<Banner> bannerList;

    @SerializedName("bottom_banner")
    public ArrayList<BannerEntity>        botBannerList;

    @SerializedName("service")
    public ArrayList<HomeService> serviceList;

    /**
     * Both car sections share the HotCar shape, so hotSales and recommendCar differ only in their
     * JSON key.
     */
    @SerializedName("hot_sales")
    public HotCar                 hotSales;

    @SerializedName("hot_recommend")
    public HotCar                 recommendCar;

    @SerializedName("hot_position")
    public HotDriverService       driverService;

    /**
     * Inner, non-static class whose four string fields are inherited by the banner, service, car
     * and driver service entries.
     */
    public class BaseEntity {

        @SerializedName("company")
        public String company;

        @SerializedName("title")
        public String title;

        @SerializedName("picurl")
        public String picUrl;

        @SerializedName("jumpurl")
        public String jumpUrl;

    }

    public class BannerEntity extends BaseEntity {

    }

    public class HomeService extends BaseEntity {

        /* 是否需要登录 1需要 0不需要 */
        @SerializedName("need_login")
        public int needLogin;

    }

    public class Car extends BaseEntity {

        @SerializedName("price")
        public String price;

        @SerializedName("unit")
        public String unit;

    }

    /**
     * Title and jump link shared by both hot sections; each subclass declares its own list field
     * with its own element type.
     */
    public class HotEntitySection {

        @SerializedName("jumpurl")
        public String jumpUrl;

        @SerializedName("jumptitle")
        public String jumpTitle;

        @SerializedName("title")
        public String title;

    }

    public class HotCar extends HotEntitySection {

        @SerializedName("list")
        public ArrayList<Car>   mList;

    }

    public class DriverServiceEntity extends BaseEntity {

        @SerializedName("scale")
        public String                      scale;

        /**
         * Each element of the list is a map from string keys to string values.
         */
        @SerializedName("label")
        public ArrayList<HashMap<String, String>> label;

        @SerializedName("tags")
        public ArrayList<String>           tags;

        @SerializedName("logo")
        public String                      logoUrl;

        @SerializedName("company_id")
        public String                      companyId;

    }

    public class HotDriverService extends HotEntitySection {

        public boolean isEmpty() {
            // Treats a null list and a zero-size list the same, as empty.
            return mList == null || mList.size() <= 0;
        }

        @SerializedName("list")
        public ArrayList<DriverServiceEntity>  mList;

    }

    /* 是否 暂无司机服务 */
    public boolean isServiceEmpty() {
        return serviceList == null ? true : serviceList.isEmpty();
    }

    /* 是否 暂无轮播图 */
    public boolean isBannerEmpty() {
        return bannerList == null ? true : bannerList.isEmpty();
    }

    /* 是否无广告 */
    public boolean isBotBannerEmpty() {
        return botBannerList == null ? true : botBannerList.isEmpty();
    }

    /* 是否 暂无热卖车型 */
    public boolean isTopCarEmpty() {
        // Reads the list inside hotSales and returns true when that list is null or empty.
        return hotSales.mList == null ? true : hotSales.mList.isEmpty();
    }

    /* 是否 暂无推荐车型 */
    public boolean isRecCarEmpty() {
        return recommendCar.mList == null ? true : recommendCar.mList.isEmpty();
    }

}
