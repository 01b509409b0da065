/*
 * Runs the login UI as one activity that swaps fragments in a single container according to a
 * numeric state: 1 code entry, 2 login, 3 password, 4 set password, 5 image captcha. onCreate
 * snapshots the American-account flags, loads stored phones and country, and saves the first phone
 * for SMS requests. It then reads intent data and shows the first state via transformWithGW.
 * Fragments and CoreController move between states by calling transform; setShowVoiceDial,
 * setPreStat and setAutoLoginByPW only take effect if called before the transform that builds the
 * fragment reading them. mStat also decides whether the back key is swallowed and which close or
 * back event is tracked.
 */
package com.didi.one.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.resource.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class LoginActivity extends FragmentActivity implements TransformListener {

    // 参数传递key
    public static final String KEY_lAT = "key_lat";
    public static final String KEY_LNG = "key_lng";
    public static final String KEY_BUNDLE = "key_bundle";
    public static final String KEY_SHOW_VOICE_DIAL = "key_show_voice_dial";
    public static final String KEY_VOICE_DIAL_CONTENT = "key_voice_dial_content";
    public static final String KEY_PRE_MAINSTAT = "key_pre_mainstat";
    public static final String KEY_PRE_SCDSTAT = "key_pre_scdstat";
    public static final String KEY_AUTO_LOGIN_BY_PW = "key_auto_login_by_pw";

    /**
     * 发送验证码的类型Id
     */
    public static final int SMS_TYPE_1 = 1;
    /**
     * 发送验证码的类型Id
     */
    public static final int SMS_TYPE_0 = 0;

    // 获取验证码
    public static final int TAKE_CODE = 2014;
    // 自动登陆结果
    public static final int AUTO_LOGIN_RESULT = 2011;
    // 自动登录提示
    public static final int AUTO_LOGIN_TIP = 2012;
    // 正在自动登陆
    public static final int AUTO_LOGIN = 2010;

    /**
     * LoginStore.getSkip value that keeps the cancel button visible on the set-password screen.
     */
    public static final String SKIP_ENABLE = "1";
    /**
     * LoginStore.getGkFlag value that opens on state 3 sub-state 1 instead of state 2, unless
     * American accounts are available.
     */
    public static final String GW_ENABLE = "2";

    public static String TAXI_SERVICE_TERM_WEB_URL = "http://static.service.example/webapp/pages/service-items.html";
    /**
     * log tag
     */
    public static final String TAG = "LoginActivity";

    public static final int LOGIN = 2006;

    public static final int FETCH_TOKEN_R = 2015;

    // 当前状态
    private int mStat = 2;
    /**
     * Each move to state 1 builds a new CodeFragment here, and each move to states 2 to 4 a new
     * LoginFragment below.
     */
    private CodeFragment mCodeFragment;
    private LoginFragment mLoginFragment;
    private Bundle mBundle;
    private TextView mTitleBar;
    private ImageView mTitleCancelBtn;
    private ImageView mBackBtn;
    private TextView mPopErr;

    private String mLat;
    private String mLng;

    /**
     * One-shot: getCodeFragment clears it, so voice-dial arguments reach only the next code
     * screen.
     */
    private boolean mShowVoiceDial = false;
    private String mVoiceDialContent;
    /**
     * State to return to from the captcha screen, passed to CaptchaFragment when state 5 is
     * entered.
     */
    private int mPreMainStat;
    private int mPreScdStat;
    /**
     * Sent to each LoginFragment; false unless setAutoLoginByPW changes it.
     */
    private boolean mAutoLoginByPW = false;

    /**
     * Both flags are read once in onCreate; later toggle or checker changes are not seen by this
     * activity.
     */
    private boolean isAmericanAccountAvailable = false;

    private boolean isInAmerican = false;

    private Fragment getCaptchaFragment(int pre_mainstat, int pre_scdstat) {
        CaptchaFragment captchaFragment = new CaptchaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PRE_MAINSTAT, pre_mainstat);
        bundle.putInt(KEY_PRE_SCDSTAT, pre_scdstat);
        captchaFragment.setArguments(bundle);
        return captchaFragment;
    }

    // 获取输入验证码的界面
    private Fragment getCodeFragment() {
        mCodeFragment = new CodeFragment();

        // Without the flag no arguments are set, so the fragment gets null arguments rather than
        // an empty bundle.
        if (mShowVoiceDial) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_SHOW_VOICE_DIAL, mShowVoiceDial);
            bundle.putString(KEY_VOICE_DIAL_CONTENT, mVoiceDialContent);
            mCodeFragment.setArguments(bundle);
        }

        mShowVoiceDial = false;

        return mCodeFragment;
    }

    // 登录、输入密码或设置密码的界面
    private Fragment getLoginFragment(int mainstat) {
        // The sub-state goes in under the key main_stat; lat, lng and the intent extras come from
        // initData.
        mLoginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_lAT, this.mLat);
        bundle.putString(KEY_LNG, this.mLng);
        bundle.putBundle(KEY_BUNDLE, this.mBundle);
        bundle.putBoolean(KEY_AUTO_LOGIN_BY_PW, this.mAutoLoginByPW);
        bundle.putInt("main_stat", mainstat);
        mLoginFragment.setArguments(bundle);

        return mLoginFragment;
    }

    /**
     * 负责初始化数据
     */
    private void initData() {
        // Extras are kept whole as mBundle and also read for lat and lng; a null intent leaves all
        // three null.
        Intent intent = this.getIntent();

        if (intent != null) {
            mBundle = intent.getExtras();
            mLat = intent.getStringExtra(KEY_lAT);
            mLng = intent.getStringExtra(KEY_LNG);
            // store lat and lng
            LoginStore.getInstance().put(this, "lat", mLat);
            LoginStore.getInstance().put(this, "lng", mLng);
            // The same extras are what CoreController.getLoginBundle returns.
            CoreController.setLoginBundle(mBundle);
        }
    }

    /**
     * 负责初始化View
     */
    private void initView() {
        // Needs the layout set in onCreate; ends by showing the first state.
        mTitleBar = (TextView) findViewById(AppResources.IdRes.login_title);

        mTitleCancelBtn = (ImageView) findViewById(AppResources.IdRes.login_cancel_btn);
        mTitleCancelBtn.setOnClickListener(new NavClickListener());

        mBackBtn = (ImageView) findViewById(AppResources.IdRes.login_title_back);
        mBackBtn.setOnClickListener(new NavClickListener());
        // Back starts hidden; transform shows it only for state 1.
        mBackBtn.setVisibility(View.INVISIBLE);

        mPopErr = (TextView) findViewById(AppResources.IdRes.login_err_pop);
        transformWithGW();
    }

    private void transformWithGW() {
        // American availability wins over the GW flag; both other paths open state 2 with
        // sub-state 0.
        if (isAmericanAccountAvailable) {
            transform(2, 0);
        } else if (GW_ENABLE.equals(LoginStore.getGkFlag())) {
            transform(3, 1);
        } else {
            transform(2, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isAmericanAccountAvailable = AmericanAccount.isAmericanAccountAvailable();
        Log.i(TAG, "[American Account state]" + String.valueOf(isAmericanAccountAvailable));

        isInAmerican = AmericanAccount.isInAmerican();
        Log.i(TAG, "[Is In American state]" + String.valueOf(isInAmerican));

        // load country phones
        PhoneUtils.loadPhonesFromPreferences(this);
        PhoneUtils.loadCountryFromStore();

        // Without American accounts the country is reset, so the saved phone below comes from the
        // reset country.
        if (!isAmericanAccountAvailable) {
            PhoneUtils.resetCountry();
        }

        // A first phone of "555 0100" is saved as "5550100"; CoreController.fetchSmsCode sends
        // this value.
        PhoneUtils.setSavedPhone(PhoneUtils.removeSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountry())));

        // Initialized with the application context and released in onDestroy.
        SoundEngine.getInstance().initialize(getApplicationContext());
        setContentView(AppResources.LayoutRes.one_login_layout_a_login_dialog);

        // initData must precede initView, because initView already builds the first LoginFragment
        // from mLat, mLng and mBundle.
        initData();
        initView();
        // Analysis point
        OmegaSDK.trackEvent("tone_p_x_account_login_sw");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SoundEngine.getInstance().release();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the set-password screen (state 4) the back key is consumed and does nothing;
        // Build.VERSION.SDK is the API level as a string.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK && mStat == 4) {
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onResume() {
        super.onResume();
    }


    /**
     * 设置自动登陆模式：是采用验证码登陆（默认），还是采用密码登陆
     *
     * @param byPW true 采用密码登陆
     */
    public void setAutoLoginByPW(boolean byPW) {
        this.mAutoLoginByPW = byPW;
    }

    /**
     * 记录预状态（只记录当前Activity跳到CaptchaFragment前页面的状态）
     *
     * @param pre_mainstat 前一主状态（对应LoginActivity-mStat）
     * @param pre_scdstat  前一副状态
     */
    public void setPreStat(int pre_mainstat, int pre_scdstat) {
        this.mPreMainStat = pre_mainstat;
        this.mPreScdStat = pre_scdstat;
    }

    /**
     * 设置是否显示语音验证码
     *
     * @param show         true 显示
     * @param voiceContent 语音验证码提示内容
     */
    public void setShowVoiceDial(boolean show, String voiceContent) {
        this.mShowVoiceDial = show;
        this.mVoiceDialContent = voiceContent;
    }

    /**
     * Cancel finishes the activity in any state and tracks a close event for states 1 to 4; back
     * only acts in states 1 and 3, returning to state 2.
     */
    class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (AppResources.IdRes.login_cancel_btn == v.getId()) {
                // finish comes first but mStat is unchanged, so the event still names the screen
                // being closed.
                LoginActivity.this.finish();

                switch (mStat) {
                    case 1:
                        // Analysis point
                        if ("0".equals(LoginStore.getUserType())) {
                            OmegaSDK.trackEvent("tone_p_x_code_close_ck");
                        } else {
                            OmegaSDK.trackEvent("tone_p_x_reliefcode_close_ck");
                        }
                        break;
                    case 2:
                        OmegaSDK.trackEvent("tone_p_x_login_close_ck");
                        break;
                    case 3:
                        OmegaSDK.trackEvent("tone_p_x_pswd_close_ck");
                        break;
                    case 4:
                        // Analysis point
                        if ("0".equals(LoginStore.getUserType())) {
                            OmegaSDK.trackEvent("tone_p_x_psptset_close_ck");
                        } else {
                            OmegaSDK.trackEvent("tone_p_x_reliefpsptset_close_ck");
                        }
                        break;
                    default:
                        break;
                }
            } else if (AppResources.IdRes.login_title_back == v.getId()) {
                // States 2, 4 and 5 ignore back; transform only shows the button in state 1.
                switch (mStat) {
                    case 1:
                        transform(2, 0);
                        // Analysis point
                        if ("0".equals(LoginStore.getUserType())) {
                            OmegaSDK.trackEvent("tone_p_x_code_back_ck");
                        } else {
                            OmegaSDK.trackEvent("tone_p_x_reliefcode_back_ck");
                        }
                        break;

                    case 3:
                        transform(2, 0);
                        break;

                    default:
                        break;
                }

            }
        }

    }

    void setTitle(String title) {
        mTitleBar.setText(title);
    }

    /**
     * Shown until hidePopErr; entering state 5 also hides it.
     */
    void showPopErr(String err) {
        mPopErr.setText(err);
        mPopErr.setVisibility(View.VISIBLE);
    }

    void hidePopErr() {
        mPopErr.setVisibility(View.INVISIBLE);
    }

    /**
     * The bundle is ignored; only state and sub-state matter here.
     */
    @Override
    public void transform(int stat, int logininsubs, Bundle bundle) {
        transform(stat, logininsubs);
    }

    /**
     * 页面转换,面板切换
     *
     * @param stat        当前状态
     * @param logininsubs 子状态
     */
    public void transform(int stat, int logininsubs) {
        // No fragment transaction is started once the activity is finishing, e.g. after the cancel
        // button.
        if (this.isFinishing()) {
            return;
        }

        // Any exception from view or fragment work is caught and dropped without logging; mStat is
        // already updated by then.
        try {
            this.mStat = stat;
            // Cancel is shown by default; only state 4 may hide it, based on the skip flag.
            mTitleCancelBtn.setVisibility(View.VISIBLE);

            switch (stat) {
                case 1:
                    mBackBtn.setVisibility(View.VISIBLE);
                    this.mTitleBar.setText(getString(AppResources.StringRes.one_login_str_input_code));
                    // commitAllowingStateLoss lets the swap run even after the activity saved its
                    // state, at the cost of the change being lost on restore.
                    this.getSupportFragmentManager().beginTransaction()
                            .replace(AppResources.IdRes.login_fragment_container,
                                    getCodeFragment()).commitAllowingStateLoss();
                    break;

                case 2://登录
                case 3://密码
                case 4://设置密码
                    // States 2 to 4 share LoginFragment; the sub-state, not the state, is what the
                    // fragment receives.
                    getSupportFragmentManager().beginTransaction()
                            .replace(AppResources.IdRes.login_fragment_container,
                                    getLoginFragment(logininsubs)).commitAllowingStateLoss();
                    switch (stat) {
                        case 2:
                            mTitleBar.setText(getString(AppResources.StringRes.one_login_str_login));
                            mBackBtn.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            mTitleBar.setText(getString(AppResources.StringRes.one_login_str_input_password));
                            mBackBtn.setVisibility(View.INVISIBLE);
                            // Analysis point
                            OmegaSDK.trackEvent("tone_p_x_account_pswd_sw");
                            break;
                        case 4:
                            mTitleBar.setText(getString(AppResources.StringRes.one_login_str_set_password));
                            mBackBtn.setVisibility(View.INVISIBLE);

                            if (SKIP_ENABLE.equals(LoginStore.getSkip())) {
                                mTitleCancelBtn.setVisibility(View.VISIBLE);
                            } else {
                                mTitleCancelBtn.setVisibility(View.INVISIBLE);
                            }

                            if ("0".equals(LoginStore.getUserType())) {
                                // Analysis point
                                OmegaSDK.trackEvent("tone_p_x_code_psptset_sw");
                            } else {
                                // Analysis point
                                OmegaSDK.trackEvent("tone_p_x_reliefcode_psptset_sw");
                            }
                            break;
                    }

                    break;
                case 5://图形验证码
                    this.mBackBtn.setVisibility(View.INVISIBLE);
                    this.mTitleBar.setText(getString(AppResources.StringRes.one_login_str_input_photo_code));
                    this.mBackBtn.setVisibility(View.INVISIBLE);
                    this.hidePopErr();
                    this.getSupportFragmentManager().beginTransaction().replace(
                            AppResources.IdRes.login_fragment_container,
                            getCaptchaFragment(mPreMainStat, mPreScdStat)).commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Snapshot from onCreate, not a fresh toggle check.
     */
    public boolean isAmericanAccountAvailable() {
        return this.isAmericanAccountAvailable;
    }

    public boolean isInAmerican() {
        return this.isInAmerican;
    }
}
