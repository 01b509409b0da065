package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Image reference with thumbnail size; thumbWidth and thumbHeight stay 0 unless assigned.
 */
public class ImageItem {

    @c(a = "img_url")
    public String imgUrl;

    @c(a = "thumb_url")
    public String thumbUrl;
    @c(a = "thumb_width")
    public int    thumbWidth;
    @c(a = "thumb_height")
    public int    thumbHeight;

}
