/*
 * Builds the pages for the hint pager shown before login, one image fragment per hint drawable.
 * The constructor pads the list with a copy of the last image at the front and a copy of the first
 * image at the end. All fragments are created once, up front, and are then served by position with
 * no further changes.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.didichuxing.drivercommunity.R;

import java.util.ArrayList;

/**
 * 登录前的操作提示布局
 *
 */
public class LoginHintPagerAdapter extends FragmentPagerAdapter {

    private static final int[] imgRes = new int[]{
            R.drawable.workbench_hint_1,
            R.drawable.workbench_hint_2,
            R.drawable.workbench_hint_3,
            R.drawable.workbench_hint_4,
            R.drawable.workbench_hint_5,
    };

    private Context mContext;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * The context must be assigned before any addFragment call, because each fragment is created
     * with it. With five drawables the list holds image indexes 4,0,1,2,3,4,0, which is seven
     * fragments.
     */
    public LoginHintPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;

        // 将最后一个item新增到首部
        addFragment(imgRes.length - 1);
        for (int i = 0; i < imgRes.length; i++) {
            addFragment(i);
        }
        // 将首部的item新增到最后
        addFragment(0);
    }

    /**
     * Wraps one drawable id in a Bundle under the key "IMAGE" and creates a LoginHintPageFragment
     * from it. The new fragment is appended, so the order of calls sets the page order.
     */
    private void addFragment(int imgIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("IMAGE", imgRes[imgIndex]);
        Fragment fragment = Fragment.instantiate(mContext,
                LoginHintPageFragment.class.getName(), bundle);
        mFragments.add(fragment);
    }

    @Override
    public int getCount() {
        // Counts the padding copies too, so for five images this is 7, not 5.
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
