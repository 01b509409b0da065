/*
 * Hosts the driver full-page login flow as a sequence of fragments in one container. transform
 * switches between them by step number: 1 is code, 3 is password login, 4 is set password, 5 is
 * captcha and 6 is identity auth. onCreate reads the driver parameters, stores the coordinates,
 * loads the saved phone, and adds the password login screen as the first step without a back-stack
 * entry. Fragments such as CodeFragment4Driver call transform through TransformListener to move
 * on, and onFinishOrJump through FinishOrJumpListener to end the flow with RESULT_OK. The password
 * and code fragments are found by tag and reused when present; the other three are created anew on
 * each call.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.base.CaptchaBaseFragment;
import com.didi.one.login.base.IdentityAuthBaseFragment;
import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.base.SetPasswordBaseFragment;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.utils.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机全页登录 Activity
 */
public class FullPage4DriverLoginActivity extends FragmentActivity implements FinishOrJumpListener, TransformListener {

    /**
     * Driver parameters from the launching intent. When they are absent, the password and code
     * fragments get no key_driver_login_param.
     */
    private DriverLoginParam mParam;

    private static String TAG = "FullPage4DriverLoginActivity";

    /**
     * Fragment tags. The password and code tags are also how existing instances are found and
     * reused.
     */
    private static String TAG_PASSWORD_LOGIN_FRAGMENT = "PasswordLoginFragment4Driver";
    private static String TAG_CODE_FRAGMENT = "CodeFragment4Driver";
    private static String TAG_IDENTITY_FRAGMENT = "IdentityAuthFragment4Driver";
    private static String TAG_CAPTCHA_FRAGMENT = "CaptchaFragment4Driver";
    private static String TAG_SET_PASSWORD_FRAGMENT = "SetPasswordFragment4Driver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventTracker.trackEvent("tone_d_x_pspt_fulllogin_sw");
        SoundEngine.getInstance().initialize(getApplicationContext());

        setContentView(AppResources.LayoutRes.one_login_layout_a_login_full_page_driver);

        initData();
        initGlobalization();

