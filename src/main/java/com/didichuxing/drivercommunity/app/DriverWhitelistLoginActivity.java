/*
 * Lets a driver log in with a phone number and password through a two-step network chain. A tap on
 * the login button checks the input locally, shows loading and asks the server to check the
 * whitelist. On success the returned ticket is stored in GlobalInfoPrefs and a register call
 * follows; its success stores the uid and opens the main screen. The phone field is prefilled from
 * GlobalInfoPrefs and written back on every edit, and a failure at either step clears the stored
 * values and hides loading.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.model.RegisterData;
import com.didichuxing.drivercommunity.model.WhiteListData;
import com.garmetro.wave.util.ToastUtil;

public class DriverWhitelistLoginActivity extends BaseActivity {

    @Bind(R.id.edt_login_phone)
    EditText edtPhone;
    @Bind(R.id.edt_login_pwd)
    EditText edtPwd;
    @Bind(R.id.login_btn)
    Button btnLogin;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_driver_whitelist_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the title setting is already in place when the base
        // onCreate runs.
        setShowTitle(true);
        super.onCreate(savedInstanceState);

        setTitleHasBack(getString(R.string.login_driver_whitelist));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        String phone = GlobalInfoPrefs.getInstance().getUserPhone();
        edtPhone.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            edtPhone.setSelection(phone.length());
        }
        // The watcher is attached only after the prefilled text is set, so prefilling does not
        // write the same value back; from here on each edit saves the current field text.
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                GlobalInfoPrefs.getInstance().setUserPhone(s.toString());
            }
        });
    }

    private void attemptLogin() {
        String phoneNum = edtPhone.getText().toString();
        String pwd = edtPwd.getText().toString();

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(this, R.string.login_phone_input_tips, ToastUtil.ToastType.EXCLAMATION);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, R.string.login_pwd_input_tips, ToastUtil.ToastType.EXCLAMATION);
            return;
        }

        // 手机校验
        if (!phoneNum.startsWith("1") || phoneNum.length() < 11) {
            ToastUtil.show(this, R.string.login_phone_error, ToastUtil.ToastType.EXCLAMATION);
            return;
        }

        showLoading();
        requestLogin(phoneNum, pwd);
    }

    private void requestLogin(String phoneNum, String pwd) {
        AnswerApi.checkWhiteList(phoneNum, pwd, whitelistCallback);
    }

    /**
     * First step: on success the ticket is saved before register is called, and loading stays
     * visible until loginCallback finishes; on failure the ticket is cleared and loading hidden.
     */
    private ApiCallback<WhiteListData> whitelistCallback = new ApiCallback<WhiteListData>() {
        @Override
        public void onSuccess2(WhiteListData wrapper) {
            GlobalInfoPrefs.getInstance().setTicket(wrapper.ticket);
            AnswerApi.register(loginCallback);
        }

        @Override
        public void onFailure(String errno, String error) {
            GlobalInfoPrefs.getInstance().setTicket(null);
            hideLoading();
        }

        @Override
        public Object getData() {
            return getNetworkTag();
        }
    };

    /**
     * Second step: success stores the uid, shows a success toast and opens the main screen;
     * failure clears both uid and ticket so no partial login state is left in GlobalInfoPrefs.
     */
    private ApiCallback<RegisterData> loginCallback = new ApiCallback<RegisterData>() {
        @Override
        public void onSuccess2(RegisterData registerData) {
            hideLoading();

            GlobalInfoPrefs.getInstance().setUid(registerData.uid);
            ToastUtil.show(DriverWhitelistLoginActivity.this, R.string.login_succ, ToastUtil.ToastType.SUCCESS);
            gotoMainActivity();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
            GlobalInfoPrefs.getInstance().setUid(null);
            GlobalInfoPrefs.getInstance().setTicket(null);
        }

        @Override
        public Object getData() {
            return getNetworkTag();
        }
    };
}
