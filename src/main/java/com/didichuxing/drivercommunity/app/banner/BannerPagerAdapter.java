/*
 * Builds one BannerLayout per banner up front, adds the same views to the ViewPager in
 * instantiateItem and removes them in destroyItem. A position indexes the banners list and the
 * layouts list in step.
 */
package com.didichuxing.drivercommunity.app.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.drivercommunity.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * One prebuilt BannerLayout per banner, made once in the constructor.
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * The initializer's empty list is replaced in the constructor by the caller's list, which is
     * then used as it is.
     */
    private List<Banner> banners = new ArrayList<>();

    private List<BannerLayout> layouts = new ArrayList<>();

    private OnBannerClickListener clickListener;

    public BannerPagerAdapter(Context context, List<Banner> banners) {
        this.banners = banners;
        for (Banner banner : banners) {
            BannerLayout layout = new BannerLayout(context);
            layout.setEntity(banner);
            layouts.add(layout);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the prebuilt view but keeps it in layouts, so the same instance comes back when
        // the page returns.
        container.removeView(layouts.get(position));
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        BannerLayout layout = layouts.get(position);
        // Set again on every instantiation; the position is fixed for each layout, so a click
        // always maps to the matching banner.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener is read at click time, so one set after the pages are shown
                    // still receives clicks.
                    clickListener.onBannerClick(banners.get(position));
                }
            }
        });
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
