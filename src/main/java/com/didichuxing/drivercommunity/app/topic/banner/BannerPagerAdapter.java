/*
 * Pager adapter that builds one BannerLayout per entity up front and hands those same view
 * instances to the ViewPager, adding them to and removing them from the container as pages come
 * and go. Clicks on a page are forwarded to an optional listener with the entity at the same
 * index. Entities and layouts share indices, and the page count comes from the prebuilt layouts.
 */
package com.didichuxing.drivercommunity.app.topic.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.drivercommunity.model.TopicBannerData;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;

    private List<TopicBannerData.BannerEntity> entities = new ArrayList<>();

    /**
     * Filled only by buildLayouts in the constructor, so the page count is fixed once the adapter
     * exists.
     */
    private List<BannerLayout> layouts = new ArrayList<>();

    private BannerClickListener clickListener;

    public BannerPagerAdapter(Context context, List<TopicBannerData.BannerEntity> entities) {
        this.context = context;
        this.entities = entities;
        buildLayouts();
    }

    private void buildLayouts() {
        for (TopicBannerData.BannerEntity entity : entities) {
            BannerLayout layout = new BannerLayout(context);
            layout.setEntity(entity);
            layouts.add(layout);
        }
    }

    public void setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached view; it stays in the list and is added again when the page is
        // instantiated later.
        container.removeView(layouts.get(position));
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The click listener is set again on each instantiation; position is captured so a click
        // reports entities.get(position), the same index used for the layout.
        final BannerLayout layout = layouts.get(position);
        // 设置点击监听器
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BannerPagerAdapter.this.clickListener != null) {
                    BannerPagerAdapter.this.clickListener.onBannerClick(entities.get(position));
                }
            }
        });
        container.addView(layout, 0);
        return layouts.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

    }
}
