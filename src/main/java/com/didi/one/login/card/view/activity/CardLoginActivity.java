/*
 * Dialog-styled activity that hosts the card login flow and swaps one fragment per stage. The
 * presenter stores the current stage, and transform replaces the container's fragment, sends stage
 * analytics and refreshes the title bar. Fragment arguments come from presenter state: location,
 * the saved login bundle and one-shot flags. The activity forwards its own lifecycle to a
 * LifecycleDispatcher, through which the presenter prepares phone and location data before the
 * first screen is built. Back and close buttons route by stage: back returns to the phone screen,
 * and close finishes after logging a stage-specific event.
 */
package com.didi.one.login.card.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.card.lifecycle.ActivityLifeCycleListener;
import com.didi.one.login.card.lifecycle.LifecycleDispatcher;
import com.didi.one.login.card.presenter.CardLoginPresenter;
import com.didi.one.login.card.presenter.contract.CardPresenterContract;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.card.view.fragment.CardCaptchaFragment;
import com.didi.one.login.card.view.fragment.CardCodeFragment;
import com.didi.one.login.card.view.fragment.CardPasswordLoginFragment;
import com.didi.one.login.card.view.fragment.CardPasswordSetFragment;
import com.didi.one.login.card.view.fragment.CardPhoneFragment;
import com.didi.one.login.phone.DensityUtils;
import com.didi.one.login.resources.AppResources;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.List;

