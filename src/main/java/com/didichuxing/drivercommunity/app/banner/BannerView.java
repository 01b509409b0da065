/*
 * Shows banners in a pager that loops without end and moves forward on a timer. setEntities pads
 * the list with a copy of the last banner in front and a copy of the first at the end. setupPager
 * then installs the adapter and a page listener. When a scroll settles on a copy, the listener
 * jumps without animation to the matching real page and highlights the matching dot in PointView.
 * A Handler posts a delayed message every scrollInterval ms that moves one page forward and
 * reposts itself; a touch pauses this chain on down and restarts it on up or cancel.
 */
package com.didichuxing.drivercommunity.app.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Banner;
import com.didichuxing.drivercommunity.view.CustomViewPager;
import com.garmetro.wave.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持无限循环的控件
 */
public class BannerView extends FrameLayout {
    /**
     * The same message code is used to post each auto-scroll tick and to cancel pending ticks in
     * stopAutoScroll.
     */
    private static final int SCROLL_MSG_WHAT = 1000;

    private CustomViewPager viewPager;

    private PointView pointView;

    /**
     * Padded copy of the caller's list: the last real banner, all real banners, then the first
     * real banner, so the pager always has a page on each side of a real one.
     */
    private List<Banner> banners = new ArrayList<>();
    private OnBannerClickListener bannerClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private boolean singleBanner = false;

    private boolean autoScrollEnabled = true;
    /**
     * True while a tick chain is queued; it keeps startAutoScroll from posting a second chain that
     * would double the scroll rate.
     */
    private boolean scrolling = false;
    private int scrollInterval = 3000;

    private final Handler scrollHandler = new AutoScrollHandler(this);

    /**
     * Static and holding the view only weakly, so a queued message does not keep a dropped view
     * alive; once the view is collected, the chain of ticks ends.
     */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<BannerView> viewRef;

        AutoScrollHandler(BannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView view = viewRef.get();
            if (view != null) {
                int curItem = view.viewPager.getCurrentItem();
                view.viewPager.setCurrentItem(curItem + 1, true);
                // Reposting from inside the handler keeps the ticks going until stopAutoScroll
                // removes the pending message.
                view.scrollHandler.sendEmptyMessageDelayed(SCROLL_MSG_WHAT, view.scrollInterval);
            }
        }
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.banner_view, this);
        viewPager = (CustomViewPager) findViewById(R.id.vp_banner);
        pointView = (PointView) findViewById(R.id.point);
    }

    /**
     * The list must hold at least one banner. Example: [A, B, C] becomes [C, A, B, C, A]; a single
     * [A] becomes [A, A, A].
     */
    private void fillLoopEntities(List<Banner> list) {
        banners.clear();
        banners.add(list.get(list.size() - 1));
        banners.addAll(list);
        banners.add(list.get(0));
    }

    private void setupPager() {
        if (!singleBanner) {
            pointView.setVisibility(View.VISIBLE);
            // The two padding copies are not counted, so [C, A, B, C, A] shows 3 dots; setPoints
            // also highlights the first dot.
            pointView.setPoints(banners.size() - 2);
        } else
            pointView.setVisibility(View.GONE);

        final BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), banners);
        adapter.setOnBannerClickListener(bannerClickListener);
        viewPager.setAdapter(adapter);

        // Index 1 is the first real banner; index 0 is the copy of the last one.
        viewPager.setCurrentItem(1, false);
        // Removing the previous listener keeps repeated setEntities calls from stacking listeners
        // on the same pager.
        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 滚动停止后，从首尾的复制页跳回对应的真实页
                    int curPos = viewPager.getCurrentItem();
                    // count is the number of real banners. With 5 padded pages, count is 3: idle
                    // at 0 jumps to 3 (real C), and idle at 4 jumps to 1 (real A).
                    int count = viewPager.getAdapter().getCount() - 2;

                    if (curPos == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (curPos > count) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 将带首尾复制页的位置换算为真实位置
                int curPos = 0;
                // With [C, A, B, C, A], position 4 maps to dot 0, position 0 maps to dot 5 - 3 =
                // 2, and positions 1 to 3 map to dots 0 to 2.
                if (position == banners.size() - 1) {
                    curPos = 0;
                } else if (position == 0) {
                    curPos = banners.size() - 3;
                } else
                    curPos = position - 1;

                if (!singleBanner) pointView.selectPoint(curPos);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void startAutoScroll() {
        // Starting twice would queue two chains, so a running chain is left as it is.
        if (!autoScrollEnabled || scrolling) {
            return;
        }
        scrolling = true;
        scrollHandler.sendEmptyMessageDelayed(SCROLL_MSG_WHAT, scrollInterval);
    }

    public void stopAutoScroll() {
        if (!autoScrollEnabled || !scrolling) {
            return;
        }

        scrolling = false;
        // Removing queued ticks stops the chain, because each tick only reposts itself while it
        // runs.
        scrollHandler.removeMessages(SCROLL_MSG_WHAT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on finger down keeps the timer from moving the page while the user drags; a
        // single banner ignores touches here because it never scrolls.
        if (autoScrollEnabled && !singleBanner) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoScroll();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBannerHeight(int height) {
        // getLayoutParams is used without a null check, so the view must already have layout
        // params.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setEntities(List<Banner> list) {
        fillLoopEntities(list);
        // 单个广告的情况
        if (list.size() <= 1) {
            // One or no real banner turns off the dots, setScanScroll and the timer.
            singleBanner = true;
            viewPager.setScanScroll(false);
        } else {
            singleBanner = false;
            viewPager.setScanScroll(true);
        }

        // The first tick fires only after scrollInterval ms, so setupPager below has installed the
        // adapter before the page first moves.
        if (!singleBanner) startAutoScroll();
        else stopAutoScroll();

        setupPager();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setPointPosition(int position) {
        // The cast requires pointView to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
        if (position == 0) {
            // Position 0 puts the dots 10 dp above the bottom; any other value puts them 120 dp
            // above it.
            lp.bottomMargin = DisplayUtils.dpToPx(10.0F);
        } else
            lp.bottomMargin = DisplayUtils.dpToPx(120.0F);

        pointView.setLayoutParams(lp);
    }
}
