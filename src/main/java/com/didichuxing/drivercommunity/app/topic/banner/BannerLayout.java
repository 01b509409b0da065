/*
 * Shows one banner page: it inflates a layout with a background image and two text views, and
 * setEntity fills them from a single banner entity, loading the image through Glide with center
 * crop and a cross-fade and showing the entity's title and joinSpeech text.
 */
package com.didichuxing.drivercommunity.app.topic.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.TopicBannerData;

public class BannerLayout extends FrameLayout {

    private ImageView bannerImage;
    private TextView titleText;
    private TextView descText;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the layout is inflated into this view before the findViewById
     * calls, so the three child fields are set by the time any constructor returns.
     */
    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.banner_layout, this);
        bannerImage = (ImageView) findViewById(R.id.iv_banner_bg);
        titleText = (TextView) findViewById(R.id.iv_banner_title);
        descText = (TextView) findViewById(R.id.iv_banner_desc);
    }

    /**
     * Can be called again to show a different entity in the same view; each call starts a new
     * image load into the same ImageView.
     */
    public void setEntity(TopicBannerData.BannerEntity entity) {
        Glide.with(getContext())
                .load(entity.imgUrl)
                .centerCrop()
                .crossFade()
                .into(bannerImage);

        titleText.setText(entity.title);
        descText.setText(entity.joinSpeech);
    }

}
