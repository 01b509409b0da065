/*
 * Sends GET requests for the headquarters topic endpoints through AnswerApi.send, naming the class
 * each reply's data is parsed into. Query values follow as key, value pairs.
 */
package com.didichuxing.drivercommunity.net;

import com.android.volley.Request.Method;
import com.didichuxing.drivercommunity.model.HeadquarterDirectList;
import com.didichuxing.drivercommunity.model.TopicBannerData;
import com.didichuxing.drivercommunity.model.TopicListData;

/**
 * Headquarters' direct line: the topic categories, and each category's topics and banners.
 */
public class HeadquarterApi {

    public static void getHeadquarterDirectList(ApiCallback<HeadquarterDirectList> callback) {
        AnswerApi.send(Method.GET, "sjb/app/topic/categories", HeadquarterDirectList.class, callback);
    }

    /**
     * pageSize and pageNo are passed as ints beside the string cateId, so send takes values of
     * mixed types.
     */
    public static void fetchTopicList(String cateId, int pageSize, int pageNo, ApiCallback<TopicListData> callback) {
        AnswerApi.send(Method.GET, "sjb/app/topic/list", TopicListData.class, callback,
                "cate_id", cateId, "page_size", pageSize, "page_no", pageNo);
    }

    public static void fetchBannerTopics(String cateId, ApiCallback<TopicBannerData> callback) {
        AnswerApi.send(Method.GET, "sjb/app/topic/banner", TopicBannerData.class, callback, "cate_id", cateId);
    }
}
