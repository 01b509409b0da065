/*
 * Thin wrappers around Glide that load a URL into an ImageView with a cross-fade, tied to the
 * view's context. Two overloads also show a placeholder, given as a resource ID or a Drawable,
 * until the image arrives.
 */
package com.didichuxing.drivercommunity.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

// Glide加载图片
public final class ImageLoader {

    public static void loadImage(ImageView iv, String url) {
        Glide.with(iv.getContext())
                .load(url).crossFade()
                .into(iv);
    }

    public static void loadImage(ImageView iv, String url, int defaultResId) {
         Glide.with(iv.getContext())
                .load(url).crossFade()
                .placeholder(defaultResId)
                .into(iv);
    }

    public static void loadImage(ImageView iv, String url, Drawable placeholder) {
         Glide.with(iv.getContext())
                .load(url).crossFade()
                .placeholder(placeholder)
                .into(iv);
    }
}
