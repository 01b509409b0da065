/*
 * Looping banner carousel: setEntities pads the list with a copy of the last item in front and the
 * first item at the end, builds a fresh adapter and starts on index 1. When a scroll settles on a
 * padded edge page, the pager jumps without animation to the matching real page, so swiping seems
 * endless, and the dot indicator maps pager indices back to real ones. A Handler moves one page
 * forward every intervalMillis while auto-play runs, and touches pause and resume it. With one
 * entity or none, swiping, dots and auto-play are turned off.
 */
package com.didichuxing.drivercommunity.app.topic.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.TopicBannerData;
import com.didichuxing.drivercommunity.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private CustomViewPager viewPager;
    private PointView pointView;
    private BannerPagerAdapter adapter;
    private BannerClickListener clickListener;
    private List<TopicBannerData.BannerEntity> entities = new ArrayList<>();
    /**
     * Set by setEntities when the caller's list has at most one entry; it controls dot visibility,
     * touch pausing and whether the pager accepts swipes.
     */
    private boolean singleEntity = false;

    // Auto Play configuration
    private boolean autoPlayEnabled = true;
    private boolean autoPlaying = false;
    private int intervalMillis = 5000;
    /**
     * Pager index auto-play advances from; onPageScrolled keeps it in step with settled scrolls,
     * so the next tick continues from the page the user left.
     */
    private int currentPosition;
    /**
     * Each message moves one page forward and re-posts itself with the same what code 1000, which
     * is why stopAutoPlay can end the chain with removeMessages(1000); reaching the trailing
     * padded page is then wrapped back by onPageScrolled.
     */
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentPosition++;
            viewPager.setCurrentItem(currentPosition);
            autoPlayHandler.sendEmptyMessageDelayed(1000, intervalMillis);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.topic_banner_view, this);
        viewPager = (CustomViewPager) findViewById(R.id.vp_banner);
        pointView = (PointView) findViewById(R.id.point);
    }

    /**
     * 填充前后页面数据
     */
    private void fillEntities(List<TopicBannerData.BannerEntity> entities) {
        // Example: [A,B,C] becomes [C,A,B,C,A], and a single [A] becomes [A,A,A]. An empty input
        // leaves the list empty.
        this.entities.clear();
        if (entities.isEmpty()) {
            return;
        }
        this.entities.add(entities.get(entities.size() - 1));
        this.entities.addAll(entities);
        this.entities.add(entities.get(0));
    }

    /**
     * 初始化Banner
     */
    private void setupPager() {
        // The padded list has two extra entries, so the real count is size minus 2; for example,
        // [C,A,B,C,A] gives three dots.
        if (!singleEntity) {
            pointView.setVisibility(View.VISIBLE);
            pointView.setPoints(entities.size() - 2);
        } else {
            pointView.setVisibility(View.GONE);
        }
        // A new adapter is made on each call, so the stored click listener has to be applied to it
        // here.
        adapter = new BannerPagerAdapter(getContext(), entities);
        if (clickListener != null) {
            adapter.setClickListener(clickListener);
        }
        viewPager.setAdapter(adapter);

        // Index 1 is the first real entity; false skips the animation.
        viewPager.setCurrentItem(1, false);
        // Clearing first stops repeated setEntities calls from stacking duplicate listeners on the
        // pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 按滑动距离判断要显示的position
                if (positionOffsetPixels == 0) {
                    // An offset of 0 means the scroll has settled on position. With [C,A,B,C,A]
                    // (size 5), settling on 4, the copy of A, jumps to 1; settling on 0, the copy
                    // of C, jumps to 3; any other position is kept.
                    if (position == entities.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                        currentPosition = 1;
                    } else if (position == 0) {
                        viewPager.setCurrentItem(entities.size() - 2, false);
                        currentPosition = entities.size() - 2;
                    } else {
                        viewPager.setCurrentItem(position);
                        currentPosition = position;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // 按前后数据页设置小点
                int fixedPosition;
                // Maps a pager index to a dot index; for size 5, index 4 gives dot 0, index 0
                // gives dot 2 (size minus 3), and index k gives k minus 1.
                if (position == entities.size() - 1) {
                    fixedPosition = 0;
                } else if (position == 0) {
                    fixedPosition = entities.size() - 3;
                } else {
                    fixedPosition = position - 1;
                }
                if (!singleEntity) {
                    pointView.selectPoint(fixedPosition);
                }
            }
        });
    }

    /**
     * 开始自动轮播
     */
    public void startAutoPlay() {
        // The guard means a second call does not queue a second chain of messages.
        if (!autoPlayEnabled || autoPlaying) {
            return;
        }
        autoPlaying = true;
        autoPlayHandler.sendEmptyMessageDelayed(1000, intervalMillis);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay() {
        // Messages are removed only while auto-play is marked running, so the flag and the queued
        // chain change together.
        if (!autoPlayEnabled || !autoPlaying) {
            return;
        }
        autoPlaying = false;
        autoPlayHandler.removeMessages(1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled at dispatch, before any child sees the event, so a press pauses auto-play even
        // when a child consumes the touch; lifting or cancelling the touch restarts the timer.
        if (autoPlayEnabled && !singleEntity) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * fillEntities runs first so that setupPager sees the padded list, but singleEntity is decided
     * from the caller's list, where size 0 and size 1 both count as single; one entity pads to
     * [A,A,A] and the pager rests on the middle copy.
     */
    public void setEntities(List<TopicBannerData.BannerEntity> entities) {
        fillEntities(entities);
        if (entities.size() <= 1) {
            singleEntity = true;
            // Finger paging is turned off so the padded copies of a single entity cannot be swiped
            // to.
            viewPager.setScanScroll(false);
        } else {
            singleEntity = false;
            viewPager.setScanScroll(true);
        }
        if (!singleEntity) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        setupPager();
    }

    /**
     * 设置Banner点击回调
     */
    public void setOnBannerClickListener(BannerClickListener clickListener) {
        // Kept and applied to every adapter that setEntities creates.
        this.clickListener = clickListener;
        if (adapter != null) {
            adapter.setClickListener(clickListener);
        }
    }

}
