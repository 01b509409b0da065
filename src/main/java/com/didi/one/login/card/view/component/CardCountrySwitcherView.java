/*
 * Shows the flag images in a vertical pager, and each tap on the layout advances to the next flag,
 * wrapping around to the first. currentIndex is the shared position: taps and setItem change it
 * and move the pager to match, and getCurrentECountryCode turns it into an ECountryCode by
 * ordinal. The order of the drawable array must therefore follow the enum's ordinals. The listener
 * hears only about changes made by taps.
 */
package com.didi.one.login.card.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.verticalviewpager.VerticalPagerAdapter;
import com.didi.one.login.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class CardCountrySwitcherView extends RelativeLayout {

    VerticalViewPager viewPager;
    private RelativeLayout parentLayout;

    private List<ImageView> flagViews = null;

    /**
     * Index into flagViews and also the ECountryCode ordinal. Two flags are added, so it stays 0
     * or 1 through taps.
     */
    private int currentIndex = 0;

    private CountryChangeListener countryChangeListener;

    public CardCountrySwitcherView(Context context) {
        super(context);
        initView();
    }

    public CardCountrySwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardCountrySwitcherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes
                .one_login_layout_v_card_country_switcher, this);

        parentLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_parent);
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps with the list size: with two flags, 0 becomes 1 and 1 becomes 0.
                currentIndex = (currentIndex + 1) % flagViews.size();
                viewPager.setCurrentItem(currentIndex);
                if (countryChangeListener != null) {
                    ECountryCode eCountryCode = ECountryCode.getECountryCodeByOrdinal(currentIndex);
                    countryChangeListener.onCountryChange(eCountryCode);

                }
            }
        });
        viewPager = (VerticalViewPager) findViewById(AppResources.IdRes.viewpager);

        flagViews = new ArrayList<>();

        // The array order sets which flag sits at each index, and through that which country each
        // tap selects.
        int[] drawables = {
                AppResources.DrawableRes.one_login_img_china_flag,
                AppResources.DrawableRes.one_login_img_usa_flag
        };

        for (int resId : drawables) {
            ImageView imageView = new ImageView(rootView.getContext());
            imageView.setBackgroundResource(resId);
            flagViews.add(imageView);
        }
        viewPager.setAdapter(new CountryPagerAdapter());
        viewPager.setCurrentItem(currentIndex);
    }


    public ECountryCode getCurrentECountryCode() {
        return ECountryCode.getECountryCodeByOrdinal(currentIndex);
    }

    public void setCountryChangeListener(CountryChangeListener countryChangeListener) {
        this.countryChangeListener = countryChangeListener;
    }

    public interface CountryChangeListener {
        void onCountryChange(ECountryCode eCountryCode);
    }

    private class CountryPagerAdapter extends VerticalPagerAdapter {

        @Override
        public int getCount() {
            return flagViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each flag is a single ImageView reused across pages, so destroyItem must remove it
            // before the pager adds it again. With getCount equal to the list size, the modulo
            // leaves positions unchanged.
            View imageView = flagViews.get(position % flagViews.size());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(flagViews.get(position % flagViews.size()));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so identity comparison is enough.
            return view == object;
        }

    }

    /**
     * Walks every enum value and uses the ordinal of the match. If nothing matches, as with null,
     * the position is left unchanged. The listener is not notified here.
     */
    public void setItem(ECountryCode e) {
        int index = 0;
        for (ECountryCode eCode : ECountryCode.values()) {
            if (e == eCode) {
                currentIndex = index;
                viewPager.setCurrentItem(index);
            }
            index++;
        }
    }
}
