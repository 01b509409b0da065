/*
 * Runs the home screen: a tab bar linked to a pager of TabRegistry fragments, and a title bar
 * whose title, buttons and count depend on the selected position and the user type. Local
 * broadcasts and EventBus ValueEvents drive the rest. New pushes, login, logout and kick-off
 * update tab badges, the launcher badge and the tab set. Selecting a tab syncs the pager, the
 * title bar and per-fragment page tracking. Back presses, activity results and permission results
 * go to the selected fragment first. onCreate builds the views before registering the receiver and
 * the EventBus subscriber, whose handlers use those views, and onDestroy unregisters both.
 */
package com.didichuxing.drivercommunity.app;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.bulletin.BulletinDetailActivity;
import com.didichuxing.drivercommunity.app.bulletin.GuYuBulletinDetailActivity;
import com.didichuxing.drivercommunity.app.bulletin.MessageListActivity;
import com.didichuxing.drivercommunity.app.tab.TabRegistry;
import com.didichuxing.drivercommunity.eventbus.BaseEvent;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.model.PushMessageData;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.service.GetuiHandleService;
import com.didichuxing.drivercommunity.service.GetuiPushService;
import com.didichuxing.drivercommunity.userinfo.UserInfoManager;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.AppUpdateManager;
import com.didichuxing.drivercommunity.view.CustomViewPager;
import com.didichuxing.drivercommunity.view.HappyBirthdayDialogFragment;
import com.didichuxing.drivercommunity.view.TabController;
import com.didichuxing.drivercommunity.widget.PushNotifier;
import com.didichuxing.drivercommunity.widget.adaption.TabPageAdapter;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.garmetro.wave.util.DisplayUtils;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.layout_tab)
    TabLayout mTabLayout;

    @Bind(R.id.contentLayout)
    CustomViewPager mContainer;
    @Bind(R.id.layout_manager_tips)
    View tipsManagerSwitch;

    /**
     * Action of the local broadcast whose "data" extra holds a push message as JSON.
     */
    public static final String ACTION_NEW_MSG = "ACTION_NEW_MSG";

    /**
     * Built with the activity on the main thread, so work posted to it runs on the main looper.
     */
    private Handler myHandler = new Handler();

    /**
     * Created lazily by the first push notification and reused after that.
     */
    private PushNotifier mNotification;
    private TabPageAdapter mTabAdapter;

    /**
     * Handles the four actions added in registerReceiver; an intent without an action is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // 有新的广播信息到来，更新界面
            if (ACTION_NEW_MSG.equals(action)) {
                String data = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Malformed JSON, or any error while building the notification, is caught
                        // and only printed, so one bad push does not stop the receiver.
                        Gson gson = new Gson();
                        PushMessageData messageData =
                            gson.fromJson(data, PushMessageData.class);
                        showNewPushNotification(messageData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else { // 登录成功，刷新界面
                if ("wave.intent.action.login_success".equals(action)) {
                    UserTypeManager.setUserType(UserTypeManager.USER_TYPE_NORMAL);
                    UserInfoManager.getInstance().refresh();// 刷新用户信息
                    Analytics.trackEvent("login_succ", true);
                    int curItem = mContainer.getCurrentItem();
                    // The title bar is rebuilt only while the first page shows, since that page's
                    // logged-out form shows the title image instead of a title.
                    if (mContainer.getCurrentItem() == 0) {
                        updateTitleBar(curItem);
                    }
                    // The manager tip appears only when IS_MANAGER is exactly 1; a missing extra
                    // reads as 0.
                    boolean isManager = intent.getIntExtra("IS_MANAGER", 0) == 1;
                    if (isManager) {
                        showManagerTips();
                    }
                } else if ("wave.intent.action.logout_success".equals(action)) {
                    // Logout returns to the normal user type and rebuilds the tabs for it. It then
                    // posts a ValueEvent of (2, 0), which clears the badge on tab 2.
                    UserTypeManager.setUserType(UserTypeManager.USER_TYPE_NORMAL);
                    refreshTabs();
                    EventBus.getDefault().post(new ValueEvent(2, 0, true));
                } else if ("wave.intent.action.KICK_OFF".equals(action)) {
                    // Tabs are rebuilt only when the user type actually changes, but the tab-2
                    // badge is cleared either way.
                    if (UserTypeManager.getUserType() != UserTypeManager.USER_TYPE_NORMAL) {
                        UserTypeManager.setUserType(UserTypeManager.USER_TYPE_NORMAL);
                        refreshTabs();
                    }
                    EventBus.getDefault().post(new ValueEvent(2, 0, true));
                }
            }

        }
    };

    /**
     * Wraps a registry entry in a new TabController that serves as a tab's custom view.
     */
    private TabController getTabView(TabRegistry.TabItem item) {
        TabController tab = new TabController(this);
        tab.setTabItem(item);
        return tab;
    }

    /**
     * Order matters here. The adapter must hold its fragments before the pager gets it, and
     * setupWithViewPager must create the tabs before updateView places custom views on them.
     */
    private void initView() {
        hideTitleBar();

        // 配置ViewPager
        mContainer.setScanScroll(false);
        // A limit equal to the tab count keeps every tab page alive instead of letting the pager
        // destroy off-screen ones.
        mContainer.setOffscreenPageLimit(TabRegistry.getTabCount());
        mTabAdapter = new TabPageAdapter(getSupportFragmentManager(), MainActivity.this);
        mTabAdapter.updateFragments();
        mContainer.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mContainer);
        mTabLayout.addOnTabSelectedListener(this);

        setTitleImage(R.drawable.title_image);
        updateView();
    }

    // 监听广播，更新界面
    private void registerReceiver() {
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NEW_MSG);
        intentFilter.addAction("wave.intent.action.login_success");
        intentFilter.addAction("wave.intent.action.logout_success");
        intentFilter.addAction("wave.intent.action.KICK_OFF");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    private void initGetuiPushService() {
        Context context = getApplicationContext();
        SystemUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SystemUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
        //个推
        PushManager.getInstance().initialize(context, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GetuiHandleService.class);
    }

    /**
     * Sets the notice count on the TabController at the given position and passes rightNow through
     * unchanged. An out-of-range position, or a tab without a TabController, throws; the exception
     * is swallowed, so the badge update is simply skipped.
     */
    private void setTabHasNew(int position, int msgNumber, boolean rightNow) {
        try {
            TabController view = (TabController) mTabLayout.getTabAt(position).getCustomView();
            view.setNoticeCount(msgNumber, rightNow);
        } catch (Exception e) { //没有显示出TabView
        }
    }

    /**
     * Shown only until the user has dismissed it once; hideManagerTips stores that flag.
     */
    private void showManagerTips() {
        if (!PermanentPrefs.getInstance().isManagerTipsClicked()) {
            // 按屏幕宽度计算提示气泡框的右边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsManagerSwitch
                    .getLayoutParams();
            // The right margin is a sixth of the screen width minus 47 dp, floored at zero. On a
            // 1080 px screen where 47 dp is 141 px, the margin is 180 - 141 = 39 px. On a 720 px
            // screen it would be 120 - 141 = -21, which becomes 0.
            int tempSpace = (int) (DisplayUtils.getScreenWidth(this) / 6.0 - DisplayUtils
                    .dpToPx(47.0F));
            tempSpace = tempSpace < 0 ? 0 : tempSpace;
            params.rightMargin = tempSpace;
            tipsManagerSwitch.setLayoutParams(params);
            tipsManagerSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for the 2000 ms after a first back press, during which a second press exits.
     */
    private boolean isExit;// 应用是否退出

    /**
     * The first press sets the flag, shows the quit hint, and schedules a reset after 2000 ms. A
     * second press before then finishes the activity and ends the process. The reset runs on the
     * Timer's own thread.
     */
    private void exitByDoubleClick() {
        if (!isExit) {
            isExit = true;
            ToastUtil.show(this, String.format(getString(R.string.ask_quit),
                    getString(R.string.app_name)));
            Timer timeTask = new Timer();
            timeTask.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; //取消退出
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Only TYPE_COMPANY messages build an intent; any other type leaves it null, so no
     * notification is posted. Normal users open BulletinDetailActivity and bump the
     * DriverCommunityPrefs count for tab 2. Other user types open GuYuBulletinDetailActivity and
     * bump the GuyuInfoPrefs count for tab 1.
     */
    private void showNewPushNotification(PushMessageData message) {
        if (mNotification == null) {
            mNotification = new PushNotifier();
        }
        Intent intent = null;
        switch (message.type) {
            case PushMessageData.TYPE_COMPANY: {
                MessageItem item = new MessageItem();
                item.bulletinId = message.infoId;
                item.msgId = message.pushId;
                if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
                    intent = new Intent(this, BulletinDetailActivity.class);
                    intent.putExtra("param_bulletin", item);
                    // A stored count of 3 becomes 4, and ValueEvent(2, 4) shows 4 on tab 2 and on
                    // the launcher icon.
                    int bulletinNoticeCount = DriverCommunityPrefs.getInstance()
                        .getBulletinNoticeCount();
                    DriverCommunityPrefs.getInstance()
                        .setBulletinNoticeCount(bulletinNoticeCount + 1);
                    EventBus.getDefault().post(
                        new ValueEvent(2, bulletinNoticeCount + 1, true));
                } else {
                    intent = new Intent(this, GuYuBulletinDetailActivity.class);
                    intent.putExtra("param_bulletin", item);
                    int bulletinNoticeCount = GuyuInfoPrefs.getInstance()
                        .getBulletinNoticeCount();
                    GuyuInfoPrefs.getInstance().setBulletinNoticeCount(bulletinNoticeCount + 1);
                    EventBus.getDefault().post(
                        new ValueEvent(1, bulletinNoticeCount + 1, true));
                }
                break;
            }
        }
        if (intent != null) {
            Notification noti = mNotification.createPushNotification(message.title,
                message.content, intent);
            NotificationManager manager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The message's hashCode is the notification id, so a message with an equal hash
            // replaces the earlier notification instead of adding a new one.
            manager.notify(message.hashCode(), noti);
        }
    }

    /**
     * Sets up the shared title bar for a tab position and the user type. Both handled types reset
     * the right-hand count first, so a previous tab's count does not linger. Any other user type
     * leaves the bar unchanged.
     */
    private void updateTitleBar(int position) {
        mLogger.d("updateTitleBar  " + position);
        switch (UserTypeManager.getUserType()) {
            case UserTypeManager.USER_TYPE_NORMAL:
                // On the first page a logged-out normal user sees the title image; otherwise the
                // title comes from the registry entry.
                if (position == 0 && !LoginManager.isLoggedIn()) {
                    super.setTitleImage(R.drawable.title_image);
                } else {
                    TabRegistry.TabItem item = TabRegistry.getTab(position);
                    super.setTitle(getString(item.getResolvedTitleRes()));
                }
                super.showTitle();
                setTitleBarBackground(R.color.bg_white);
                super.updateRightCount(0);
                // Tab 2 gets the message-list button and the stored bulletin count. Tab 1 hides
                // the bar it just showed. Tab 0 gets the scan button. Any later tab has no side
                // buttons.
                if (position == 2) {
                    super.setTitleRightBtn(R.drawable.me_message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainActivity.this, MessageListActivity.class);
                            startActivity(intent);
                        }
                    });
                    super.updateRightCount(DriverCommunityPrefs.getInstance()
                        .getBulletinNoticeCount());
                    super.hiddenLeftViews();
                } else if (position == 1) {
                    hideTitleBar();
                } else if (position == 0) {
                    super.hiddenLeftViews();
                    super.setTitleRightBtn(R.drawable.btn_scan_selector,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The scanner opens only when the camera permission is held and
                                // the camera is available; without the permission nothing happens
                                // here.
                                if (SystemUtils.hasPermission(MainActivity.this,
                                        Manifest.permission.CAMERA)) {
                                    if (SystemUtils.isCameraAvailable()) {
                                        Intent intent =
                                                new Intent(MainActivity.this, ScanActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.show(MainActivity.this, "请打开此应用的摄像头权限！");
                                    }
                                }
                            }
                        });

                } else {
                    super.hiddenRightViews();
                    super.hiddenLeftViews();
                }
                break;
            // For general users: a gray bar on tab 0, no bar on tab 1, registry titles elsewhere,
            // no right buttons, and an organization button only on tab 0.
            case UserTypeManager.USER_TYPE_GENERAL:
                super.updateRightCount(0);
                super.hiddenRightViews();
                if (position == 0) {
                    setTitleBarBackground(R.color.bg_gray);
                } else {
                    setTitleBarBackground(R.color.bg_white);
                }
                if (position == 1) {
                    hideTitleBar();
                } else {
                    TabRegistry.TabItem item = TabRegistry.getTab(position);
                    super.setTitle(getString(item.getResolvedTitleRes()));
                    super.showTitle();
                }
                if (position == 0) {
                    super.setTitleLeftBtn(R.drawable.organization, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "web://wave.garmetro.com/web_app/client.html#/organization";
                            String homeOrgId = GuyuInfoPrefs.getInstance().getHomeOrgId();
                            // Appends the stored home org id as a query parameter; the page opens
                            // through UrlRouter with its own title hidden.
                            url = url + "?home_org_id=" + homeOrgId;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("showtitle", false);
                            UrlRouter.open(MainActivity.this, url, bundle);
                        }
                    });
                } else {
                    super.hiddenLeftViews();
                }
                break;
        }
    }

    /**
     * Expects the tab layout to hold at least TabRegistry.getTabCount() tabs, since getTabAt
     * returns null past the end. Marks only tab 0 as selected, sets up the title bar for it, then
     * selects it.
     */
    private void updateView() {
        final int cnt = TabRegistry.getTabCount();
        for (int i = 0; i < cnt; i++) {
            final TabRegistry.TabItem item = TabRegistry.getTab(i);
            final TabController tabView = getTabView(item);
            tabView.setSelectedState(i == 0);

            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(tabView);
        }

        updateTitleBar(0);
        mTabLayout.getTabAt(0).select();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        registerReceiver();
        // Registered after initView, because the ValueEvent handler reads mTabLayout.
        EventBus.getDefault().register(this);
        // User info is refreshed at start only for a logged-in session; otherwise login_success
        // refreshes it later.
        if (LoginManager.isLoggedIn()) {
            UserInfoManager.getInstance().refresh();
        }
        // The two nested posts delay this startup work until the decor view is attached and the
        // main looper has run once more, so it runs after onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initGetuiPushService();
                        FileUploadManager.getInstance().checkSecretKey(MainActivity.this);
                        AppUpdateManager.getInstance().checkUpdate(MainActivity.this, false);
                        String getuiCid = PushManager.getInstance().getClientid(MainActivity.this);
                        // The push client id is uploaded only when none is stored yet and the push
                        // SDK returns a non-empty one.
                        if (TextUtils.isEmpty(GlobalInfoPrefs.getInstance().getGetuiCid()) && !TextUtils
                                .isEmpty(getuiCid)) {
                            LoginManager.uploadPushId(MainActivity.this, getuiCid, 0L);
                        }

                    }
                });
            }
        });

        Analytics.trackEvent("app_open_sw", true);
        Analytics.trackEvent("home_sw");
        WaveApplication.onHomeCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location first; each unregistration is then wrapped so that a failure in one does
        // not skip the other.
        WAMapLocation.getInstance().stopLocation();// 停止定位
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread. For a ValueEvent, first is the tab position, second the count, and
     * enabled the rightNow flag; the count also becomes the launcher badge. For normal users the
     * title count shows only while tab 2 is selected, where updateTitleBar puts the message
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof ValueEvent) {
            ValueEvent eventOne = (ValueEvent) event;
            switch (UserTypeManager.getUserType()) {
                case UserTypeManager.USER_TYPE_NORMAL:
                    setTabHasNew(eventOne.first, eventOne.second, eventOne.enabled);
                    ShortcutBadger.applyCount(this, eventOne.second);
                    if (mTabLayout.getSelectedTabPosition() == 2) {
                        updateRightCount(eventOne.second);
                    } else {
                        updateRightCount(0);
                    }
                    break;
                case UserTypeManager.USER_TYPE_GENERAL:
                    setTabHasNew(eventOne.first, eventOne.second, eventOne.enabled);
                    ShortcutBadger.applyCount(this, eventOne.second);
                    break;
            }
        }
        if (event instanceof MessageEvent) {
            MessageEvent msgEvent = (MessageEvent)event;
            switch (msgEvent.getType()) {
                // A birthday message event opens the birthday dialog.
                case BIRTHDAY:
                    HappyBirthdayDialogFragment dialogFragment = new HappyBirthdayDialogFragment();
                    dialogFragment.show(getFragmentManager());
            }
        }
    }

    /**
     * The selected tab's fragment gets the first chance to consume back. If it returns false, or
     * the lookup or cast fails, the double-press exit rule applies.
     */
    @Override
    public void onBackPressed() {
        try {
            if (((BaseFragment) mTabAdapter.getItem(mTabLayout.getSelectedTabPosition()))
                .onBackPressed()) {
                return;
            }
        } catch (Exception e) { //没有显示出TabView
            e.printStackTrace();
        }
        exitByDoubleClick();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the selected tab's fragment after the activity's own handling; a failed
        // lookup is printed and ignored.
        try {
            ((BaseFragment) mTabAdapter.getItem(mTabLayout.getSelectedTabPosition()))
                .onActivityResult(requestCode, resultCode,
                    data);
        } catch (Exception e) { //没有显示出TabView
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Switches the pager without animation, rebuilds the title bar, and starts page tracking for
     * the new fragment. A normal user opening tab 2 dismisses the manager tip for good.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        mLogger.d("onTabSelected " + pos);

        try {
            TabController view = (TabController) tab.getCustomView();
            view.setSelectedState(true);
        } catch (Exception e) {
        }

        mContainer.setCurrentItem(pos, false);

        updateTitleBar(pos);
        if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL && pos == 2) {
            hideManagerTips();
        }
        try {
            BaseFragment fragment = (BaseFragment) mTabAdapter.getItem(pos);
            fragment.trackPageStart(true);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the tab's selected look and ends page tracking for its fragment; a failure in either
     * step is ignored.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        mLogger.d("onTabUnSelected " + tab.getPosition());

        try {
            TabController view = (TabController) tab.getCustomView();
            view.setSelectedState(false);
        } catch (Exception e) {
        }

        try {
            int position = tab.getPosition();
            BaseFragment fragment = (BaseFragment) mTabAdapter.getItem(position);
            fragment.trackPageEnd(true);
        } catch (Exception e) {
        }
    }

    /**
     * Tabs are removed first, then the adapter is refilled and notified. This lets the TabLayout
     * linked by setupWithViewPager rebuild its tabs from the new fragments before updateView
     * attaches custom views and reselects tab 0.
     */
    public void refreshTabs() {
        mTabLayout.removeAllTabs();
        mTabAdapter.updateFragments();
        mTabAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * Activity-level tracking is off; pages are tracked per fragment in the tab callbacks instead.
     */
    @Override
    protected boolean trackPage() {
        return false;
    }

    /**
     * Acts only while the tip is visible, and stores the clicked flag so showManagerTips does not
     * show the tip again.
     */
    public void hideManagerTips() {
        if (tipsManagerSwitch.getVisibility() == View.VISIBLE) {
            PermanentPrefs.getInstance().setManagerTipsClicked(true);
            tipsManagerSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results also go to the selected tab's fragment, after the base handling.
        try {
            ((BaseFragment) mTabAdapter.getItem(mTabLayout.getSelectedTabPosition())).onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) { //没有显示出TabView
            e.printStackTrace();
        }
    }
}
