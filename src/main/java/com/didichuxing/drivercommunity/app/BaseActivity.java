/*
 * Abstract base activity that wraps every subclass layout under a shared title bar and offers
 * helpers for the title text, image, left and right buttons and a red count badge. onCreate passes
 * a positive getContentViewLayout to setContentView, which stacks the title bar above the content
 * in a vertical root, optionally data-binds the content and binds the title views with
 * ButterKnife. onResume shows server debug text and starts page analytics and screenshot sharing,
 * and onPause ends both; onDestroy hides the loading dialog, unbinds and cancels this page's
 * requests. Back presses go first to the fragment registered through setSelectedFragment. Seven
 * quick taps on the title text or image open the server switch screen.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.devmode.DevModePreferences;
import com.didichuxing.drivercommunity.devmode.ServerSwitchActivity;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.LoadingDialogHelper;
import com.didichuxing.drivercommunity.utils.ScreenShotShareManager;
import com.didichuxing.drivercommunity.utils.StatusBarDarkModeUtil;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.util.ToastUtil;

public abstract class BaseActivity extends FragmentActivity implements FragmentSelector {

    @Bind(R.id.right_text)
    protected TextView mTitleRightText;
    @Bind(R.id.txt_debug_info)
    TextView mTxtDebugInfo;
    /**
     * App-link extras read in onCreate; handleAppLink opens them once gotoMainActivity has started
     * the main screen.
     */
    protected String extra;
    /**
     * Fragment last passed to setSelectedFragment; BaseFragment registers itself in onStart, and
     * onBackPressed asks it first.
     */
    private BaseFragment mBackHandedFragment;
    /**
     * getClass() is the runtime subclass, so each page logs under its own simple name.
     */
    protected WaveLogger mLogger = WaveLogger.forTag(getClass().getSimpleName());
    @Bind(R.id.left_text)
    TextView mTitleLeftText;
    @Bind(R.id.left_button)
    ImageView mTitleLeftView;
    @Bind(R.id.left_button2)
    ImageView mTitleLeftView2;
    @Bind(R.id.middle_text)
    TextView mTitleTextView;
    @Bind(R.id.right_button)
    ImageView mTitleRightView;
    @Bind(R.id.right_notice_info)
    TextView mTitleRightCount;
    @Bind(R.id.middle_sub_text)
    TextView mSubTitleTextView;
    @Bind(R.id.middle_image)
    ImageView mTitleImage;
    @Bind(R.id.middle_layout)
    LinearLayout mTitleTextLayout;
    /**
     * Read only inside setContentView, so setShowTitle must be called before the layout is set to
     * change the initial visibility.
     */
    private boolean mIsShowTitleBar = true;
    /**
     * Stays null unless databinding() returns true when setContentView runs.
     */
    protected ViewDataBinding binding;
    /**
     * Created on the first showLoading and reused after that; hideLoading does nothing while it is
     * null.
     */
    private LoadingDialogHelper dialog;
    private LinearLayout mRootLayout;
    private View titleBar;
    /**
     * mLastClickTime and mClickCount hold the tap state used by gotoSwitch.
     */
    private long mLastClickTime;
    private int mClickCount;

    /**
     * Returns null in release server mode; otherwise one line such as "API: " followed by the base
     * URL and a newline.
     */
    private String getServerDebugInfo() {
        String debugInfo;
        if (DevModePreferences.getInstance().getServerMode() == DevModePreferences.MODE_RELEASE) {
            debugInfo = null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("API: ").append(ApiUrls.getApiBaseUrl()).append("\n");
            debugInfo = sb.toString();
        }
        return debugInfo;
    }

    /**
     * Counts title taps that each come within 1000 ms of the previous one. With quick taps the
     * count goes 1, 2, 3; the fourth shows a toast with 7 - 4 = 3 left, then 2 and 1, and the
     * seventh shows 0 and starts ServerSwitchActivity. A gap of 1000 ms or more starts the count
     * again at 1.
     */
    private void gotoSwitch() {
        long curTime = System.currentTimeMillis();
        // The count is 0 only before the first tap, when there is no earlier time to compare
        // against.
        if (mClickCount == 0) {
            mClickCount = 1;
        } else if (curTime - mLastClickTime < 1000) {
            mClickCount++;
        } else {
            mClickCount = 1;
        }
        mLastClickTime = curTime;
        if (mClickCount >= 4) {
            ToastUtil.showToast(this, "还有" + (7 - mClickCount) + "次进入工程模式");
        }
        if (mClickCount >= 7) {
            Intent intent = new Intent(this, ServerSwitchActivity.class);
            startActivity(intent);
        }
    }

    /**
     * resid is a color resource; the title bar takes it if it exists, and on API 23 and up the
     * status bar gets the same color.
     */
    protected void setTitleBarBackground(int resid) {
        int color = getResources().getColor(resid);
        if (titleBar != null) {
            titleBar.setBackgroundColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Empty or null debug text clears and hides the view, so release mode shows no debug line.
     */
    protected void setDebugInfo(TextView debugInfoView) {
        if (debugInfoView != null) {
            String debugInfo = getServerDebugInfo();
            if (TextUtils.isEmpty(debugInfo)) {
                debugInfoView.setText(null);
                debugInfoView.setVisibility(View.GONE);
            } else {
                debugInfoView.setText(debugInfo);
                debugInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 0 means onCreate sets no layout and the subclass must call setContentView itself.
     */
    public int getContentViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarDarkModeUtil.setLightStatusBar(this);
        // Only a positive id builds the title bar and content; until then the bound title fields
        // stay null.
        int layoutID = getContentViewLayout();
        if (layoutID > 0) {
            setContentView(layoutID);
        }
        // Any exception here leaves extra null, and handleAppLink then opens nothing.
        try {
            this.extra = getIntent().getStringExtra("app_link_extras");
        } catch (Exception e) {
        }
        mLogger.debug("onCreate");
    }

    /**
     * Each call builds a new root and title bar. The content is inflated without a parent and then
     * added with -1, -1, which is MATCH_PARENT for both sides, so it fills the space left under
     * the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        mRootLayout = new LinearLayout(this);
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
        titleBar = View.inflate(this, R.layout.common_titlebar, null);
        int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        mRootLayout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight));
        View view = View.inflate(this, layoutResID, null);
        mRootLayout.addView(view, new LinearLayout.LayoutParams(-1, -1));
        // When databinding() is true, the content layout must be a data-binding layout for
        // DataBindingUtil.bind to return a binding.
        if (databinding()) {
            binding = DataBindingUtil.bind(view);
        }
        super.setContentView(mRootLayout);
        if (mIsShowTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Binding comes last, once the title bar is part of the window content; the binder
        // requires every title id, so common_titlebar must contain all of them.
        ButterKnife.bind(this);
    }

    /**
     * Requests made under this tag are cancelled in onDestroy, so a subclass must tag its requests
     * with this value for them to be cancelled.
     */
    public String getNetworkTag() {
        return getClass().getName();
    }

    /**
     * Strips the package name from the class name. For package "a.b" and class "a.b.app.X" the
     * result is ".app.X"; replace removes every occurrence of the package string.
     */
    protected String getPageName() {
        String pkgName = getPackageName();
        String clsName = getClass().getName();
        String name;
        try {
            name = clsName.replace(pkgName, "");
        } catch (Exception e) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // With these keys gone, the fragment manager finds no saved fragments to restore when the
        // activity is recreated.
        super.onSaveInstanceState(outState);
        // Removes the saved fragment state, the support library's and the framework's, from the
        // bundle before it is stored.
        if (outState != null) {
            try {
                outState.remove("android:support:fragments");
                outState.remove("android:fragments");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Subclasses override this to turn off screenshot sharing; it is checked in onResume.
     */
    protected boolean enableScreenShot() {
        return true;
    }

    /**
     * Gates both the page start in onResume and the page end in onPause, so the two stay paired.
     */
    protected boolean trackPage() {
        return true;
    }

    @Override
    protected void onPause() {
        mLogger.debug("onPause");
        super.onPause();
        if (trackPage()) {
            Analytics.onPageEnd(this, getPageName());
        }
        ScreenShotShareManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        mLogger.debug("onResume");
        super.onResume();
        // Refreshed on every resume, so a changed server mode shows when the user comes back to
        // the page.
        setDebugInfo(mTxtDebugInfo);
        if (trackPage()) {
            Analytics.onPageStart(this, getPageName());
        }
        if (enableScreenShot()) {
            ScreenShotShareManager.getInstance().start(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the views are released. Each later step has its
        // own try, so a failing unbind still lets the requests be cancelled.
        hideLoading();
        try {
            ButterKnife.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RequestManager.getInstance().cancelByTag(getNetworkTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Clamps the count to 0 and caps the text at "99+": -3 gives "0", 42 gives "42" and 150 gives
     * "99+".
     */
    public static String getRedCount(int count) {
        if (count <= 0) {
            count = 0;
        }
        String leftCount;

        if (count > 99) {
            leftCount = "99+";
        } else {
            leftCount = String.valueOf(count);
        }
        return leftCount;
    }

    protected void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    public void showLoading(String infoText) {
        showLoading(false, infoText);
    }

    public void showLoading() {
        showLoading(false, null);
    }

    /**
     * Both overloads above land here with a non-cancelable dialog; the single dialog instance is
     * reused across calls.
     */
    public void showLoading(final boolean cancelable, final String infoText) {
        if (dialog == null) {
            dialog = new LoadingDialogHelper(this);
        }
        dialog.showLoading(cancelable, infoText, null);
    }

    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the text title and hides the title image, the reverse of setTitleImage. The fields are
     * used without null checks, so this needs setContentView to have run.
     */
    public void setTitle(String title) {
        mTitleTextLayout.setVisibility(View.VISIBLE);
        mTitleImage.setVisibility(View.GONE);
        mTitleTextView.setText(title);
    }

    public void setTitleRightBtn(int resid, View.OnClickListener listener) {
        if (mTitleRightView != null) {
            mTitleRightView.setImageResource(resid);
            mTitleRightView.setVisibility(View.VISIBLE);
            mTitleRightView.setOnClickListener(listener);
        }
    }

    /**
     * The icon button and the left text share the left slot; this shows the icon and hides the
     * text, and setTitleLeftText does the opposite.
     */
    public void setTitleLeftBtn(int resid, View.OnClickListener listener) {
        if (mTitleLeftView != null && mTitleLeftText != null) {
            mTitleLeftView.setVisibility(View.VISIBLE);
            mTitleLeftView.setImageResource(resid);
            mTitleLeftView.setOnClickListener(listener);
            mTitleLeftText.setVisibility(View.GONE);
        }
    }

    public void setTitleLeftBtn2(int resid, View.OnClickListener listener) {
        if (mTitleLeftView2 != null) {
            mTitleLeftView2.setVisibility(View.VISIBLE);
            mTitleLeftView2.setImageResource(resid);
            mTitleLeftView2.setOnClickListener(listener);
        }
    }

    public void setTitleLeftText(Drawable left, String leftText, View.OnClickListener listener) {
        if (mTitleLeftView != null && mTitleLeftText != null) {
            mTitleLeftText.setVisibility(View.VISIBLE);
            mTitleLeftView.setVisibility(View.GONE);
            mTitleLeftText.setText(leftText);
            mTitleLeftText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            mTitleLeftText.setOnClickListener(listener);
        }
    }

    public void setTitleRightText(String text, View.OnClickListener listener) {
        if (mTitleRightText != null) {
            mTitleRightText.setVisibility(View.VISIBLE);
            mTitleRightText.setText(text);
            mTitleRightText.setOnClickListener(listener);
        }
    }

    /**
     * Also drops the left icon's listener; nothing changes unless both left views are bound.
     */
    public void hiddenLeftViews() {
        if (mTitleLeftView != null && mTitleLeftText != null) {
            mTitleLeftView.setVisibility(View.GONE);
            mTitleLeftView.setOnClickListener(null);
            mTitleLeftText.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when all three right views are bound, and clears the right text's listener.
     */
    public void hiddenRightViews() {
        if (mTitleRightView != null && mTitleRightText != null && mTitleRightCount != null) {
            mTitleRightView.setVisibility(View.GONE);
            mTitleRightText.setVisibility(View.GONE);
            mTitleRightText.setOnClickListener(null);
            mTitleRightCount.setVisibility(View.GONE);
        }
    }

    /**
     * The right text must already be bound; the color marks the state and setClickable turns taps
     * on or off.
     */
    public void isTitleRightClickable(boolean isClickable) {
        if (isClickable) {
            mTitleRightText.setTextColor(getResources().getColor(R.color.text_green_selector));
            mTitleRightText.setClickable(true);
        } else {
            mTitleRightText.setTextColor(getResources().getColor(R.color.green_primary_alpha_30));
            mTitleRightText.setClickable(false);
        }
    }

    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    protected void showTitle() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A count of zero or less hides the badge; for example 150 shows "99+" through getRedCount.
     */
    public void updateRightCount(int count) {
        if (count <= 0) {
            mTitleRightCount.setText(null);
            mTitleRightCount.setVisibility(View.GONE);
        } else {
            mTitleRightCount.setText(getRedCount(count));
            mTitleRightCount.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleImage(int resid) {
        mTitleImage.setImageResource(resid);
        mTitleImage.setVisibility(View.VISIBLE);
        mTitleTextLayout.setVisibility(View.GONE);
    }

    /**
     * titleTextClick and titleImageClick both feed the same tap counter, so taps on either view
     * count together.
     */
    @OnClick(R.id.middle_text)
    protected void titleTextClick() {
        gotoSwitch();
    }

    @OnClick(R.id.middle_image)
    protected void titleImageClick() {
        gotoSwitch();
    }

    @Override
    public void onBackPressed() {
        // handle is true when no fragment is registered or the fragment declines; only then does
        // the activity act on the press.
        boolean handle = mBackHandedFragment == null || !mBackHandedFragment.onBackPressed();
        if (!handle) {
            // 优先由fragment来处理
            return;
        }

        // With an empty back stack the activity finishes; otherwise the top fragment transaction
        // is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    protected boolean isShowTitleBar() {
        return mIsShowTitleBar;
    }

    protected void setShowTitle(boolean flag) {
        mIsShowTitleBar = flag;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        mBackHandedFragment = selectedFragment;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and clears the activities
     * above it; the app link is opened afterwards from this activity.
     */
    public void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        handleAppLink();
    }

    private void handleAppLink() {
        if (!TextUtils.isEmpty(this.extra)) {
            UrlRouter.open(this, this.extra);
        }
    }

    /**
     * 是否启用了databinding
     *
     * @return true-启用，false-未启用
     */
    protected boolean databinding() {
        return false;
    }

    /**
     * Builds on setTitleHasBack and then shows the subtitle under the title.
     */
    public void setTitleHasSub(String title, String subTitle) {
        setTitleHasBack(title);
        mSubTitleTextView.setVisibility(View.VISIBLE);
        mSubTitleTextView.setText(subTitle);
    }

    /**
     * Sets the title and installs the back icon, whose click goes through onTitleBackClicked so
     * that subclasses can override it.
     */
    public void setTitleHasBack(String title) {
        setTitle(title);
        setTitleLeftBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClicked();
            }
        });
    }

    /**
     * The title bar's back button; by default the same as the back key.
     */
    protected void onTitleBackClicked() {
        onBackPressed();
    }

    /**
     * Title with a back button plus a right icon button; id is the drawable for the right button.
     */
    public void setTitleHasRightBtn(String title,
                                    int id,
                                    View.OnClickListener rightBtnListener) {
        setTitleHasBack(title);
        setTitleRightBtn(id, rightBtnListener);
    }
}
