/*
 * Supplies a ViewPager with guide pages, one GuideLayout per resource id. The constructor builds
 * every layout up front. Each layout gets its page id, the shared entrance type, and a flag saying
 * whether it is the last page. instantiateItem and destroyItem then add and remove these same
 * instances, so a page keeps its state after it leaves the pager and comes back.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.drivercommunity.view.GuideLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, keeping that reference; a
     * null argument throws on size() in setLayouts.
     */
    private List<Integer> mGuidePages = new ArrayList<>();
    private List<GuideLayout> mLayouts = new ArrayList<>();
    /**
     * Passed unchanged to every GuideLayout.
     */
    private int mEntranceType;

    public GuidePagerAdapter(Context context, List<Integer> resIds, int type) {
        mContext = context;
        mGuidePages = resIds;
        mEntranceType = type;
        setLayouts();
    }

    private void setLayouts() {
        for (int i = 0; i < mGuidePages.size(); i++) {
            GuideLayout guideLayout = new GuideLayout(mContext);
            guideLayout.setEntranceType(mEntranceType);
            guideLayout.setGuidePages(mGuidePages.get(i));
            // Only the final id is flagged as last; with three ids, only index 2 gets true.
            guideLayout.setLastPage(i == mGuidePages.size() - 1);
            mLayouts.add(guideLayout);
        }
    }

    @Override
    public int getCount() {
        return mLayouts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserts the page at child index 0 of the container and returns the same instance as the
        // key.
        container.addView(mLayouts.get(position), 0);
        return mLayouts.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mLayouts.get(position));
    }


}
