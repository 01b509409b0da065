/*
 * Shows a swipeable guide that wraps around, with a row of dots and a login button. onCreateView
 * sets up the adapter, five dots and the page listener, then starts on pager position 1. The
 * listener treats positions 0 and getCount()-1 as wrap points: when scrolling settles on one of
 * them, the pager jumps without animation to the matching inner page. Dot indices are the pager
 * position minus one.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.banner.PointView;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.utils.Analytics;

public class LoginHintFragment extends BaseFragment {
    @Bind(R.id.guide_pager)
    ViewPager mPager;
    @Bind(R.id.point)
    PointView mPoint;
    private LoginHintPagerAdapter mAdapter;
    /**
     * The position reported by the last onPageScrolled, read once scrolling goes idle to decide
     * whether to wrap.
     */
    private int mFinalPosition;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_login_hint;
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // For example, if getCount() were 7, settling on 0 jumps to 5 and settling on 6
                // jumps to 1. Passing false means the user never sees the jump animate.
                if (mFinalPosition == 0) {
                    mPager.setCurrentItem(mAdapter.getCount() - 2, false);
                }
                if (mFinalPosition == mAdapter.getCount() - 1) {
                    mPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 is the position of the leftmost page currently shown while the pager scrolls.
            mFinalPosition = arg0;
        }

        @Override
        public void onPageSelected(int arg0) {
            // Pager position 1 lights dot 0, so the first real page matches the first dot.
            mPoint.selectPoint(arg0 - 1);
        }
    };

    @OnClick(R.id.btn_login)
    protected void gotoLogin() {
        LoginManager.login(getActivity());

        // The login tap is tracked with the label me.
        Analytics.trackEvent("login_clk", "me");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mAdapter = new LoginHintPagerAdapter(getChildFragmentManager(), getActivity());
        mPager.setAdapter(mAdapter);
        mPoint.setPointImages(R.drawable.workbench_hint_unselected,
                R.drawable.workbench_hint_selected);
        mPoint.setPoints(5);
        mPager.addOnPageChangeListener(mPageChangeListener);
        // Keeps up to five pages on each side of the current one alive, so swiping through the
        // guide does not recreate its child fragments.
        mPager.setOffscreenPageLimit(5);
        // Starts at 1 rather than 0, because position 0 is a wrap point.
        mPager.setCurrentItem(1);
        return v;
    }
}
