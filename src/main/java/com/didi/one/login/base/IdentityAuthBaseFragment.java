/*
 * Runs the driver identity check that a subclass screen starts from its verify button.
 * initBaseView binds the phone and ID-card fields and routes the button's click to auth(), which
 * is empty here, so the click does nothing until a subclass overrides it. identityAuth4Driver
 * checks attachment and network, shows a loading dialog, and sends the request through LoginStore.
 * It hands a success to authResult and handles an error itself. mContext, set in onAttach, is
 * shared by all of these steps.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

/**
 * Base for the identity check (phone + ID card) that starts a forgotten-password reset. Subclasses
 * bind their views through initBaseView and handle the answer in authResult, which must dismiss
 * the loading dialog.
 */
public class IdentityAuthBaseFragment extends Fragment {

    /**
     * Application context from onAttach; null until the fragment is first attached, and used for
     * the toasts, the network check and the request.
     */
    protected Context mContext;

    protected EditText mPhoneEditText;
    protected EditText mIdCardEditText;

    /**
     * Must run before auth() reads the fields; each id must name a view in root, an EditText for
     * the first two, or the casts and setOnClickListener fail.
     */
    protected void initBaseView(View root, int phoneId, int idCardId, int verifyBtnId) {
        mPhoneEditText = (EditText) root.findViewById(phoneId);
        mIdCardEditText = (EditText) root.findViewById(idCardId);
        root.findViewById(verifyBtnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });
    }

    /**
     * Empty, so the verify button does nothing until a subclass overrides this.
     */
    protected void auth() {
    }

    /**
     * Called only from onSuccess; the error path dismisses the dialog and shows its toast without
     * reaching this method.
     */
    protected void authResult(ResponseInfo responseInfo) {
    }

    /**
     * getString and getActivity need an attached fragment, so the isAdded check comes first. The
     * network check comes before the dialog, so a missing network never leaves the dialog showing.
     * The fourth request argument is always the empty string.
     */
    protected void identityAuth4Driver(String phone, String idCard) {
        if (!isAdded()) {
            return;
        }
        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }
        // The message is AppResources.StringRes.one_login_str_captcha_verifying, resolved through
        // the fragment's getString.
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_captcha_verifying), false);
        LoginStore.getInstance().identityAuth4Driver(mContext, phone, idCard, "", LoginStore.getLat(), LoginStore.getLng(),
                PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(),
                new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        authResult(responseInfo);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Dismissed here because no other shown code closes the dialog on failure.
                        LoadingDialog.dismiss();
                        ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_send_faild);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context outlives the activity, so keeping it here does not hold the
        // activity after detach.
        mContext = context.getApplicationContext();
    }

    public enum IdentityAuthType {
        DRIVER
    }
}
