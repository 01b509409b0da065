/*
 * Verifies a driver by phone number plus ID-card number. auth() strips spaces from both fields and
 * checks them with checkInvalid. It then keeps the phone with PhoneUtils.setSavedPhone and the ID
 * card with LoginCache.setToken, and calls the base class's identityAuth4Driver. authResult
 * branches on the reply's errno: -428 requests an SMS code and, when that request answers, moves
 * the host activity on through TransformListener.transform with VERITY_IDENTITY_FOR_DRIVER. Any
 * other reply shows its error. IdentityFocusListener shares the underline views with onCreateView
 * and recolours the one under the focused field.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.one.login.CoreController;
import com.didi.one.login.TransformListener;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.base.IdentityAuthBaseFragment;
import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.LoginCache;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;

/**
 * 司机端手机号 + 身份证验证页面
 */
public class IdentityAuthFragment4Driver extends IdentityAuthBaseFragment {
    /**
     * Underlines under the phone and ID-card fields, found in onCreateView and recoloured by
     * IdentityFocusListener.
     */
    private View mLine1;
    private View mLine2;

    /**
     * Returns true when the input passes and false otherwise, with one error toast for the first
     * failing rule: empty phone, empty ID card, then phone format. The phone must pass
     * PhoneNumberValidator and be exactly 11 characters, so a 10-digit entry fails. The ID card is
     * only checked for emptiness.
     */
    private boolean checkInvalid(String phone, String idCard) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_empty);
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_identity_empty);
            return false;
        }
        if (!PhoneNumberValidator.isValidPhone(phone) || phone.length() != 11){
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_idcard_error);
            return false;
        }
        return true;
    }

    @Override
    protected void auth() {
        // Trims, then removes every inner space, so "123 4567 8901" becomes the 11-character
        // "12345678901" that checkInvalid requires.
        String phone = mPhoneEditText.getText().toString().trim().replaceAll(" ", "");
        String idCard = mIdCardEditText.getText().toString().trim().replace(" ", "");

        // The saves and the request run only after every check passes, so nothing is stored for
        // rejected input.
        boolean valid = checkInvalid(phone, idCard);
        if (valid) {
            PhoneUtils.setSavedPhone(phone);
            LoginCache.setToken(idCard);
            identityAuth4Driver(phone, idCard);
        }
    }

    @Override
    protected void authResult(ResponseInfo info) {
        // Only -428 is handled specially: it starts an SMS code request and leaves the loading
        // dialog up until that request calls back. Every other errno dismisses the dialog and
        // shows the server's error text.
        switch (Integer.valueOf(info.getErrno())) {
            case -428:
                CoreController.fetchSmsCode(mContext, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), false, new CoreController.SmsCodeCallback() {
                    @Override
                    public void onSuccess(ResponseInfo info) {
                        // Dismissed before the attachment check, so the dialog closes even when
                        // the fragment has left its activity and nothing else runs.
                        LoadingDialog.dismiss();
                        // A missing errno becomes -101, which matches no case, so it takes the
                        // default branch.
                        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                        // The callback can arrive after the fragment was detached; this check
                        // keeps getString and transform from running then.
                        if (isAdded() && getActivity() instanceof TransformListener) {
                            TransformListener listener = (TransformListener) getActivity();
                            Bundle data;
                            switch (errno) {
                                // Every branch tags the bundle with VERITY_IDENTITY_FOR_DRIVER,
                                // and all but 1003 call transform(6, 1, ...).
                                case 0:
                                    ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_send_already);
                                    data = new Bundle();
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                    listener.transform(6, 1, data);
                                    break;
                                // Asks the next page to offer the voice option. When the server
                                // sent no text, the local voice-check string is written into info
                                // first, so key_voice_tip is never empty.
                                case 1002:
                                    data = new Bundle();
                                    data.putBoolean("key_show_voice", true);
                                    if (TextUtils.isEmpty(info.getError())){
                                        String voiceTip = getString(AppResources.StringRes.one_login_str_didi_voice_check);
                                        info.setError(voiceTip);
                                    }
                                    data.putString("key_voice_tip", info.getError());
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                    listener.transform(6, 1, data);
                                    break;
                                // The only branch calling transform(6, 5, ...), and it carries
                                // key_next_state 1.
                                case 1003:
                                    data = new Bundle();
                                    data.putInt("key_next_state", 1);
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                    listener.transform(6, 5, data);
                                    break;
                                // Same transform as case 0, but instead of the sent toast it shows
                                // the server's message, if there is one.
                                case -321:
                                    data = new Bundle();
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                    listener.transform(6, 1, data);
                                    if (!TextUtils.isEmpty(info.getError())) {
                                        ToastHelper.showInfo(mContext, info.getError());
                                    }
                                    break;
                                default:
                                    // 其他失败情况都算作本次验证码获取失败(包括未验证成功)
                                    data = new Bundle();
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                    listener.transform(6, 1, data);
                                    if (!TextUtils.isEmpty(info.getError())) {
                                        ToastHelper.showInfo(mContext, info.getError());
                                    }
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        LoadingDialog.dismiss();
                    }
                });
                break;
            default:
                LoadingDialog.dismiss();
                ToastHelper.showError(mContext, info.getError());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_verify_id_full_page_driver, container, false);

        // Passes the ids of the phone field, ID-card field and verify button to the base setup.
        // mPhoneEditText and mIdCardEditText are used right after this call.
        initBaseView(view,
                AppResources.IdRes.actv_phone_number,
                AppResources.IdRes.tv_id_card,
                AppResources.IdRes.tv_verify);

        mLine1 = view.findViewById(AppResources.IdRes.line1);
        mLine2 = view.findViewById(AppResources.IdRes.line2);

        // One listener instance serves both fields and tells them apart by view id.
        IdentityFocusListener listener = new IdentityFocusListener();
        mPhoneEditText.setOnFocusChangeListener(listener);
        mIdCardEditText.setOnFocusChangeListener(listener);

        ImageView iv_back = (ImageView) view.findViewById(AppResources.IdRes.image_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After detach getActivity() returns null, so this guard keeps a late click from
                // calling onBackPressed on it.
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pre-fills a phone passed under key_special_phone, the key
        // PasswordLoginFragment4Driver.forgetPwd fills.
        Bundle args = getArguments();
        if (args != null) {
            String phone = args.getString("key_special_phone");
            if (!TextUtils.isEmpty(phone)) {
                mPhoneEditText.setText(phone);
            }
        }

        // Posted so the cursor move runs later on the UI queue, placing the cursor at the end of
        // any pre-filled text.
        mPhoneEditText.post(new Runnable() {
            @Override
            public void run() {
                mPhoneEditText.setSelection(mPhoneEditText.length());
            }
        });

        // With a phone already present, focus and keyboard go to the ID-card field; otherwise they
        // go to the phone field.
        if (mPhoneEditText.length() > 0) {
            mIdCardEditText.requestFocus();
            PhoneNumberValidator.showSoftInput(mContext, mIdCardEditText);
        } else {
            mPhoneEditText.requestFocus();
            PhoneNumberValidator.showSoftInput(mContext, mPhoneEditText);
        }
    }


    /**
     * Gives the focused field's underline the cursor colour and returns it to light grey when
     * focus is lost. Views with other ids are ignored.
     */
    private class IdentityFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == AppResources.IdRes.actv_phone_number) {
                if (hasFocus) {
                    mLine1.setBackgroundResource(AppResources.ColorRes.one_login_color_text_cursor);
                } else {
                    mLine1.setBackgroundResource(AppResources.ColorRes.one_login_color_light_s_gray);
                }
            } else if (view.getId() == AppResources.IdRes.tv_id_card) {
                if (hasFocus) {
                    mLine2.setBackgroundResource(AppResources.ColorRes.one_login_color_text_cursor);
                } else {
                    mLine2.setBackgroundResource(AppResources.ColorRes.one_login_color_light_s_gray);
                }
            }
        }

    }
}