        // Step -1 marks the first entry into the flow: the password screen is added without an
        // enter animation and without a back-stack entry, so back from it leaves the activity.
        transform(-1, 3, null);
    }

    /**
     * Because super is not called, the fragment state is not saved either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 阻止Activity数据恢复，如果被系统回收，下次启动时从第一个页面启动
    }

    /**
     * 在设置密码页按返回键时直接结束登录流程
     */
    @Override
    public void onBackPressed() {
        // Only the fragment currently in the container is checked. Going through onFinishOrJump
        // means the finish listener is still notified and the result is RESULT_OK.
        Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes.fl_fragment);
        if (fragment != null && fragment instanceof SetPasswordFragment4Driver) {
            onFinishOrJump();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The same key is used to pass these parameters on to the password and code fragments.
            mParam = (DriverLoginParam) intent.getSerializableExtra("key_driver_login_param");
            if(mParam != null) {
                Log.d(TAG, "param not null");
                //保存当前经纬度信息
                LoginStore.getInstance().put(getApplicationContext(), "lat", String.valueOf(mParam.getLat()));
                LoginStore.getInstance().put(getApplicationContext(), "lng", String.valueOf(mParam.getLng()));
            }
        }
    }

    private void initGlobalization() {
        //获取存储的手机号码配置
        PhoneUtils.loadPhonesFromPreferences(this);
        // The phone kept in LoginStore becomes the saved phone that CodeFragment4Driver displays.
        PhoneUtils.setSavedPhone(LoginStore.getPhone());
    }

    public void transform(int fromStep, int toStep) {
    }

    @Override
    public void transform(int fromStep, int toStep, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Enter, exit, pop-enter and pop-exit animations used by each step except the first entry,
        // which replaces them below.
        fragmentTransaction.setCustomAnimations(AppResources.AnimRes.one_login_anim_right_slide_in, AppResources.AnimRes.one_login_anim_left_side_out,
                AppResources.AnimRes.one_login_anim_slide_back_in, AppResources.AnimRes.one_login_anim_slide_back_out);
        Map<String, Object> params = null;
        switch (toStep) {
            case 1:
                CodeFragment4Driver codeFragment = null;
                codeFragment = getCodeFragment(fragmentManager, bundle);
                // Coming back from captcha (step 5), the captcha entry is popped. An existing code
                // fragment is reused, with key_code_start_count_down set so its countdown runs
                // again. Only when none exists is a new one pushed.
                if (fromStep == 5) {
                    fragmentManager.popBackStack();
                    if (hasCodeFragment(fragmentManager)) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("key_code_start_count_down", true);
                        Bundle fragmentBundle = codeFragment.getArguments();
                        if (fragmentBundle != null) {
                            fragmentBundle.putAll(bundle1);
                        } else {
                            codeFragment.setArguments(bundle1);
                        }
                    } else {
                        fragmentTransaction.replace(AppResources.IdRes.fl_fragment, codeFragment, TAG_CODE_FRAGMENT);
                        fragmentTransaction.addToBackStack(null);
                    }
                } else {
                    fragmentTransaction.replace(AppResources.IdRes.fl_fragment, codeFragment, TAG_CODE_FRAGMENT);
                    fragmentTransaction.addToBackStack(null);
                }
                // The code-screen event is tracked only when arriving from password login (3,
                // giving from 1) or from identity auth (6, giving from 2).
                if (fromStep == 3 || fromStep == 6) {
                    int from = 1;
                    if (fromStep == 3) {
                        from = 1;
                    } else if (fromStep == 6) {
                        from = 2;
                    } else {
                        from = -1;
                    }
                    params = new HashMap<String, Object>();
                    params.put("from", from);
                    EventTracker.trackEvent("tone_d_x_fullcode_text_sw", params);
                }
                break;
            case 3:
                if (fromStep == -1) {
                    fragmentTransaction.setCustomAnimations(0, AppResources.AnimRes.one_login_anim_left_side_out,
                            AppResources.AnimRes.one_login_anim_slide_back_in, AppResources.AnimRes.one_login_anim_slide_back_out);
                    fragmentTransaction.add(AppResources.IdRes.fl_fragment, getPasswordLoginFragment(fragmentManager, bundle), TAG_PASSWORD_LOGIN_FRAGMENT);
                } else if (fromStep == 5) {
                    PasswordLoginFragment4Driver passwordLoginFragment = getPasswordLoginFragment(fragmentManager, bundle);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("key_auto_login_by_pw", true);
                    Bundle fragmentBundle = passwordLoginFragment.getArguments();
                    if (fragmentBundle != null) {
                        fragmentBundle.putAll(bundle1);
                    }
                    fragmentManager.popBackStack();
                }
                break;
            case 5:
                CaptchaFragment4Driver captchaFragment = null;
                // A new captcha fragment is created on every call and pushed onto the back stack.
                captchaFragment = getCaptchaFragment(fragmentManager, bundle);
                fragmentTransaction.replace(AppResources.IdRes.fl_fragment, captchaFragment, TAG_CAPTCHA_FRAGMENT);
                fragmentTransaction.addToBackStack(null);
                // from is 1 when arriving from password login (3) and 2 from any other step.
                int from = 1;
                if (fromStep == 3) {
                    from = 1;
                } else {
                    from = 2;
                }
                params = new HashMap<String, Object>();
                params.put("from", from);
                EventTracker.trackEvent("tone_d_x_fulllogin_code_sw", params);
                break;
            case 6:
                IdentityAuthFragment4Driver idVerifyFragment = null;
                idVerifyFragment = getIdVerifyFragment(fragmentManager, bundle);
                fragmentTransaction.replace(AppResources.IdRes.fl_fragment, idVerifyFragment, TAG_IDENTITY_FRAGMENT);
                fragmentTransaction.addToBackStack(null);
                break;
            case 4:
                SetPasswordFragment4Driver setPasswordFragment = null;
                setPasswordFragment = getSetPasswordFragment(fragmentManager, bundle);
                fragmentTransaction.replace(AppResources.IdRes.fl_fragment, setPasswordFragment, TAG_SET_PASSWORD_FRAGMENT);
                fragmentTransaction.addToBackStack(null);
                break;
            // An unknown step commits an empty transaction.
            default:
                break;
        }
        // commitAllowingStateLoss lets the transaction proceed after the activity state has been
        // saved, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onFinishOrJump() {
        // The finish listener runs first, while the activity is still alive, and only then are the
        // result set and the activity finished.
        LoginFinishListener loginFinishListener = LoginStore.getInstance().getLoginFinishListener();
        if (loginFinishListener != null) {
            loginFinishListener.onFinish(this);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 判断管理类中是否已存在CodeFragment4Driver对象
     */
    private boolean hasCodeFragment(FragmentManager fragmentManager) {
        // Matches by tag only and skips null entries in the fragment list.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    String tag = fragment.getTag();
                    if (TAG_CODE_FRAGMENT.equals(tag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the password fragment already registered under its tag, ignoring bundle. Otherwise
     * it builds a new one.
     */
    private PasswordLoginFragment4Driver getPasswordLoginFragment(FragmentManager fragmentManager, Bundle bundle) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    String tag = fragment.getTag();
                    if (TAG_PASSWORD_LOGIN_FRAGMENT.equals(tag)) {
                        return (PasswordLoginFragment4Driver) fragment;
                    }
                }
            }
        }

        // Defaults are written first and the caller's bundle last, so caller keys win. For
        // example, a bundle holding key_password_login_type replaces FULL_PAGE_DRIVER.
        PasswordLoginFragment4Driver passwordLoginFragment = new PasswordLoginFragment4Driver();
        Bundle bundleT = new Bundle();
        bundleT.putSerializable("key_password_login_type", PasswordLoginBaseFragment.PasswordLoginType.FULL_PAGE_DRIVER);
        if (mParam != null) {
            bundleT.putSerializable("key_driver_login_param", mParam);
        }
        if (bundle != null) {
            bundleT.putAll(bundle);
        }
        passwordLoginFragment.setArguments(bundleT);
        return passwordLoginFragment;
    }

    /**
     * Same lookup as for the password fragment: a registered code fragment is returned untouched,
     * so bundle reaches only a newly created one.
     */
    private CodeFragment4Driver getCodeFragment(FragmentManager fragmentManager, Bundle bundle) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    String tag = fragment.getTag();
                    if (TAG_CODE_FRAGMENT.equals(tag)) {
                        return (CodeFragment4Driver) fragment;
                    }
                }
            }
        }

        CodeFragment4Driver codeFragment = new CodeFragment4Driver();
        Bundle bundleT = new Bundle();
        // A new code fragment starts its countdown unless the caller's bundle sets
        // key_code_start_count_down to false.
        bundleT.putBoolean("key_code_start_count_down", true);
        if (mParam != null) {
            bundleT.putSerializable("key_driver_login_param", mParam);
        }
        if (bundle != null) {
            bundleT.putAll(bundle);
        }
        codeFragment.setArguments(bundleT);
        return codeFragment;
    }

    /**
     * The identity auth, captcha and set-password fragments are never reused. Each call builds a
     * fresh one with its type in the arguments, followed by the caller's bundle.
     */
    private IdentityAuthFragment4Driver getIdVerifyFragment(FragmentManager fragmentManager, Bundle bundle) {
        IdentityAuthFragment4Driver idVerifyFragment = new IdentityAuthFragment4Driver();
        Bundle bundleT = new Bundle();
        bundleT.putSerializable("key_identity_auth_type", IdentityAuthBaseFragment.IdentityAuthType.DRIVER);
        if (bundle != null) {
            bundleT.putAll(bundle);
        }
        idVerifyFragment.setArguments(bundleT);
        return idVerifyFragment;
    }

    private CaptchaFragment4Driver getCaptchaFragment(FragmentManager fragmentManager, Bundle bundle) {
        CaptchaFragment4Driver captchaFragment = new CaptchaFragment4Driver();
        Bundle bundleT = new Bundle();
        bundleT.putSerializable("key_captcha_type", CaptchaBaseFragment.CaptchaType.FULL_PAGE_DRIVER);
        if (bundle != null) {
            bundleT.putAll(bundle);
        }
        captchaFragment.setArguments(bundleT);
        return captchaFragment;
    }

    private SetPasswordFragment4Driver getSetPasswordFragment(FragmentManager fragmentManager, Bundle bundle) {
        SetPasswordFragment4Driver setPasswordFragment = new SetPasswordFragment4Driver();
        Bundle bundleT = new Bundle();
        bundleT.putSerializable("key_set_password_type", SetPasswordBaseFragment.SetPasswordType.FULL_PAGE_DRIVER);
        if (bundle != null) {
            bundleT.putAll(bundle);
        }
        setPasswordFragment.setArguments(bundleT);
        return setPasswordFragment;
    }
}
