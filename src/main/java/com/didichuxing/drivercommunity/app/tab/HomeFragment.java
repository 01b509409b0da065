/*
 * Runs the home tab: a pull-to-refresh list whose header holds a banner, a service grid,
 * driver-service, hot-sales and recommended car sections, and a bottom banner. onCreateView builds
 * the header, footer and adapters, then reads the saved city from DriverCommunityPrefs. onVisible
 * refreshes when a city is saved and starts location once. A location fix leads to a city lookup,
 * which either adopts the city or offers a switch dialog. Each home response hides every section,
 * then shows only those its data fills, choosing the layout by cityType and errorType. Scroll
 * callbacks fade the title bar and recolour the city label.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.banner.BannerView;
import com.didichuxing.drivercommunity.app.banner.OnBannerClickListener;
import com.didichuxing.drivercommunity.eventbus.BaseEvent;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.Banner;
import com.didichuxing.drivercommunity.model.FilterCity;
import com.didichuxing.drivercommunity.model.HomeData;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.view.WavePtrHeader;
import com.didichuxing.drivercommunity.widget.adaption.HomeServiceAdapter;
import com.didichuxing.drivercommunity.widget.adaption.HotCarAdapter;
import com.didichuxing.drivercommunity.widget.adaption.HotDriverServiceAdapter;
import com.google.gson.Gson;
import com.garmetro.wave.util.DisplayUtils;
import com.garmetro.wave.widget.WaveDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    @Bind(R.id.list_jobs)
    ListView mListView;

    @Bind(R.id.home_empty_view)
    EmptyViewLayout mEmptyView;

    @Bind(R.id.ptr_layout)
    WavePtrFrameLayout ptrLayout;

    @Bind(R.id.home_locate)
    TextView mLocateView;

    @Bind(R.id.title_bar)
    View mCustomTitleBarCenter;

    @Bind(R.id.home_title_bar)
    View mCustomTitleBar;

    /**
     * The header widgets below live in headView, which is inflated separately from the fragment
     * layout. initHeadView looks them up with findViewById rather than binding them.
     */
    private GridView mServiceView;
    private ArrayList<HomeData.HomeService> mServiceList;
    private HomeServiceAdapter mHomeServiceAdapter;

    /**
     * The driver service section shows its title and "more" link in the header. Its entries are
     * the rows of mListView itself, supplied through mDServiceAdapter.
     */
    private TextView mDServiceNotice, mDServiceMore;
    private View mDServiceLayout;
    /**
     * A raw List whose entries are cast to HomeData.BaseEntity when a row is clicked.
     */
    private List mDServiceList;
    private HotDriverServiceAdapter mDServiceAdapter;

    private GridView mTopCarView;
    /**
     * Each car grid keeps one list instance for its adapter. Responses clear and refill that list
     * in place rather than replacing it.
     */
    private ArrayList<HomeData.Car> mTopCarList;
    private HotCarAdapter mTopCarAdapter;
    private TextView mTopCarNotice, mTopCarMore;
    private View mTopCarLayout;

    private GridView mRecCarView;
    private ArrayList<HomeData.Car> mRecCarList;
    private HotCarAdapter mRecCarAdapter;
    private TextView mRecCarNotice;
    private View mRecCarLayout;

    private ImageView mBotBanner;
    private View mBotBannerLayout;

    private BannerView mBannerView;
    private View headView;
    private EmptyViewLayout footerView;

    /**
     * Both coordinates stay 0 until a location arrives. requestData sends whatever values are
     * current, so a request made before any fix sends 0, 0.
     */
    private double mLongitude = 0, mLatitude = 0;
    /**
     * Set after the first locate() call, so location starts only on the first onVisible of this
     * instance.
     */
    private boolean mLocate = false;

    private ApiCallback<HomeData> homeResponseListener = new ApiCallback<HomeData>(false) {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        // Handles a home response. It retracts the refresh header, then rebuilds the visible
        // sections from the data.
        @Override
        public void onSuccess2(final HomeData data) {
            // Returning while the activity is finishing keeps the callback from touching views of
            // a closing screen.
            if (getActivity().isFinishing()) {
                return;
            }
            // refreshComplete also runs in onFailure, so the pull header retracts whichever way
            // the request ends.
            ptrLayout.refreshComplete();
            if (data == null) {
                mEmptyView.showError();
            } else {
                if (!TextUtils.isEmpty(mSelectedCity)) {
                    updateLocationText(mSelectedCity);
                }

                mEmptyView.hide();
                // The banner's height and indicator position both depend on cityType. The banner's
                // visibility is set here, separately from hiddenAllViews.
                initBannerHeight(data.cityType);
                mBannerView.setPointPosition(data.cityType);
                if (data.isBannerEmpty()) {
                    mBannerView.setVisibility(View.GONE);
                } else {
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.setEntities(data.bannerList);
                }

                // Hiding every section first means a section missing from this response does not
                // keep showing content from an earlier one. The branches below re-show only the
                // sections that have data.
                hiddenAllViews();

                // errorType 1 shows the location_failed message and errorType 2 shows the
                // city_not_dredge message. Both show an invite button in the footer and remove the
                // list adapter, so only the header and footer remain.
                if (data.errorType == 1) {
                    // An earlier normal response may have removed the footer. The count check adds
                    // it back without adding it twice.
                    if (mListView.getFooterViewsCount() <= 0) {
                        mListView.addFooterView(footerView);
                    }
                    footerView.showEmpty(R.drawable.icon_loading_failed,
                        getResources().getString(R.string.location_failed),
                        getResources().getString(R.string.driver_invite), driverInvitelistener);
                    mListView.setAdapter(null);
                } else if (data.errorType == 2) {
                    if (mListView.getFooterViewsCount() <= 0) {
                        mListView.addFooterView(footerView);
                    }
                    footerView.showEmpty(R.drawable.icon_not_dredge,
                        getResources().getString(R.string.city_not_dredge),
                        getResources().getString(R.string.driver_invite), driverInvitelistener);
                    mListView.setAdapter(null);
                } else {
                    // A normal response drops the footer, so the empty-state view does not trail
                    // the list rows.
                    mListView.removeFooterView(footerView);

                    if (data.isServiceEmpty()) {
                        mServiceView.setVisibility(View.GONE);
                    } else {
                        mServiceView.setVisibility(View.VISIBLE);
                        mServiceList.clear();
                        mServiceList.addAll(data.serviceList);
                        mHomeServiceAdapter.setItems(mServiceList);
                    }

                    // cityType 0 shows the driver service rows. Any other value clears those rows
                    // and shows the car sections and bottom banner instead.
                    if (data.cityType == 0) {
                        if (data.driverService == null || data.driverService.isEmpty()) {
                            mDServiceList.clear();
                            mDServiceAdapter.setData(mDServiceList);
                            // Returning here leaves the driver service section hidden and its rows
                            // empty, and skips updateNoticeView.
                            return;
                        }
                        // The adapter is set again because either error branch may have set it to
                        // null on an earlier response.
                        mListView.setAdapter(mDServiceAdapter);
                        mDServiceLayout.setVisibility(View.VISIBLE);
                        mDServiceNotice.setText(data.driverService.title);
                        if (!TextUtils.isEmpty(data.driverService.jumpUrl)) {
                            mDServiceMore.setVisibility(View.VISIBLE);
                            mDServiceMore.setText(data.driverService.jumpTitle);
                            // Each response installs a fresh listener that captures its own data,
                            // so the link always follows the latest response.
                            mDServiceMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlRouter.open(getActivity(), data.driverService.jumpUrl);
                                }
                            });
                        } else {
                            mDServiceMore.setVisibility(View.GONE);
                        }
                        mDServiceList.clear();
                        mDServiceList.addAll(data.driverService.mList);
                        mDServiceAdapter.setData(mDServiceList);
                    } else {
                        // Clearing the rows leaves the list showing only the header sections for
                        // this city type.
                        mDServiceList.clear();
                        mDServiceAdapter.setData(mDServiceList);
                        if (data.recommendCar == null || data.isRecCarEmpty()) {
                            mRecCarLayout.setVisibility(View.GONE);
                        } else {
                            mRecCarLayout.setVisibility(View.VISIBLE);
                            mRecCarNotice.setText(data.recommendCar.title);
                            mRecCarList.clear();
                            mRecCarList.addAll(data.recommendCar.mList);
                            mRecCarAdapter.setItems(mRecCarList);
                        }
                        if (data.hotSales == null || data.isTopCarEmpty()) {
                            mTopCarLayout.setVisibility(View.GONE);
                        } else {
                            mTopCarLayout.setVisibility(View.VISIBLE);
                            mTopCarNotice.setText(data.hotSales.title);
                            if (!TextUtils.isEmpty(data.hotSales.jumpUrl)) {
                                mTopCarMore.setVisibility(View.VISIBLE);
                                mTopCarMore.setText(data.hotSales.jumpTitle);
                                mTopCarMore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UrlRouter.open(getActivity(), data.hotSales.jumpUrl);
                                    }
                                });
                            } else {
                                mTopCarMore.setVisibility(View.GONE);
                            }
                            mTopCarList.clear();
                            mTopCarList.addAll(data.hotSales.mList);
                            mTopCarAdapter.setItems(mTopCarList);
                        }
                        if (data.botBannerList == null || data.isBotBannerEmpty()) {
                            mBotBannerLayout.setVisibility(View.GONE);
                        } else {
                            mBotBannerLayout.setVisibility(View.VISIBLE);
                            // Only the first bottom banner entry is loaded and linked; any further
                            // entries are ignored.
                            Glide.with(getActivity()).load(data.botBannerList.get(0).picUrl).centerCrop().crossFade().into(mBotBanner);
                            mBotBanner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlRouter.open(getActivity(), data.botBannerList.get(0).jumpUrl);
                                }
                            });
                        }
                    }
                    // On success this is the last step; see updateNoticeView.
                    updateNoticeView();
                }
            }
        }

        // Any failure shows the error state of the full-screen empty view. Its reload button calls
        // requestData.
        @Override
        public void onFailure(String code, String error) {
            ptrLayout.refreshComplete();
            mEmptyView.showError();
        }
    };

    /**
     * Covers every header section except the top banner, whose visibility the success handler sets
     * separately.
     */
    private void hiddenAllViews() {
        mRecCarLayout.setVisibility(View.GONE);
        mTopCarLayout.setVisibility(View.GONE);
        mDServiceLayout.setVisibility(View.GONE);
        mBotBannerLayout.setVisibility(View.GONE);
        mServiceView.setVisibility(View.GONE);
    }

    /**
     * Used by both error footers. Opens a fixed recruitment page and passes the invite text as
     * PARAM_TITLE in the bundle.
     */
    private View.OnClickListener driverInvitelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("PARAM_TITLE", getResources().getString(R.string.driver_invite));
            UrlRouter.open(getActivity(), "http://www.recruit.example/app/mDriverReg/index?channel=10&channelId=83500", bundle);
        }
    };

    /**
     * Scales the banner to the screen width, using 209/375 of the width for cityType 0 and 287/375
     * otherwise. Integer division truncates: a width of 1080 gives 1080*209/375 = 601 or
     * 1080*287/375 = 826.
     */
    private void initBannerHeight(int cityType) {
        int width = DisplayUtils.getScreenWidth(getActivity());
        int height = cityType == 0 ? width * 209 / 375 : width * 287 / 375;
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        params.width = width;
        params.height = height;
        mBannerView.setLayoutParams(params);
    }

    /**
     * Creates every header view, list and adapter that the response callbacks use. It must run
     * before any response arrives, and initView calls it first for that reason.
     */
    private void initHeadView() {
        setLocateStyle(true);
        mLocateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city label opens a page under the static base URL from ApiUrls.
                String url = ApiUrls.getStaticUrl() + "bamboo_spring/driver_employ.html#/expectCity/android";
                UrlRouter.open(getActivity(), url);
            }
        });
        // Inflated without a parent; initView later adds it as the list header.
        headView = getActivity().getLayoutInflater().inflate(R.layout.home_list_head, null);

        mBannerView = (BannerView) headView.findViewById(R.id.home_banner_view);
        mBannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("title", banner.title);
                // The banner title is logged as an analytics event before the link opens.
                Analytics.trackEvent("banner_clk", "market", params);
                UrlRouter.open(getActivity(), banner.jumpUrl);
            }
        });
        mDServiceNotice = (TextView) headView.findViewById(R.id.driver_service_title);
        mDServiceMore = (TextView) headView.findViewById(R.id.driver_service_more);
        mDServiceLayout = headView.findViewById(R.id.driver_service_layout);

        mServiceView = (GridView) headView.findViewById(R.id.home_service_view);
        mServiceList = new ArrayList<>();
        mHomeServiceAdapter = new HomeServiceAdapter(getActivity(), mServiceList);
        mServiceView.setAdapter(mHomeServiceAdapter);
        mServiceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Guards against a negative position or an empty list before indexing into
                // mServiceList.
                if (position < 0 || mServiceList == null || mServiceList.isEmpty()) {
                    return;
                }
                HomeData.HomeService homeService = mServiceList.get(position);
                // A service with needLogin == 1 sends a logged-out user to the login flow instead
                // of opening the link. Only opened services are logged to analytics.
                if (homeService.needLogin == 1 && !LoginManager.isLoggedIn()) {
                    LoginManager.login(getActivity());
                } else {
                    Bundle bundle = new Bundle();
                    UrlRouter.open(getActivity(), homeService.jumpUrl, bundle);
                    Analytics.trackEvent("home_clk", homeService.title);
                }
            }
        });

        mRecCarLayout = headView.findViewById(R.id.recommend_car_layout);
        mRecCarNotice = (TextView) headView.findViewById(R.id.recommend_notice);
        mRecCarView = (GridView) headView.findViewById(R.id.recommend_car);
        mRecCarList = new ArrayList<>();
        mRecCarAdapter = new HotCarAdapter(getActivity(), mRecCarList);
        mRecCarView.setAdapter(mRecCarAdapter);
        mRecCarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The grid has no header, so position indexes the list directly. Negative
                // positions and an empty list are ignored.
                if (position < 0 || mRecCarList == null || mRecCarList.size() <= 0) {
                    return;
                }
                UrlRouter.open(getActivity(), mRecCarList.get(position).jumpUrl);
            }
        });

        mTopCarLayout = headView.findViewById(R.id.top_car_layout);
        mTopCarMore = (TextView) headView.findViewById(R.id.top_car_more);
        mTopCarNotice = (TextView) headView.findViewById(R.id.top_car_notice);
        mTopCarView = (GridView) headView.findViewById(R.id.top_car);
        mTopCarList = new ArrayList<>();
        mTopCarAdapter = new HotCarAdapter(getActivity(), mTopCarList);
        mTopCarView.setAdapter(mTopCarAdapter);
        mTopCarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (position < 0 || mTopCarList == null || mTopCarList.isEmpty()) {
                    return;
                }
                UrlRouter.open(getActivity(), mTopCarList.get(position).jumpUrl);
            }
        });

        mBotBanner = (ImageView) headView.findViewById(R.id.bottom_banner);
        mBotBannerLayout = headView.findViewById(R.id.bottom_banner_layout);
    }

    /**
     * Sets up the list, pull-to-refresh and scroll handling. The header and footer are both added
     * before the first setAdapter, which older ListView versions require.
     */
    private void initView() {
        initHeadView();
        mListView.addHeaderView(headView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // position 0 is the header view; the footer comes after the last item
                if (position < 1 || mDServiceList == null || mDServiceList.size() <= 0
                        || position > mDServiceList.size()) {
                    return;
                }
                // Subtracting 1 maps a list position to a list index past the header row. For
                // example, position 1 opens the first entry.
                UrlRouter.open(getActivity(), ((HomeData.BaseEntity) mDServiceList.get(position - 1)).jumpUrl);
            }
        });
        mListView.setOnScrollListener(onScrollListener);
        // The reload button on the full-screen error view simply repeats the home request.
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        // Created once and reused by both error branches of the home response, which add or remove
        // it as needed.
        footerView = new EmptyViewLayout(getActivity());
        mListView.addFooterView(footerView);
        mDServiceList = new ArrayList();
        mDServiceAdapter = new HotDriverServiceAdapter(getActivity(), mDServiceList);
        mListView.setAdapter(mDServiceAdapter);
        // Horizontal drags do not start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        requestData();
                    }
                }
        );
        // While the list is pulled down, the title bar fades out and the city label is forced to
        // its white style. alpha = 1 - scrollY / barHeight: with a 100 px bar, scrollY 25 gives
        // 0.75, and scrollY 100 or more gives 0.
        ptrLayout.setRefreshScrollListener(new WavePtrHeader.RefreshScrollListener() {
            @Override
            public void onRefreshScroll(int scrollY, int maxY) {
                int titleBarHeight = mCustomTitleBar.getHeight();
                setLocateStyle(true);
                float alpha;
                if (scrollY < titleBarHeight) {
                    alpha = 1.f - (float) scrollY / titleBarHeight;
                } else {
                    alpha = 0;
                }
                mCustomTitleBar.setAlpha(alpha);
            }
        });
        // Every section stays hidden until the first home response fills some of them.
        hiddenAllViews();
    }

    /**
     * A location failure only changes the label text. A new location starts a city lookup for
     * those coordinates.
     */
    WAMapLocation.LocationCallback locationListener = new WAMapLocation.LocationCallback() {

        @Override
        public void onLocationFailed() {
            showCityAsLocationFailed();
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            requestCityLocation(amapLocation);
        }

    };

    /**
     * Caches the located city in PermanentPrefs as Gson JSON, or as an empty string when none is
     * returned. With a saved city, a different located city only triggers the switch dialog, and
     * only while the showDialog flag is unset; the flag is set right after the dialog is shown.
     * Without a saved city, the located city is shown, saved and used for a new home request.
     */
    private ApiCallback<FilterCity> cityResponseListener = new ApiCallback<FilterCity>() {

        @Override
        public void onSuccess2(FilterCity city) {
            if (city != null) {
                PermanentPrefs.getInstance().setLocateCity(new Gson().toJson(city));
                if (mHasSwitchCity) {
                    if (city.city_id != mSelectedCityId && !DriverCommunityPrefs.getInstance().isShowDialog()) {
                        showSwitchCityDialog(city);
                        DriverCommunityPrefs.getInstance().setShowDialog(true);
                    }
                } else {
                    updateLocationText(city.city_name);
                    saveCityData(city);
                    requestData();
                }
            } else {
                PermanentPrefs.getInstance().setLocateCity("");
                showCityAsLocationFailed();
            }
        }

        @Override
        public void onFailure(String code, String error) {
            showCityAsLocationFailed();
        }

        @Override
        public Object getData() {
            return getNetworkTag();
        }
    };

    /**
     * mCurrentCityId is the id sent with each home request. mSelectedCityId and mSelectedCity
     * mirror the saved prefs. mHasSwitchCity is true only when prefs hold a non-empty name and an
     * id other than -1.
     */
    private int mCurrentCityId;
    private String mSelectedCity;
    private int mSelectedCityId;
    private boolean mHasSwitchCity;

    /**
     * Returns how far the first visible child has moved above the list top, or 0 when the list has
     * no children. This equals the scroll distance only while that child is the header, which is
     * why onScroll uses it only when firstVisibleItem is 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int top = c.getTop();
        return Math.abs(top);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int offset = getScrollY(view);
            float titleBarHeight = mCustomTitleBar.getHeight();
            if (firstVisibleItem == 0) {
                // At the very top the title bar is fully transparent and the city label uses its
                // white style.
                if (offset <= 0) {
                    mCustomTitleBarCenter.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mCustomTitleBarCenter.setAlpha(0);
                    setLocateStyle(true);
                } else {
                    float alpha;
                    // alpha = offset / barHeight, capped at 1. While the bar height is still 0,
                    // any positive offset gives full opacity.
                    if (offset < titleBarHeight) {
                        alpha = (float) offset / titleBarHeight;
                    } else {
                        alpha = 1.0f;
                    }
                    // Builds an #AARRGGBB white. With a 120 px bar and offset 30, alpha is 0.25,
                    // and (int)(0.25*255) = 63 gives "3f" and "#3fffffff". One-digit results such
                    // as 5 are padded to "05" so parseColor gets eight hex digits.
                    String alphaHex = Integer.toHexString((int) (alpha * 255));
                    if (alphaHex.length() == 1)
                        alphaHex = "0" + alphaHex;
                    String hex = "#" + alphaHex + "ffffff";
                    mCustomTitleBarCenter.setBackgroundColor(Color.parseColor(hex));
                    mCustomTitleBarCenter.setAlpha(alpha);
                    setLocateStyle(false);
                }
            }
        }
    };

    /**
     * White text and icon for a transparent title bar; gray text with the selector icon once the
     * bar turns opaque.
     */
    private void setLocateStyle(boolean white) {
        if (white) {
            mLocateView.setTextColor(getResources().getColor(R.color.white));
            mLocateView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.icon_locate_white), null, null, null);
        } else {
            mLocateView.setTextColor(getResources().getColor(R.color.locate_gray));
            mLocateView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.btn_location_selector), null, null, null);
        }
    }

    /**
     * Uses the last known location at once if there is one; otherwise it clears the cached located
     * city. It registers for further fixes under TYPE_HOME_LOCATE, which onDestroy removes. Until
     * a city resolves, the label shows the saved city or the in_location text.
     */
    private void locate() {
        if (WAMapLocation.getInstance().getLastLocation() != null) {
            requestCityLocation(WAMapLocation.getInstance().getLastLocation());
        } else {
            PermanentPrefs.getInstance().setLocateCity("");
        }
        WAMapLocation.getInstance().addListener(WAMapLocation.LocListenerType.TYPE_HOME_LOCATE, locationListener);
        updateLocationText(mHasSwitchCity ? mSelectedCity : getResources().getString(R.string.in_location));
    }

    /**
     * Stores the coordinates so every later requestData sends them along with the city id.
     */
    private void requestCityLocation(AMapLocation amapLocation) {
        mLatitude = amapLocation.getLatitude();
        mLongitude = amapLocation.getLongitude();
        DriverApi.fetchCityByLocation(mLatitude, mLongitude, cityResponseListener);
    }

    private void requestData() {
        DriverApi.fetchHome(mLatitude, mLongitude, mCurrentCityId, homeResponseListener);
    }

    /**
     * Falls back to the saved city name, or to the switch_city prompt when no city is saved.
     */
    private void showCityAsLocationFailed() {
        updateLocationText(mHasSwitchCity ? mSelectedCity : getResources().getString(R.string.switch_city));
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initView();
        setLocalCityData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WAMapLocation.getInstance().removeListener(WAMapLocation.LocListenerType.TYPE_HOME_LOCATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * On UPDATE_CITYDATA, re-reads the saved city id. It reloads only when that id is set (not -1)
     * and differs from the one currently requested.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof MessageEvent) {
            MessageEvent messageEvent = (MessageEvent) event;
            if (messageEvent.getType() == MessageEvent.MessageType.UPDATE_CITYDATA) {
                mSelectedCityId = DriverCommunityPrefs.getInstance().getCityId();
                if (mSelectedCityId != -1 && mCurrentCityId != mSelectedCityId) {
                    setLocalCityData();
                    requestData();
                }
            }
        }
    }

    /**
     * The body does not check isVisible. Each call re-reads the saved city and, if one exists,
     * requests home data again. Location starts only on the first call.
     */
    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        setLocalCityData();
        if (mHasSwitchCity) {
            requestData();
        }
        if (!mLocate) {
            locate();
            mLocate = true;
        }
    }

    private void updateLocationText(String text) {
        mLocateView.setText(text);
    }

    /**
     * On API levels below 23, asks the section title and link views to lay out again after their
     * text changes. Any Throwable is swallowed, so a failure here cannot break response handling.
     */
    private void updateNoticeView() {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                mDServiceNotice.requestLayout();
                mDServiceMore.requestLayout();
                mRecCarNotice.requestLayout();
                mTopCarNotice.requestLayout();
                mTopCarMore.requestLayout();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Persists the city first, then reloads the fields from prefs, so mHasSwitchCity becomes true
     * once a non-empty name and a valid id are stored.
     */
    private void saveCityData(FilterCity city) {
        DriverCommunityPrefs.getInstance().setCityId(city.city_id);
        DriverCommunityPrefs.getInstance().setCityName(city.city_name);
        setLocalCityData();
    }

    /**
     * Overwrites mCurrentCityId with the saved id on every call. A city chosen elsewhere therefore
     * lasts only if it was also saved.
     */
    private void setLocalCityData() {
        mSelectedCity = DriverCommunityPrefs.getInstance().getCityName();
        mSelectedCityId = DriverCommunityPrefs.getInstance().getCityId();
        mCurrentCityId = mSelectedCityId;
        mHasSwitchCity = !TextUtils.isEmpty(mSelectedCity) && mSelectedCityId != -1;
    }

    /**
     * The title formats the located city name into both placeholders of switch_city_notice.
     * Confirm shows the city, requests its data, saves it and closes the dialog. Cancel only
     * closes it, leaving the saved city as it was.
     */
    private void showSwitchCityDialog(final FilterCity city) {
        final WaveDialog dialog = new WaveDialog(getActivity());
        dialog.setTitle(getString(R.string.switch_city_notice, city.city_name, city.city_name));
        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.confirm);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateLocationText(city.city_name);
                        // The id is set before requestData so the request uses the new city;
                        // saveCityData then stores the same id back through prefs.
                        mCurrentCityId = city.city_id;
                        requestData();
                        saveCityData(city);
                        dialog.dismiss();
                    }
                };
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.cancel);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
            }
        });
        dialog.show();
    }
}
