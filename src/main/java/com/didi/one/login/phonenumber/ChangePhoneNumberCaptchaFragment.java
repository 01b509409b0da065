/*
 * Collects an image captcha typed across four EditTexts and sends it to LoginStore for the current
 * phone. One shared text watcher, focus listener and key listener move focus between the boxes and
 * tint them. Once all four boxes hold text, startVerifyIfNeeded sends the code, and isVerify stops
 * a second request from starting while one is pending. On success the fragment swaps itself for
 * ChangePhoneNumberCodeFragment in the host ChangePhoneNumberActivity; on failure it shows an
 * error and either fetches a new image or clears the boxes. While attached it turns off the
 * activity's back handling.
 */
package com.didi.one.login.phonenumber;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.res.AppResources;
import com.didi.one.login.location.GeoInfo;
import com.didi.one.login.location.Locator;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ToastHelper;

/**
 * @class ChangePhoneNumberCaptchaFragment
 * @function 填写图片验证码页面
 */
public class ChangePhoneNumberCaptchaFragment extends Fragment {
    private EditText mCaptchaCode1;
    private EditText mCaptchaCode2;
    private EditText mCaptchaCode3;
    private EditText mCaptchaCode4;
    private TextView mErrorTxt = null;
    private CaptchaImageView captchaImageView;
    /**
     * Set to true when a verification starts and cleared by clearCode's posted reset or by an
     * early return in startVerify. While true, it blocks new requests and the watcher's
     * error-hiding.
     */
    private boolean isVerify = false;

