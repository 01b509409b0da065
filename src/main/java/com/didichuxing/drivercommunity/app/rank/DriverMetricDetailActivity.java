/*
 * Shows a driver ranking as one or two RankFragment tabs, team (scope 1) and city (scope 2), under
 * a collapsing toolbar. initView reads org, group, title and rank type from the intent, and
 * initTabLayout then builds the fragments, pager and tabs. Fragments report a subtitle and date
 * per scope through setTitle. refreshTitle shows the entries for the selected scope, and switching
 * tabs changes that scope. The share menu item screenshots the window, merges it with a bottom
 * banner and passes it to the WeChat share helper.
 */
package com.didichuxing.drivercommunity.app.rank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.utils.ScreenShotShareManager;
import com.didichuxing.drivercommunity.widget.subtitle.SubtitleCollapsingToolbarLayout;
import com.didichuxing.drivercommunity.wxapi.ShareInfo;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.garmetro.wave.util.DisplayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DriverMetricDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

  @Bind(R.id.viewpager)
  ViewPager mViewPager;
  @Bind(R.id.toolbar)
  Toolbar mToolbar;
  @Bind(R.id.collapsing_toolbar)
  SubtitleCollapsingToolbarLayout mCollapsingToolbar;
  @Bind(R.id.tabs)
  TabLayout mTabLayout;
  @Bind(R.id.divider)
  View mDivider;

  private String mOrgId;
  private String mGroupId;
  private List<Fragment> mFragmentList;
  private int mRankType;
  /**
   * The scope (1 team, 2 city) whose subtitle and date the toolbar shows; set in createFragments
   * and again on each tab selection.
   */
  private int mSelectedScope;
  private String title;
  /**
   * Keyed by scope, so each fragment's latest text is kept even while its tab is not shown.
   */
  private SparseArray<String> mSubTitle = new SparseArray<>();
  private SparseArray<String> mDate = new SparseArray<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate so that the base setup already sees it.
    setShowTitle(false);
    super.onCreate(savedInstanceState);
    // initView must run first, because createFragments reads the mOrgId, mGroupId and mRankType it
    // sets.
    initView();
    initTabLayout();
  }

  @Override
  public int getContentViewLayout() {
    return R.layout.activity_driver_metric_detail;
  }

  @Override
  protected String getPageName() {
    // Falls back to the base page name when no TITLE extra was given.
    return TextUtils.isEmpty(title) ? super.getPageName() : title;
  }

  private void initTabLayout() {
    createFragments();
    RankPageAdapter adapter = new RankPageAdapter(getSupportFragmentManager(), this, mFragmentList);
    // A limit of 2 keeps both possible tabs alive, so neither page is recreated when swiping.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.setAdapter(adapter);
    mTabLayout.setupWithViewPager(mViewPager);
    mTabLayout.addOnTabSelectedListener(this);
    setupIndicatorWidth();
  }

  private void initView() {
    Intent arguments = getIntent();

    mOrgId = arguments.getStringExtra("ORG_ID");
    mGroupId = arguments.getStringExtra("GROUP_ID");
    title = arguments.getStringExtra("TITLE");
    mCollapsingToolbar.setTitle(title);
    mRankType = arguments.getIntExtra("RANK_TYPE", 0);

    mToolbar.setNavigationIcon(R.drawable.btn_back_for_toolbar);
    mToolbar.inflateMenu(R.menu.driver_data_detail);
    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.action_share:
            share();
            break;
        }
        // Returns false even after sharing, reporting the click as not consumed.
        return false;
      }
    });
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private boolean hasOrg() {
    // True unless both ids equal "0". A null id counts as present, since null is not equal to "0".
    return !"0".equals(mGroupId) || !"0".equals(mOrgId);
  }

  private void createFragments() {
    mFragmentList = new ArrayList<>();
    if (hasOrg()) {
      // Rank types 1 and 2 get only the team tab, type 6 only the city tab, and any other type
      // both tabs, team first. Without an org, only the city tab exists.
      switch (mRankType) {
        case 1:
        case 2:
          createTeamFragment();
          mSelectedScope = 1;
          break;
        case 6:
          createCityFragment();
          mSelectedScope = 2;
          break;
        default:
          createTeamFragment();
          createCityFragment();
          mSelectedScope = 1;
          break;
      }

    } else {
      createCityFragment();
      mSelectedScope = 2;
    }

    // With a single fragment, the tab strip and divider are hidden.
    if (mFragmentList.size() == 1) {
      mTabLayout.setVisibility(View.GONE);
      mDivider.setVisibility(View.GONE);
    }
  }

  /**
   * The team and city builders differ only in RANK_SCOPE (1 here, 2 for city); their order of
   * addition sets the tab order.
   */
  private void createTeamFragment() {
    Bundle args = new Bundle();
    args.putInt("RANK_TYPE", mRankType);
    args.putInt("RANK_SCOPE", 1);
    args.putString("ORG_ID", mOrgId);
    args.putString("GROUP_ID", mGroupId);
    RankFragment fragment =
        (RankFragment) Fragment.instantiate(this, RankFragment.class.getName(), args);
    mFragmentList.add(fragment);
  }

  private void createCityFragment() {
    Bundle args = new Bundle();
    args.putInt("RANK_TYPE", mRankType);
    args.putInt("RANK_SCOPE", 2);
    args.putString("ORG_ID", mOrgId);
    args.putString("GROUP_ID", mGroupId);
    RankFragment fragment =
        (RankFragment) Fragment.instantiate(this, RankFragment.class.getName(), args);
    mFragmentList.add(fragment);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // The tab position indexes mFragmentList directly, so tabs must follow the list's order.
    Fragment fragment = mFragmentList.get(tab.getPosition());
    RankFragment rankFragment = (RankFragment) fragment;
    mSelectedScope = rankFragment.getRankScope();
    refreshTitle();
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  /**
   * Text for a scope that is not selected is stored and appears later, when refreshTitle runs with
   * that scope selected.
   */
  public void setTitle(int scope, String title, String date) {
    mSubTitle.put(scope, title);
    mDate.put(scope, date);
    refreshTitle();
  }

  private void refreshTitle() {
    String title = mSubTitle.get(mSelectedScope);
    String date = mDate.get(mSelectedScope);
    // A missing entry leaves the current subtitle in place rather than clearing it.
    if (title != null) {
      mCollapsingToolbar.setSubtitle(title);
    }

    if (date != null) {
      // Types 3, 4 and 5 format the date into a type-specific title. Other types keep the TITLE
      // extra, so for them the date only triggers the refresh.
      String text = getIntent().getStringExtra("TITLE");
      switch (mRankType) {
        case 3:
          text = getString(R.string.rank_income, date);
          break;
        case 4:
          text = getString(R.string.rank_orders, date);
          break;
        case 5:
          text = getString(R.string.rank_service_score, date);
          break;
        default:
          break;
      }
      mCollapsingToolbar.setTitle(text);
    }
  }

  private void setupIndicatorWidth() {
    Field mTabStrip;
    try {
      // Reaches the tab strip through the private field mTabStrip by reflection. If that field is
      // missing, tab widths stay as TabLayout set them.
      mTabStrip = mTabLayout.getClass().getDeclaredField("mTabStrip");
      mTabStrip.setAccessible(true);
    } catch (NoSuchFieldException e) {
      return;
    }

    try {
      LinearLayout mLinearLayout = null;
      if (mTabStrip != null) {
        mLinearLayout = (LinearLayout) mTabStrip.get(mTabLayout);
      }

      for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
        View child = mLinearLayout.getChildAt(i);
        child.setPadding(0, 0, 0, 0);
        // Each tab gets zero width and weight 1, so all tabs share the strip evenly. The 18dp
        // start and end margins are only set on API 17 and above, where those setters exist.
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          params.setMarginStart(DisplayUtils.dpToPx(18));
          params.setMarginEnd(DisplayUtils.dpToPx(18));
        }
        child.setLayoutParams(params);
        child.invalidate();
      }

    } catch (IllegalAccessException e) {

    }
  }

  private void share() {
    try {
      // 当前屏全截图
      final View shot = getWindow().getDecorView().getRootView();
      // Enabling the drawing cache renders the decor view, and the bitmap is copied before the
      // cache is turned off again.
      shot.setDrawingCacheEnabled(true);
      Bitmap shotBitmap = Bitmap.createBitmap(shot.getDrawingCache());
      shot.setDrawingCacheEnabled(false);


      //获取分享底部的bitmap
      Bitmap shareBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_bottom);
      // When merging yields null, nothing is shared.
      Bitmap mergeBitmap = ScreenShotShareManager.mergeBitmap(shotBitmap, shareBottomBitmap);

      if (mergeBitmap != null) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.thumbBitmap = mergeBitmap;
        shareInfo.shareType = 2;
        WechatShareHelper.getInstance().share(this, shareInfo);
      }

    } catch (Throwable tx) {
      // Any Throwable, including running out of memory while copying bitmaps, is only printed, so
      // the share silently does nothing.
      tx.printStackTrace();
    }
  }
}