public class CardLoginActivity extends FragmentActivity implements
        FinishOrJumpListener, CardLoginView {
    private TextView mPopErr;
    private TextView mTitleBar;
    private View mBackContainer;
    private ImageView mTitleCancelBtn;
    private View mFragmentContainer;
    private View mCloseContainer;
    private ImageView mBackBtn;


    /**
     * Must exist before the presenter is built, because the presenter's constructor calls
     * registerActivityLifeCycle, which adds to this dispatcher.
     */
    private LifecycleDispatcher mActivityDelegate;

    private CardLoginPresenter mLoginPresenter;

    public Context getContext() {
        return this;
    }

    public CardPresenterContract getLoginPresenter() {
        return mLoginPresenter;
    }

    /**
     * Shared by the cancel icon and its container. The stage and user type pick the analytics
     * event, e.g. stage 1 with user type "0" logs the code-close event and any other type logs the
     * relief variant. Stages other than 1 to 4 log nothing, and the activity finishes in every
     * case.
     */
    private OnClickListener mCloseListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (mLoginPresenter.getStat()) {
                case 2:
                    OmegaSDK.trackEvent("tone_p_x_login_close_ck");
                    break;
                case 1:
                    if ("0".equals(mLoginPresenter.getUserType())) {
                        OmegaSDK.trackEvent("tone_p_x_code_close_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_close_ck");
                    }
                    break;
                case 3:
                    OmegaSDK.trackEvent("tone_p_x_pswd_close_ck");
                    break;
                case 4:
                    if ("0".equals(mLoginPresenter.getUserType())) {
                        OmegaSDK.trackEvent("tone_p_x_psptset_close_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefpsptset_close_ck");
                    }
                    break;
            }
            finish();
        }
    };

    /**
     * Shared by the back icon and its container. Only stages 1 (code) and 3 (password login) go
     * back, both to the phone stage 2; clicks in other stages do nothing.
     */
    private OnClickListener mBackListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (mLoginPresenter.getStat()) {
                case 1:
                    // The transition runs before the event is logged; the user type is read after
                    // it, from LoginStore, which the transition does not change.
                    transform(1, 2, null);
                    if ("0".equals(mLoginPresenter.getUserType())) {
                        OmegaSDK.trackEvent("tone_p_x_code_back_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_back_ck");
                    }
                    break;
                case 3:
                    transform(3, 2, null);
                    break;
            }
        }
    };

    /**
     * Always builds a new captcha fragment, carrying the stage to return to under
     * "key_pre_mainstat".
     */
    public Fragment getCaptchaFragment(int preStat) {
        Fragment fragment = new CardCaptchaFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("key_pre_mainstat", preStat);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Always builds a new instance with location, login bundle and auto-login flag, unlike the
     * lookup-based getters below.
     */
    public Fragment getPasswordSetFragment() {
        Fragment fragment = new CardPasswordSetFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key_lat", mLoginPresenter.getLat());
        bundle.putString("key_lng", mLoginPresenter.getLng());
        bundle.putBundle("key_bundle", CoreController.getLoginBundle());
        bundle.putBoolean("key_auto_login_by_pw", mLoginPresenter.isAutoLoginByPw());
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Reuses a code fragment already registered under the "CardCodeFragment" tag, which transform
     * uses when adding it, and creates one otherwise. Voice-dial arguments are added only while
     * the presenter flag is set, and the flag is then cleared. For example, after
     * setShowVoiceDial(true, "x") the next call adds key_show_voice_dial=true and
     * key_voice_dial_content="x", and a later call adds nothing.
     */
    private Fragment getCodeFragment(FragmentManager fm, Bundle bundle) {
        Fragment fragment = null;

        // getFragments() may return null, and may contain null entries, hence both checks.
        List<Fragment> existedFragments = fm.getFragments();
        if (existedFragments != null) {
            for (Fragment one : existedFragments) {
                if (one != null && "CardCodeFragment".equals(one.getTag())
                        && one instanceof CardCodeFragment) {
                    fragment = one;
                    break;
                }
            }
        }
        if (fragment == null) {
            fragment = new CardCodeFragment();
        }

        Bundle bundleFragment = new Bundle();
        if (mLoginPresenter.isShowVoiceDial()) {
            bundleFragment.putBoolean("key_show_voice_dial", mLoginPresenter.isShowVoiceDial());
            bundleFragment.putString("key_voice_dial_content", mLoginPresenter.getVoiceDialContent());
            fragment.setArguments(bundleFragment);
        }
        mLoginPresenter.setShowVoiceDial(false, "");

        // For a fragment that already has arguments, the new keys are merged into its bundle
        // rather than replacing it, so keys not written here stay as they were.
        Bundle bundleOld = fragment.getArguments();
        if (bundleOld == null) {
            fragment.setArguments(bundleFragment);
        } else {
            bundleOld.putAll(bundleFragment);
        }
        return fragment;
    }

    /**
     * Same lookup-or-create and argument-merge pattern as the code fragment, keyed by the
     * "CardPasswordLoginFragment" tag. The merged values are location, login bundle and auto-login
     * flag.
     */
    protected Fragment getPasswordLoginFragment(FragmentManager fm) {
        Fragment fragment = null;
        List<Fragment> existedFragments = fm.getFragments();
        if (existedFragments != null) {
            for (Fragment one : existedFragments) {
                if (one != null && "CardPasswordLoginFragment".equals(one.getTag()) && one instanceof CardPasswordLoginFragment) {
                    fragment = one;
                    break;
                }
            }
        }
        if (fragment == null) {
            fragment = new CardPasswordLoginFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_lat", mLoginPresenter.getLat());
        bundle.putString("key_lng", mLoginPresenter.getLng());
        bundle.putBundle("key_bundle", CoreController.getLoginBundle());
        bundle.putBoolean("key_auto_login_by_pw", mLoginPresenter.isAutoLoginByPw());
        Bundle bundleOld = fragment.getArguments();
        if (bundleOld == null) {
            fragment.setArguments(bundle);
        } else {
            bundleOld.putAll(bundle);
        }
        return fragment;
    }

    /**
     * Same lookup-or-create pattern under the "CardPhoneFragment" tag, merging location and the
     * login bundle but not the auto-login flag.
     */
    protected Fragment getPhoneFragment(FragmentManager fm) {
        Fragment fragment = null;
        List<Fragment> existedFragments = fm.getFragments();
        if (existedFragments != null) {
            for (Fragment one : existedFragments) {
                if (one != null && "CardPhoneFragment".equals(one.getTag()) && one instanceof CardPhoneFragment) {
                    fragment = one;
                    break;
                }
            }
        }
        if (fragment == null) {
            fragment = new CardPhoneFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_lat", mLoginPresenter.getLat());
        bundle.putString("key_lng", mLoginPresenter.getLng());
        bundle.putBundle("key_bundle", CoreController.getLoginBundle());
        Bundle bundleOld = fragment.getArguments();
        if (bundleOld == null) {
            fragment.setArguments(bundle);
        } else {
            bundleOld.putAll(bundle);
        }
        return fragment;
    }

    /**
     * Must run after setContentView, since every view is looked up in that layout. The back
     * container starts invisible and only stage 1 shows it.
     */
    private void initView() {
        mTitleBar = (TextView) findViewById(AppResources.IdRes.login_title);
        mTitleCancelBtn = (ImageView) findViewById(AppResources.IdRes.login_cancel_btn);
        mTitleCancelBtn.setOnClickListener(mCloseListener);
        mCloseContainer = findViewById(AppResources.IdRes.login_titlebar_close_container);
        mCloseContainer.setOnClickListener(mCloseListener);
        mBackBtn = (ImageView) findViewById(AppResources.IdRes.login_title_back);
        mBackBtn.setOnClickListener(mBackListener);
        mBackContainer = findViewById(AppResources.IdRes.login_titlebar_back_container);
        mBackContainer.setOnClickListener(mBackListener);
        mBackContainer.setVisibility(View.INVISIBLE);
        mPopErr = (TextView) findViewById(AppResources.IdRes.login_err_pop);
        mFragmentContainer = findViewById(AppResources.IdRes.login_fragment_container);
    }

    /**
     * Insets the window content by 54dp on the left and right, stretches the window to full width
     * and dims what lies behind it at 0.4. It is called before super.onCreate.
     */
    private void initWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(
                DensityUtils.dp2px(this, 54), 0,
                DensityUtils.dp2px(this, 54), 0);
        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.4f;
        window.setAttributes(params);
    }

    /**
     * Close is made visible first on every call, so only stage 4 can end with it hidden. The back
     * area shows only in stage 1. The top padding is 30dp for stages 1 and 5 and 14dp for the
     * rest. Unknown stages keep the previous title.
     */
    private void refreshTitleBarStatus(int stat) {
        mCloseContainer.setVisibility(View.VISIBLE);
        switch (stat) {
            case 2:
                mTitleBar.setText(getString(AppResources.StringRes.one_login_str_login));
                mBackContainer.setVisibility(View.INVISIBLE);
                mFragmentContainer.setPadding(0, DensityUtils.dp2px(this, 14), 0, 0);
                break;
            case 1:
                mBackContainer.setVisibility(View.VISIBLE);
                mTitleBar.setText(getString(AppResources.StringRes.one_login_str_input_code));
                mFragmentContainer.setPadding(0, DensityUtils.dp2px(this, 30), 0, 0);
                break;
            case 3:
                mTitleBar.setText(getString(AppResources.StringRes.one_login_str_input_password));
                mBackContainer.setVisibility(View.INVISIBLE);
                mFragmentContainer.setPadding(0, DensityUtils.dp2px(this, 14), 0, 0);
                break;
            case 4:
                mTitleBar.setText(getString(AppResources.StringRes.one_login_str_set_password));
                mBackContainer.setVisibility(View.INVISIBLE);
                //set 1 can be close, 0 not close
                if ("1".equals(mLoginPresenter.getSkip())) {
                    mCloseContainer.setVisibility(View.VISIBLE);
                } else {
                    mCloseContainer.setVisibility(View.INVISIBLE);
                }
                mFragmentContainer.setPadding(0, DensityUtils.dp2px(this, 14), 0, 0);
                break;
            case 5:
                // Entering the captcha stage clears any error shown on the previous screen.
                hidePopErr();
                mBackContainer.setVisibility(View.INVISIBLE);
                mTitleBar.setText(getString(AppResources.StringRes.one_login_str_input_photo_code));
                mBackContainer.setVisibility(View.INVISIBLE);
                mFragmentContainer.setPadding(0, DensityUtils.dp2px(this, 30), 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are set before super.onCreate and setContentView run.
        initWindow();
        super.onCreate(savedInstanceState);
        mActivityDelegate = new LifecycleDispatcher(this);
        mLoginPresenter = new CardLoginPresenter(this);
        // Runs the presenter's onCreate, which loads phones and reads lat/lng from the intent. It
        // must come before transformWithGW builds the first fragment from those values.
        mActivityDelegate.dispatchCreate();
        setContentView(AppResources.LayoutRes.one_login_layout_a_card_login_dialog);

        initView();
        transformWithGW();

        OmegaSDK.trackEvent("tone_p_x_account_login_sw");

    }

    @Override
    public void onFinishOrJump() {
        // RESULT_OK tells the caller that login finished or moved on.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy releases the sound engine and unregisters itself from this
        // dispatcher.
        mActivityDelegate.dispatchDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityDelegate.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityDelegate.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityDelegate.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityDelegate.dispatchStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the set-password stage, back presses are consumed so the screen cannot be left with
        // the back key; other keys and stages fall through to the default handling.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginPresenter.getStat() == 4) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void registerActivityLifeCycle(ActivityLifeCycleListener listener) {
        mActivityDelegate.addListener(listener);
    }

    @Override
    public void unregisterActivityLifeCycle(ActivityLifeCycleListener listener) {
        mActivityDelegate.removeListener(listener);
    }

    @Override
    public void showPopErr(String msg) {
        mPopErr.setText(msg);
        mPopErr.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePopErr() {
        mPopErr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setAutoLoginByPW(boolean auto) {
        mLoginPresenter.setAutoLoginByPW(auto);
    }

    @Override
    public void setShowVoiceDial(boolean show, String voiceDialContent) {
        mLoginPresenter.setShowVoiceDial(show, voiceDialContent);
    }

    @Override
    public void setPreStat(int stat) {
        mLoginPresenter.setPreStat(stat);
    }

    public void setTitle(String title) {
        mTitleBar.setText(title);
    }

    /**
     * Picks the first screen: the phone stage when an American account is available. Otherwise gk
     * flag "2" opens password login (stage 3) and any other value opens the phone stage. The -1
     * source marks that no stage came before.
     */
    private void transformWithGW() {
        if (AmericanAccount.isAmericanAccountAvailable()) {
            transform(-1, 2, null);
        } else {
            if ("2".equals(mLoginPresenter.getGkFlag())) {
                transform(-1, 3, null);
            } else {
                transform(-1, 2, null);
            }
        }
    }

    @Deprecated
    public void transform(int from, int stat) {
    }

    /**
     * Stages: 1 code, 2 phone, 3 password login, 4 set password, 5 captcha. Each case replaces the
     * container's fragment under a tag that the getters use to find it again.
     */
    @Override
    public void transform(int from, int stat, Bundle bundle) {
        // Once finishing, nothing changes, not even the stored stage.
        if (isFinishing()) {
            return;
        }
        // save stat
        mLoginPresenter.setStat(stat);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment willFragment = null;
        String willTag = null;
        switch (stat) {
            case 1:
                willFragment = getCodeFragment(manager, bundle);
                willTag = "CardCodeFragment";
                transaction.replace(AppResources.IdRes.login_fragment_container, willFragment, willTag);
                break;
            case 2:
                willFragment = getPhoneFragment(manager);
                willTag = "CardPhoneFragment";
                transaction.replace(AppResources.IdRes.login_fragment_container, willFragment, willTag);
                break;
            case 3:
                willFragment = getPasswordLoginFragment(manager);
                willTag = "CardPasswordLoginFragment";
                transaction.replace(AppResources.IdRes.login_fragment_container, willFragment, willTag);
                OmegaSDK.trackEvent("tone_p_x_account_pswd_sw");
                break;
            case 4:
                willFragment = getPasswordSetFragment();
                willTag = "CardPasswordSetFragment";
                transaction.replace(AppResources.IdRes.login_fragment_container, willFragment, willTag);
                if ("0".equals(mLoginPresenter.getUserType())) {
                    OmegaSDK.trackEvent("tone_p_x_code_psptset_sw");
                } else {
                    OmegaSDK.trackEvent("tone_p_x_reliefcode_psptset_sw");
                }
                break;
            case 5:
                willFragment = getCaptchaFragment(mLoginPresenter.getPreStat());
                willTag = "CardCaptchaFragment";
                transaction.replace(AppResources.IdRes.login_fragment_container, willFragment, willTag);
                break;
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state has been saved, at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        refreshTitleBarStatus(stat);
    }
}
