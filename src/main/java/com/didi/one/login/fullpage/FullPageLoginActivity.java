/*
 * Hosts the full-page login flow in one fragment container and implements TransformListener, so
 * its fragments move the flow with transform(from, to, bundle). onCreate restores saved phones and
 * country, reads location and login options from the Intent, and shows the phone fragment as the
 * root. Each fragment factory merges shared flags with the caller's bundle into the fragment
 * arguments. onFinishOrJump ends the flow: it notifies LoginStore's finish listener, sets
 * RESULT_OK and finishes, after a slide-out animation when the user type is "1".
 */
package com.didi.one.login.fullpage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.resource.AppResources;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;

public class FullPageLoginActivity extends FragmentActivity
        implements FinishOrJumpListener, TransformListener {

    // -----Defined Constants-----
    private static final String TAG = "FullPageLoginActivity";

    // login way
    public static final int LOGIN_CODE = 0;
    public static final int LOGIN_PASSWORD = 1;
    public static final int LOGIN_MULTI = 2;

    // constants for intent bundle key
    public static final String KEY_lAT = "key_lat";
    public static final String KEY_LNG = "key_lng";
    public static final String KEY_LOGIN_WAY = "key_login_way";
    public static final String KEY_AMERICAN_AVAILABLE = "key_american_available";
    public static final String KEY_IN_AMERICAN = "key_in_american";

    // -----Views-----
    private RelativeLayout mRlMain;
    private ImageView mImageBack;
    private ProgressDialog dialog;
    private View mAnimationGroup;

    // data.
    private Bundle mBundle;
    // if an American account is available
    private boolean mIsAmericanAccountAvailable = false;
    // if in American
    private boolean mIsInAmerican = false;
    private int mLoginWay = LOGIN_MULTI;
    // location coordinate of user
    private String mLat, mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the support library's saved fragment state stops old fragments from being
        // recreated, so the flow always restarts at the fresh phone fragment added below.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        SoundEngine.getInstance().initialize(this.getApplicationContext());
        setContentView(AppResources.LayoutRes.one_login_layout_a_login_full_page);

        // check if there is an American account
        mIsAmericanAccountAvailable = AmericanAccount.isAmericanAccountAvailable();
        Log.i(TAG, "[American Account state]" + String.valueOf(mIsAmericanAccountAvailable));

        // get if in American
        mIsInAmerican = AmericanAccount.isInAmerican();
        Log.i(TAG, "[Is In American state]" + String.valueOf(mIsInAmerican));

        // restore earlier login record
        PhoneUtils.loadPhonesFromPreferences(this);
        // load country
        PhoneUtils.loadCountryFromStore();
        // Without an American account the stored country is discarded. The saved phone below is
        // then looked up for the reset country.
        if (!mIsAmericanAccountAvailable) {
            PhoneUtils.resetCountry();
        }
        // restore earlier saved phone
        PhoneUtils.setSavedPhone(PhoneUtils.removeSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountry())));

        // initData fills mLat and mLng before transform builds the phone fragment from them, and
        // initView sets mImageBack before any fragment calls setBackBtnVisible.
        initData();
        initView();

        transform(-1, 2, null);

        // The dialog is needed only by onFinishOrJump, so creating it after the first fragment is
        // enough.
        initDialog();
    }

    private void initView() {
        // way back
        mImageBack = (ImageView) findViewById(AppResources.IdRes.image_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // layout
        mRlMain = (RelativeLayout) findViewById(AppResources.IdRes.rl_main);

        // animation group
        mAnimationGroup = findViewById(AppResources.IdRes.rl_animation_group);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no Intent, mLat and mLng stay null and mLoginWay keeps LOGIN_MULTI.
        if (intent != null) {
            mBundle = intent.getExtras();
            mLat = intent.getStringExtra(KEY_lAT);
            mLng = intent.getStringExtra(KEY_LNG);
            mLoginWay = intent.getIntExtra(KEY_LOGIN_WAY, LOGIN_MULTI);

            LoginStore.getInstance().put(this, "lat", mLat);
            LoginStore.getInstance().put(this, "lng", mLng);

            CoreController.setLoginBundle(mBundle);
        }
    }

    private void initDialog() {
        dialog = new ProgressDialog(this, 3);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(AppResources.StringRes.one_login_str_loading));
    }

    /**
     * Defaults are written first and extendBundle last. A key in extendBundle overrides the
     * default, so a KEY_LOGIN_WAY from the caller replaces LOGIN_CODE.
     */
    private PhoneFragment4FP getPhoneFragment(Bundle extendBundle) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_lAT, mLat);
        bundle.putString(KEY_LNG, mLng);
        bundle.putBoolean(KEY_AMERICAN_AVAILABLE, mIsAmericanAccountAvailable);
        bundle.putBoolean(KEY_IN_AMERICAN, mIsInAmerican);
        // set default login way
        bundle.putInt(KEY_LOGIN_WAY, LOGIN_CODE);

        if (extendBundle != null) {
            bundle.putAll(extendBundle);
        }
        return PhoneFragment4FP.newInstance(bundle);
    }

    /**
     * Unlike the phone fragment, the code and captcha fragments get only the two region flags plus
     * the caller's bundle, with no coordinates.
     */
    private CodeFragment4FP getCodeFragment(Bundle extendBundle) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_AMERICAN_AVAILABLE, mIsAmericanAccountAvailable);
        bundle.putBoolean(KEY_IN_AMERICAN, mIsInAmerican);

        if (extendBundle != null) {
            bundle.putAll(extendBundle);
        }
        return CodeFragment4FP.newInstance(bundle);
    }

    private CaptchaFragment4FP getCaptchaFragment(Bundle extendBundle) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_AMERICAN_AVAILABLE, mIsAmericanAccountAvailable);
        bundle.putBoolean(KEY_IN_AMERICAN, mIsInAmerican);

        if (extendBundle != null) {
            bundle.putAll(extendBundle);
        }
        return CaptchaFragment4FP.newInstance(bundle);
    }

    public void transform(int fromState, int toState) {

    }

    @Override
    public void transform(int fromState, int toState, Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // get animation
        transaction.setCustomAnimations(
                0,
                AppResources.AnimRes.one_login_anim_left_side_out,
                AppResources.AnimRes.one_login_anim_slide_back_in,
                AppResources.AnimRes.one_login_anim_slide_back_out
        );

        switch (toState) {
            // State 2 replaces the container without a back-stack entry, so it is the root that
            // back navigation ends at.
            case 2:
                transaction.replace(
                        AppResources.IdRes.fl_fragment,
                        getPhoneFragment(bundle),
                        "PhoneFragment4FP");

                break;
            // States 5 and 1 are pushed on the back stack, so Back returns to the fragment they
            // replaced. Any other state reaches default and commits an empty transaction.
            case 5:
                transaction.replace(
                        AppResources.IdRes.fl_fragment,
                        getCaptchaFragment(bundle),
                        CaptchaFragment4FP.TAG);
                transaction.addToBackStack(null);
                break;
            case 1:
                transaction.replace(
                        AppResources.IdRes.fl_fragment,
                        getCodeFragment(bundle),
                        "CodeFragment4FP");
                transaction.addToBackStack(null);
                break;
            default:
                break;
        }

        // Allowing state loss lets a transform posted from an async callback commit after
        // onSaveInstanceState without an exception. The transaction may then be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFinishOrJump() {
        boolean first = false;
        final LoginFinishListener finishListener = LoginStore.getInstance().getLoginFinishListener();
        String type = LoginStore.getUserType();
        // User type "1" finishes only after the slide-out ends. Every other type shows the loading
        // dialog and finishes at once, and the first flag makes sure exactly one of the two paths
        // runs.
        if (type.equals("1")) {
            first = true;
            Animation anim = AnimationUtils.loadAnimation(
                    FullPageLoginActivity.this, AppResources.AnimRes.one_login_anim_left_side_out);
            // Fill-after keeps the group at its off-screen end position until finish takes effect,
            // so it does not jump back.
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (finishListener != null) {
                        finishListener.onFinish(FullPageLoginActivity.this);
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAnimationGroup.startAnimation(anim);
        }
        if (!first) {
            dialog.show();
            if (finishListener != null) {
                finishListener.onFinish(FullPageLoginActivity.this);
            }
            setResult(Activity.RESULT_OK);
            FullPageLoginActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // A dialog still showing when the activity stops, for example after onFinishOrJump, is
            // dismissed here. Any exception from this is caught and printed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.d(TAG, "test");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding uses GONE, which also frees the button's layout space. The null check covers calls
     * made before initView.
     */
    public void setBackBtnVisible(boolean isVisible) {
        if (mImageBack != null) {
            if (isVisible) {
                mImageBack.setVisibility(View.VISIBLE);
            } else {
                mImageBack.setVisibility(View.GONE);
            }
        }
    }
}
