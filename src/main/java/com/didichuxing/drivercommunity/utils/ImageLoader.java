package com.didichuxing.drivercommunity.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g_2;

// Glide加载图片
public final class ImageLoader {

    public static void loadImage(ImageView iv, String url) {
        g_2.b(iv.getContext())
                .a(url).c()
                .a(iv);
    }

    public static void loadImage(ImageView iv, String url, int defaultResId) {
         g_2.b(iv.getContext())
                .a(url).c()
                .a(defaultResId)
                .a(iv);
    }

    public static void loadImage(ImageView iv, String url, Drawable placeholder) {
         g_2.b(iv.getContext())
                .a(url).c()
                .a(placeholder)
                .a(iv);
    }
}
