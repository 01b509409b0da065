/*
 * Holds one image from JSON: a full image URL plus a thumbnail URL, with the thumbnail's width and
 * height as ints.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class ImageItem {

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("thumb_url")
    public String thumbUrl;
    @SerializedName("thumb_width")
    public int    thumbWidth;
    @SerializedName("thumb_height")
    public int    thumbHeight;

}
