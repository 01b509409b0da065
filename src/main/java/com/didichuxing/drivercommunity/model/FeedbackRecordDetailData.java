/*
 * Gson model for one feedback thread: a single question and a list of answers. Each has a title,
 * icon, content, time and picture links.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecordDetailData {

    @SerializedName("question")
    public RecordDetailItem mRecordQuestion;

    @SerializedName("answer")
    public List<RecordDetailItem> mRecordAnswer;


    public class RecordDetailItem {
        @SerializedName("title")
        public String mRecordTitle;

        @SerializedName("icon")
        public String mRecordIcon;

        @SerializedName("content")
        public String mRecordContent;

        @SerializedName("time")
        public String mRecordTime;

        @SerializedName("pic")
        public ArrayList<String> imgs;

        /**
         * Wraps each picture link in an ImageItem and uses the same link for both the image and
         * the thumbnail. For example, two links give two items in the same order. Returns null,
         * not an empty list, when there are no pictures.
         */
        public ArrayList<ImageItem> getImgs() {
            if (imgs == null || imgs.size() <= 0) {
                return null;
            } else {
                ArrayList<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.imgUrl = imgs.get(i);
                    item.thumbUrl = imgs.get(i);

                    list.add(item);
                }
                return list;
            }
        }
    }
}