    /**
     * 键盘监听事件
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText editText = (EditText) v;
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    moveToForward(editText);
                }
            }
            return false;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Turns off back in the host activity; it is turned on again only after the captcha is
        // accepted.
        if (getActivity() != null && getActivity() instanceof ChangePhoneNumberActivity) {
            ((ChangePhoneNumberActivity) getActivity()).canBackPress = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_change_phonenumber_captcha, container, false);
        view.findViewById(AppResources.IdRes.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole activity without setting a result.
                getActivity().finish();
            }
        });
        mErrorTxt = (TextView) view.findViewById(AppResources.IdRes.txt_err_pop);

        //输入框设置
        mCaptchaCode1 = (EditText) view.findViewById(AppResources.IdRes.captcha_code_1);
        mCaptchaCode2 = (EditText) view.findViewById(AppResources.IdRes.captcha_code_2);
        mCaptchaCode3 = (EditText) view.findViewById(AppResources.IdRes.captcha_code_3);
        mCaptchaCode4 = (EditText) view.findViewById(AppResources.IdRes.captcha_code_4);

        //获得焦点的改变
        CodeFocusChangeListener codeFocusChangeListener = new CodeFocusChangeListener();
        mCaptchaCode1.setOnFocusChangeListener(codeFocusChangeListener);
        mCaptchaCode2.setOnFocusChangeListener(codeFocusChangeListener);
        mCaptchaCode3.setOnFocusChangeListener(codeFocusChangeListener);
        mCaptchaCode4.setOnFocusChangeListener(codeFocusChangeListener);

        //监听输入框的改变
        CodeTextWatcher codeTextWatcher = new CodeTextWatcher();
        mCaptchaCode1.addTextChangedListener(codeTextWatcher);
        mCaptchaCode2.addTextChangedListener(codeTextWatcher);
        mCaptchaCode3.addTextChangedListener(codeTextWatcher);
        mCaptchaCode4.addTextChangedListener(codeTextWatcher);

        //键盘监听事件
        mCaptchaCode1.setOnKeyListener(keyListener);
        mCaptchaCode2.setOnKeyListener(keyListener);
        mCaptchaCode3.setOnKeyListener(keyListener);
        mCaptchaCode4.setOnKeyListener(keyListener);

        // Sets the current phone on the image view before requesting the first image; a refresh
        // reported through mRefreshListener clears the boxes.
        captchaImageView = (CaptchaImageView) view.findViewById(AppResources.IdRes.captcha_image);
        captchaImageView.showRefresh();
        captchaImageView.setPhone(PhoneUtils.getCurrentPhone());
        captchaImageView.getCaptcha();
        captchaImageView.setRefreshListener(mRefreshListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus goes to the first box once the views exist, which also opens the soft keyboard
        // through CodeFocusChangeListener.
        mCaptchaCode1.requestFocus();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the captcha image's bitmap along with the view.
        captchaImageView.recycleBitmap();
    }

    /**
     * 验证码输入框焦点变化的监听
     */
    class CodeFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (isAdded()) {
                EditText codeEditText = (EditText) v;
                if (hasFocus) {
                    codeEditText.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_orange_box_nor);
                    if (isAdded()) {
                        PhoneNumberValidator.showSoftInput(getActivity(), codeEditText);
                    }
                } else {
                    if (!TextUtils.isEmpty(codeEditText.getText())) {
                        codeEditText.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_orange_box_nor);
                    } else {
                        codeEditText.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
                    }
                }
            }
        }
    }

    /**
     * 验证码输入框是否输入完成
     */
    class CodeTextWatcher implements TextWatcher {
        /**
         * Despite its name, true when the edit replaced no characters, that is when text was
         * typed, and false when characters were removed.
         */
        boolean deleting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            deleting = before == 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the error while a new, partial code is being typed, unless a verification is
            // still in flight.
            if (!isVerify && !TextUtils.isEmpty(getCaptchaCode()) && getCaptchaCode().length() != 4) {
                if (mErrorTxt != null) {
                    mErrorTxt.setVisibility(View.INVISIBLE);
                }
            }
            boolean code1Ready = mCaptchaCode1.isFocused();
            boolean code2Ready = mCaptchaCode2.isFocused();
            boolean code3Ready = mCaptchaCode3.isFocused();
            boolean code4Ready = mCaptchaCode4.isFocused();

            // Typing (deleting true) moves focus forward and removing text moves it back, with no
            // move past the first or last box. For example, typing a digit into box 2 gives before
            // 0, so focus goes to box 3; clearing box 3 gives before 1, so focus goes to box 2.
            if (code1Ready) {
                if (deleting) {
                    mCaptchaCode2.requestFocus();
                }
            } else if (code2Ready) {
                if (deleting) {
                    mCaptchaCode3.requestFocus();
                } else {
                    mCaptchaCode1.requestFocus();
                }
            } else if (code3Ready) {
                if (deleting) {
                    mCaptchaCode4.requestFocus();
                } else {
                    mCaptchaCode2.requestFocus();
                }
            } else if (code4Ready) {
                if (!deleting) {
                    mCaptchaCode3.requestFocus();
                }
            }
            // Checked after every change, so filling the last empty box starts verification
            // without a submit button.
            startVerifyIfNeeded();
        }
    }


    /**
     * 清除已输入的验证码
     */
    private void clearCode() {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mCaptchaCode1.setText("");
                    mCaptchaCode2.setText("");
                    mCaptchaCode3.setText("");
                    mCaptchaCode4.setText("");

                    //重置输入框背景
                    mCaptchaCode1.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
                    mCaptchaCode2.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
                    mCaptchaCode3.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
                    mCaptchaCode4.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);

                    mCaptchaCode1.requestFocus();
                }

                isVerify = false;
            }
        });
    }

    /**
     * Joins the boxes in order, so empty boxes simply drop out: "a", "b", "", "d" give "abd".
     */
    private String getCaptchaCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(mCaptchaCode1.getText().toString());
        sb.append(mCaptchaCode2.getText().toString());
        sb.append(mCaptchaCode3.getText().toString());
        sb.append(mCaptchaCode4.getText().toString());
        return sb.toString();
    }

    private boolean isCodeReady(EditText edit) {
        return !TextUtils.isEmpty(edit.getText().toString());
    }

    /**
     * 向前移动
     */
    private void moveToForward(EditText editText) {
        if (editText == mCaptchaCode4) {
            mCaptchaCode3.requestFocus();
        } else if (editText == mCaptchaCode3) {
            mCaptchaCode2.requestFocus();
        } else if (editText == mCaptchaCode2) {
            mCaptchaCode1.requestFocus();
        }
    }

    /**
     * 启动图片验证码的验证
     */
    private void startVerify() {
        boolean isNetworkAvailable = AppVersionHelper.isNetworkAvailable(getActivity());
        // Without a network, isVerify is cleared so the next edit can retry.
        if (!isNetworkAvailable) {
            ToastHelper.showInfo(getActivity(), AppResources.StringRes.one_login_str_net_work_fail);
            isVerify = false;
            return;
        }
        final String captchaCode = getCaptchaCode();
        if (TextUtils.isEmpty(captchaCode)) {
            ToastHelper.showError(getActivity(), AppResources.StringRes.one_login_str_code_complete);
            return;
        }
        final ChangePhoneNumberActivity activity = (ChangePhoneNumberActivity) getActivity();
        if (activity == null) {
            isVerify = false;
            return;
        }
        LoadingDialog.show(activity, getString(AppResources.StringRes.one_login_str_captcha_verifying), false);

        // Coordinates default to 0 when the activity has no Locator or it returns no GeoInfo, and
        // they are sent as strings such as "0.0".
        double lat = 0;
        double lng = 0;
        Locator locator = ((ChangePhoneNumberActivity) getActivity()).locator;
        GeoInfo geoInfo = null;
        if (locator != null) {
            geoInfo = locator.getGeoInfo();
        }
        if (geoInfo != null) {
            lat = geoInfo.lat;
            lng = geoInfo.lng;
        }
        LoginStore.getInstance().verifyCaptcha(getActivity(), captchaCode, PhoneUtils.getCurrentPhone(),
                String.valueOf(lat), String.valueOf(lng), true, "+86", 86, CaptchaVerifyParam.TYPE_CHANGE_PHONE_NUMBER,
                new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        if (isAdded()) {
                            // errno must be a numeric string, since parseInt throws otherwise; 0
                            // is taken as the captcha being accepted.
                            int errono = Integer.parseInt(responseInfo.getErrno());
                            LoadingDialog.dismiss();
                            if (errono == 0) {
                                ToastHelper.showInfo(activity, AppResources.StringRes.one_login_str_send_already);

                                // Turns back handling on again before leaving; addFragment puts
                                // the code fragment on the back stack.
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity) getActivity()).canBackPress = true;
                                    ((ChangePhoneNumberActivity) getActivity()).removeFragment(ChangePhoneNumberCaptchaFragment.this);
                                    ((ChangePhoneNumberActivity) getActivity()).addFragment(new ChangePhoneNumberCodeFragment());
                                }
                            } else {
                                mErrorTxt.setVisibility(View.VISIBLE);
                                // A rejected code shows the error and requests a new captcha
                                // image.
                                captchaImageView.getCaptcha();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (isAdded()) {
                            // A failed request empties the boxes; because clearCode runs its reset
                            // later, the error made visible next stays shown.
                            clearCode();
                            mErrorTxt.setVisibility(View.VISIBLE);
                            LoadingDialog.dismiss();
                            ToastHelper.showError(activity, AppResources.StringRes.one_login_str_net_work_fail);
                        }
                    }
                });

    }

    /**
     * Runs only when all four boxes hold text, and isVerify lets it start at most one request
     * until that flag is cleared.
     */
    private void startVerifyIfNeeded() {
        if (!isCodeReady(mCaptchaCode1) ||
                !isCodeReady(mCaptchaCode2) ||
                !isCodeReady(mCaptchaCode3) ||
                !isCodeReady(mCaptchaCode4)) {
            return;
        }
        if (!isVerify) {
            isVerify = true;
            startVerify();
        }
    }

    /**
     * Clears the typed characters whenever the captcha image view reports a refresh, since they
     * were entered for the old image.
     */
    private CaptchaImageView.RefreshListener mRefreshListener = new CaptchaImageView.RefreshListener() {
        @Override
        public void onRefresh() {
            clearCode();
        }
    };
}
