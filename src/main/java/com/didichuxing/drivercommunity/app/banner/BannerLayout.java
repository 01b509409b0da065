/*
 * Custom frame view that inflates the banner layout and shows one banner's picture in its image
 * view; callers build it, then hand it a Banner through setEntity.
 */
package com.didichuxing.drivercommunity.app.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Banner;

/**
 * 自定义banner页
 */
public class BannerLayout extends FrameLayout {

    private ImageView bannerImage;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById call below can find the image view.
        inflate(getContext(), R.layout.banner_layout, this);
        bannerImage = (ImageView) findViewById(R.id.iv_banner_bg);
    }

    public void setEntity(Banner entity) {
        // entity must be non-null; Glide loads its picUrl in the background, center-crops it to
        // the image view and fades it in.
        Glide.with(getContext()).load(entity.picUrl).centerCrop().crossFade().into(bannerImage);
    }
}
