/*
 * Collects a new password, checks it locally, and sends it to the server RSA-encrypted. onCreate
 * caches the host activity, its callback interfaces and the lat, lng and bundle arguments.
 * onCreateView wires the password field, the show/hide toggle and the Next button. A text watcher
 * keeps Next enabled only while LoginConfig accepts the text. Pressing Next starts the inline dot
 * animation and calls setPassword. setPassword fetches a public key, encrypts the password with
 * it, and then submits it. Every failure path stops the animation so the user can retry, while
 * success hands control to the host's finish-or-jump callback.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.LoginConfig;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.RsaEncryptor;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class CardPasswordSetFragment extends Fragment {
    public static final String TAG = "CardPasswordSetFragment";
    protected Context mApplicationContext;
    protected Activity mActivity;
    protected CardLoginView mLoginView;
    protected TransformListener mFragmentSwitcher;
    protected FinishOrJumpListener mFinishOrJumpListener;
    private View mLine;
    private TextView mNextTextView;
    private EditText mPassWordEditText;
    private ImageView mPasswordBtn;
    /**
     * Tracks whether the password is shown in plain text; flipped only by
     * PasswordVisibilityClickListener.
     */
    private boolean mIsPasswordShow = false;

    /**
     * mLat and mLng come from the arguments and are forwarded unchanged to both the key request
     * and the set-password request; they remain null when no arguments were given.
     */
    private String mLat;
    private String mLng;
    private Bundle mData;
    private View mLoadingView;
    private View mLoadingContainer;
    /**
     * Cast from the loading view's background in onCreateView, so that background must be an
     * AnimationDrawable; started in showProgress and stopped in hideProgress.
     */
    private AnimationDrawable mLoadingAnimation;

    public CardPasswordSetFragment() {
    }

    /**
     * Callback fields stay null when the activity does not implement the matching interface; each
     * later use checks for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this.getActivity();
        mApplicationContext = mActivity.getApplicationContext();
        if (mActivity instanceof TransformListener) {
            mFragmentSwitcher = (TransformListener) mActivity;
        }
        if (mActivity instanceof FinishOrJumpListener) {
            mFinishOrJumpListener = (FinishOrJumpListener) mActivity;
        }
        if (mActivity instanceof CardLoginView) {
            mLoginView = (CardLoginView)mActivity;
        }

        // 获取传递值
        Bundle bundle = this.getArguments();
        // Without an arguments bundle the three fields keep their null defaults rather than
        // failing here.
        if (bundle != null) {
            mLat = bundle.getString("key_lat");
            mLng = bundle.getString("key_lng");
            mData = bundle.getBundle("key_bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_card_password_set, container, false);
        mLine = view.findViewById(AppResources.IdRes.login_line);
        mNextTextView = (TextView) view.findViewById(AppResources.IdRes.submit);
        mPassWordEditText = (EditText) view.findViewById(AppResources.IdRes.login_phone_password);
        mPassWordEditText.addTextChangedListener(new PasswordTextWatcher());
        // Installs a callback whose onCreateActionMode returns false, which aborts the text
        // selection action mode, so no copy, cut or paste menu appears for the password.
        mPassWordEditText.setCustomSelectionActionModeCallback(new ActionModeCallback());

        mPassWordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
            }
        });

        // Disabled until the watcher sees text that passes LoginConfig.isValidPassword.
        mNextTextView.setEnabled(false);

        mNextTextView.setOnClickListener(new NextClickListener());

        mPasswordBtn = (ImageView) view.findViewById(AppResources.IdRes.login_showPassWord_btn);

        mPasswordBtn.setOnClickListener(new PasswordVisibilityClickListener());

        // Sets the initial state of the show/hide button; afterwards the watcher hides it whenever
        // the field becomes empty.
        mPasswordBtn.setVisibility(TextUtils.isEmpty(mPassWordEditText.getText()) ?
                View.INVISIBLE : View.VISIBLE);

        mLoadingContainer = view.findViewById(AppResources.IdRes.one_login_dot_loading_container);
        mLoadingView = view.findViewById(AppResources.IdRes.dot_loading);
        // Keeps the drawable so showProgress and hideProgress can start and stop the dot animation
        // without looking it up again.
        mLoadingAnimation = (AnimationDrawable) mLoadingView.getBackground();
        mPassWordEditText.requestFocus();

        return view;
    }

    /**
     * Only afterTextChanged does work: it re-evaluates the Next button and the show/hide button
     * after every edit.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enablement follows validity on each change, so deleting a character that makes the
            // password invalid disables Next again.
            if (LoginConfig.isValidPassword(s.toString())) {
                mNextTextView.setEnabled(true);
            } else {
                mNextTextView.setEnabled(false);
            }

            mPasswordBtn.setVisibility(TextUtils.isEmpty(s)
                    ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 显示密码
    class PasswordVisibilityClickListener implements View.OnClickListener {

        /**
         * Both branches save the caret position and restore it after swapping the transformation
         * method, so toggling does not move the cursor. A tracking event is recorded only when the
         * password is revealed.
         */
        @Override
        public void onClick(View v) {
            if (mIsPasswordShow) { // 隐藏密码
                int index = mPassWordEditText.getSelectionEnd();
                mPassWordEditText.setTransformationMethod(new PasswordTransformationMethod());
                mPassWordEditText.setSelection(index);
                mPasswordBtn.setImageResource(AppResources.DrawableRes
                        .one_login_img_card_icon_login_password_hide_3x);
                mIsPasswordShow = false;
            } else {
                int index = mPassWordEditText.getSelectionEnd();
                // A null transformation method shows the characters as typed.
                mPassWordEditText.setTransformationMethod(null);
                mPassWordEditText.setSelection(index);
                mPasswordBtn.setImageResource(AppResources.DrawableRes
                        .one_login_img_card_icon_login_password_display_3x);
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");
                mIsPasswordShow = true;
            }
        }
    }

    // 下一步操作
    class NextClickListener implements View.OnClickListener {
        /**
         * Records a tracking event, then validates again at click time. If the password is
         * invalid, the host shows the error pop-up and no request is made. Otherwise the pop-up is
         * hidden and the request starts with the inline loading animation.
         */
        @Override
        public void onClick(View v) {
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            String password = mPassWordEditText.getText().toString(); // 原密码

            if (!LoginConfig.isValidPassword(password)) {
                if (mLoginView != null) {
                    mLoginView.showPopErr(mApplicationContext.getString(
                            AppResources.StringRes.one_login_str_pw_err));
                }
            } else {
                // 设置密码
                showProgress();
                if (mLoginView != null) {
                    mLoginView.hidePopErr();
                }
                // The argument bundle is passed as data but setPassword does not read it; only
                // context, lat, lng and the raw password drive the requests.
                setPassword(mApplicationContext, mLat, mLng, mData, password); // 设置密码
            }
        }
    }

    // 显示加载
    private void showProgress() {
        // setClickable(false) blocks repeat taps while a request is in flight, separately from the
        // enabled state set by the watcher.
        mNextTextView.setClickable(false);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingAnimation.start();
    }

    // 隐藏加载
    private void hideProgress() {
        // Called on every failure path so Next becomes tappable again; the success path never
        // calls it and leaves Next blocked while the host finishes or jumps.
        mNextTextView.setClickable(true);
        mLoadingAnimation.stop();
        mLoadingContainer.setVisibility(View.INVISIBLE);
    }

    // 设置密码
    private void setPassword(final Context context, final String lat,
                             final String lng, Bundle data, final String password) {
        // countryCode is 1 when isInAmerican() holds and 86 otherwise. kind is a final copy so the
        // nested set-password callback can capture it.
        int countryCode = AmericanAccount.isInAmerican() ? 1 : 86;
        final int kind = countryCode;

        // The first of two chained requests: the set-password call is made only from inside this
        // callback, after a public key arrives with errno 0.
        LoginStore.getInstance().fetchPublicKey(context, PhoneUtils.getSavedPhone(), lat, lng,
                0, PhoneUtils.getCountry().getCountryCode(),countryCode, new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo result) {
                        // Integer.valueOf parses the server's errno string, and only 0 counts as
                        // success.
                        int errorCode = Integer.valueOf(result.getErrno());
                        switch (errorCode) {
                            case 0:
                                String pubKey = result.getPubkey();
                                String rsakey = result.getRsakey();
                                // Both keys are saved in LoginStore under "pubkey" and "rsakey"
                                // before encryption is attempted, so they persist even if
                                // encryption then fails.
                                LoginStore.getInstance().put(context,
                                        "pubkey", pubKey);
                                LoginStore.getInstance().put(context,
                                        "rsakey", rsakey);

                                String newPassword;

                                // If encryption throws, the exception is logged, a send-failed
                                // toast is shown and progress is hidden, and the set-password
                                // request is never sent.
                                try {
                                    newPassword = RsaEncryptor.encrypt(pubKey, password);
                                } catch (Exception ex) {
                                    Log.d(TAG, ex.getMessage(), ex);
                                    LoadingDialog.dismiss();
                                    ToastHelper.showError(mApplicationContext,
                                            AppResources.StringRes.one_login_str_send_faild);
                                    hideProgress();
                                    return;
                                }
                                // Sends the encrypted password together with rsakey from the same
                                // key response, plus the saved phone, location and both country
                                // values.
                                LoginStore.getInstance().setPassword(context,
                                        PhoneUtils.getSavedPhone(), newPassword, rsakey, lat, lng, 0,PhoneUtils.getCountry().getCountryCode(),kind, new ResultCallback<ResponseInfo>() {
                                            @Override
                                            public void onSuccess(ResponseInfo result) {
                                                int errorCode = Integer.valueOf(result.getErrno());
                                                switch (errorCode) {
                                                    // On success the host's onFinishOrJump is called, if
                                                    // the activity implements FinishOrJumpListener,
                                                    // after the success toast.
                                                    case 0:
                                                        LoadingDialog.dismiss();
                                                        ToastHelper.showSuccess(mApplicationContext, context
                                                                .getString(AppResources.StringRes
                                                                        .one_login_str_setpw_suc));
                                                        if (mFinishOrJumpListener != null) {
                                                            mFinishOrJumpListener.onFinishOrJump();
                                                        }
                                                        break;
                                                    // A non-zero errno shows the server's own error text
                                                    // and re-enables Next for another try.
                                                    default:
                                                        LoadingDialog.dismiss();
                                                        ToastHelper.showError(mApplicationContext, result.getError());
                                                        hideProgress();
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable reason) {
                                                LoadingDialog.dismiss();
                                                ToastHelper.showError(mApplicationContext,
                                                        AppResources.StringRes.one_login_str_send_faild);
                                                hideProgress();
                                            }

                                        });
                                break;
                            // A non-zero errno from the key request stops the chain before any
                            // encryption happens.
                            default:
                                LoadingDialog.dismiss();
                                ToastHelper.showError(mApplicationContext, result.getError());
                                hideProgress();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable reason) {
                        LoadingDialog.dismiss();
                        ToastHelper.showError(mApplicationContext,
                                AppResources.StringRes.one_login_str_send_faild);
                        hideProgress();
                    }

                });
    }

    /**
     * Returning false from every callback means the selection action mode never starts and no menu
     * items are offered.
     */
    class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // False here cancels creation of the action mode entirely.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }


}
