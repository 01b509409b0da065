/*
 * Drives the driver's full-page verification-code screen. It shows the saved phone number, sends
 * the entered code for one of three verification types, and routes the result. verification picks
 * the request by type, and verifyResult runs after the base class has handled the response. On
 * success, an optional further-auth listener from LoginStore runs first. Only then does the
 * hosting activity either switch to the set-password step through TransformListener or end the
 * flow through FinishOrJumpListener. Failures dismiss the loading dialog, clear the input or the
 * stored tokens, and show a toast.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.phone.LoginCache;
import com.didi.one.login.phone.LoginConfig;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.FurtherAuthCallback;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class CodeFragment4Driver extends CodeBaseFragment {
    /**
     * Driver login parameters, read once from the fragment arguments in onCreate. The field stays
     * null when no arguments were supplied.
     */
    private DriverLoginParam mParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParam = (DriverLoginParam) bundle.getSerializable("key_driver_login_param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_code_full_page_driver, container, false);
        initBaseView(root, AppResources.IdRes.code_input, AppResources.IdRes.login_retry, AppResources.IdRes.login_code_not_received);
        ((TextView) root.findViewById(AppResources.IdRes.tv_phone)).setText(PhoneUtils.formatPhone(PhoneUtils.getSavedPhone()));
        ((ImageView) root.findViewById(AppResources.IdRes.image_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this guard, getActivity() could be null for a click that arrives after
                // the fragment is detached.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    EventTracker.trackEvent("tone_d_x_fulltext_back_ck");
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus is requested through post, so it runs after the current pass over the newly
        // created view rather than inside onViewCreated.
        mCodeInputView.post(new Runnable() {
            @Override
            public void run() {
                mCodeInputView.setFocus(1);
            }
        });
    }

    @Override
    protected void verification(String code, VerificationType verificationType) {
        // The password path sends the code and password held in LoginConfig together with the code
        // the user just typed.
        if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
            verifyPasswordForDriver(LoginConfig.getCode(), LoginConfig.getPassword(), code);
        } else if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            // Identity verification needs the cached token. When the token is empty, no request is
            // sent and the user sees nothing.
            String accountId = LoginCache.getToken();
            if (!TextUtils.isEmpty(accountId)) {
                verifyIdentityForDriver(accountId, code);
            }
        }
    }

    @Override
    protected void verifyResult(ResponseInfo responseInfo, final VerificationType verificationType) {
        // The base class handles the response first; the branches below add the driver-specific
        // routing and tracking.
        super.verifyResult(responseInfo, verificationType);
        // Stays -1 unless mType is one of the two driver types, in which case it becomes 1 or 2
        // for the tracking event.
        int verifyType = -1;
        if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            // The errno is read as an int. Only 0 takes the success branch; every other value
            // falls to default.
            int code = Integer.valueOf(responseInfo.getErrno());
            switch (code) {
                case 0:
                    // With a further-auth listener, success is reported only inside its callback.
                    // Without one, the same success handling runs directly in the else branch.
                    FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
                    if (furtherAuthListener != null) {
                        furtherAuthListener.onFurtherAuth(LoginStore.getToken(), new FurtherAuthCallback() {
                            @Override
                            public void onSuccess() {
                                // The loading dialog is dismissed only when the callback arrives,
                                // so it stays up while the further auth is pending.
                                LoadingDialog.dismiss();
                                ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_login_success);
                                if (isAdded()) {
                                    // After identity verification, a pop value of "1" moves the
                                    // activity from step 1 to step 4, the set-password screen.
                                    // Every other case ends the login flow.
                                    if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER && "1".equals(LoginStore.getPop())) {//需要设置密码
                                        if (getActivity() instanceof TransformListener) {
                                            ((TransformListener) getActivity()).transform(1, 4, null);
                                        }
                                    } else {
                                        if (getActivity() instanceof FinishOrJumpListener) {
                                            ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(final int errno, final String error) {
                                LoadingDialog.dismiss();
                                // Stored tokens and account ids are cleared, so a rejected further
                                // auth leaves no login state behind.
                                LoginStore.getInstance().clearTokens();
                                LoginStore.getInstance().clearAccountIds();
                                // Falls back to the generic failure string when the callback gives
                                // no message.
                                if (!TextUtils.isEmpty(error)) {
                                    ToastHelper.showError(mContext, error);
                                } else {
                                    ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_login_fail);
                                }
                            }
                        });
                    } else {
                        LoadingDialog.dismiss();
                        ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_login_success);
                        if (isAdded()) {
                            if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER && "1".equals(LoginStore.getPop())) {//需要设置密码
                                if (getActivity() instanceof TransformListener) {
                                    ((TransformListener) getActivity()).transform(1, 4, null);
                                }
                            } else {
                                if (getActivity() instanceof FinishOrJumpListener) {
                                    ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                                }
                            }
                        }
                    }
                    break;
                default:
                    LoadingDialog.dismiss();
                    // The wrong code is cleared so the user can type again, and the server's error
                    // text is shown as given.
                    mCodeInputView.clearInput();
                    ToastHelper.showError(mContext, responseInfo.getError());
                    break;
            }
            // Computed after the switch, so the event reflects only the server errno: errno 0
            // gives status 1 and any other errno gives 2. The value is fixed before any
            // further-auth callback result.
            int status = code == 0 ? 1 : 2;
            // from is taken from the base-class field mType, not from the verificationType
            // argument. For example, mType VERITY_IDENTITY_FOR_DRIVER gives from 2.
            if (mType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
                verifyType = 1;
            } else if (mType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                verifyType = 2;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("from", verifyType);
            EventTracker.trackEvent("tone_d_x_fulltext_callback_ck", params);
        } else if (verificationType == VerificationType.VERIFY_SERVER_CODE) {
            FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
            if (furtherAuthListener != null) {
                furtherAuthListener.onFurtherAuth(LoginStore.getToken(), new FurtherAuthCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialog.dismiss();
                        ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_login_success);
                        if (isAdded()) {
                            // The keyboard is hidden from the code input before the activity is
                            // asked to finish.
                            PhoneNumberValidator.hideKeyboard(getActivity(), mCodeInputView);
                            if (getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }
                    }

                    @Override
                    public void onFailure(final int errno, final String error) {
                        LoadingDialog.dismiss();
                        LoginStore.getInstance().clearTokens();
                        LoginStore.getInstance().clearAccountIds();
                        if (!TextUtils.isEmpty(error)) {
                            ToastHelper.showError(mContext, error);
                        } else {
                            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_login_fail);
                        }
                    }
                });
            } else {
                LoadingDialog.dismiss();
                ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_login_success);
                if (isAdded()) {
                    PhoneNumberValidator.hideKeyboard(getActivity(), mCodeInputView);
                    if (getActivity() instanceof FinishOrJumpListener) {
                        ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                    }
                }
            }
        }
    }
}
