/*
 * Runs the phone-and-password login screen. submitLogin validates the input and calls login, which
 * checks the white list. On success the ticket is saved and registration is requested, and a
 * successful registration stores the uid, shows a success toast and opens MainActivity. Either
 * failure hides the loading indicator and clears the credentials stored so far. The phone field is
 * prefilled from GlobalInfoPrefs and saved back on every edit, and seven quick taps on the icon
 * open the server switch screen.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.devmode.ServerSwitchActivity;
import com.didichuxing.drivercommunity.model.RegisterData;
import com.didichuxing.drivercommunity.model.WhiteListData;
import com.garmetro.wave.util.ToastUtil;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.edt_login_phone)
    EditText edtPhone;
    @Bind(R.id.edt_login_pwd)
    EditText edtPwd;
    @Bind(R.id.login_btn)
    Button btnLogin;
    @Bind(R.id.txt_login_debug_info)
    TextView txtDebugInfo;

    /**
     * lastTapTime and tapCount are used only by gotoSwitch to count quick taps on the icon.
     */
    private long lastTapTime;
    private int tapCount;

    /**
     * Clears both inputs and restyles the hints and button. onCreate calls it before restoring the
     * saved phone, so the restored number is not wiped.
     */
    private void applyOtherLoginStyle() {
        edtPhone.setText("");
        edtPwd.setText("");
        edtPhone.setHint(R.string.login_phone_input_hint_other);
        edtPwd.setHint(R.string.login_pwd_input_hint_other);
        btnLogin.setText(R.string.login_btn_other);
        btnLogin.setTextColor(getResources().getColor(R.color.button_blue));
        btnLogin.setBackgroundResource(R.drawable.login_btn_other_bg);
    }

    private void gotoMain() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the chain of white-list check followed by registration. showLoading must already be
     * active, because each callback's outcome hides it.
     */
    private void login(String username, String password) {
        AnswerApi.checkWhiteList(username,password,whiteListCallback);
    }

    private ApiCallback<WhiteListData> whiteListCallback = new ApiCallback<WhiteListData>() {
        // register is called with only a callback, so the ticket from the white-list check is
        // stored first.
        @Override
        public void onSuccess2(WhiteListData result) {
            GlobalInfoPrefs.getInstance().setTicket(result.ticket);
            AnswerApi.register(registerCallback);
        }

        @Override
        public void onError(String errorNo, String errorMsg) {
            // Clearing the ticket on failure keeps an earlier one from staying in prefs.
            GlobalInfoPrefs.getInstance().setTicket(null);
            hideLoading();
        }
    };

    private ApiCallback<RegisterData> registerCallback = new ApiCallback<RegisterData>() {
        @Override
        public void onSuccess2(RegisterData result) {
            hideLoading();
            GlobalInfoPrefs.getInstance().setUid(result.uid);
            ToastUtil.show(LoginActivity.this, "登录成功", ToastUtil.ToastType.SUCCESS);
            gotoMain();
        }

        @Override
        public void onError(String errorNo, String errorMsg) {
            hideLoading();
            // Clears both uid and ticket, undoing the ticket the white-list step stored.
            GlobalInfoPrefs.getInstance().setUid(null);
            GlobalInfoPrefs.getInstance().setTicket(null);
        }

    };
    private void submitLogin() {
        String phone = edtPhone.getText().toString();
        String pwd = edtPwd.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, R.string.login_error_other_tips, ToastUtil.ToastType.EXCLAMATION);
        } else if (!phone.startsWith("1") || phone.length() < 11) {
            ToastUtil.show(this, R.string.login_phone_error, ToastUtil.ToastType.EXCLAMATION);
        } else {
            showLoading();
            login(phone, pwd);
        }
    }

    @OnClick(R.id.login_icon)
    public void gotoSwitch() {
        long now = System.currentTimeMillis();
        // A tap less than 1000 ms after the previous one extends the count, and a slower tap
        // restarts it at 1. From the fourth tap a toast shows how many remain (tap 4 shows 3), and
        // tap 7 opens ServerSwitchActivity with request code 9999.
        if (tapCount == 0) {
            tapCount = 1;
        } else if (now - lastTapTime < 1000) {
            tapCount++;
        } else {
            tapCount = 1;
        }
        lastTapTime = now;
        if (tapCount >= 4) {
            ToastUtil.show(this, "还有" + (7 - tapCount) + "次进入工程模式");
        }
        if (tapCount >= 7) {
            Intent i = new Intent(this, ServerSwitchActivity.class);
            startActivityForResult(i, 9999);
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base onCreate runs.
        super.setShowTitle(false);
        super.onCreate(savedInstanceState);
        applyOtherLoginStyle();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
        String lastPhone = GlobalInfoPrefs.getInstance().getUserPhone();
        // Puts the cursor at the end of the restored number. This is skipped when no phone was
        // saved.
        edtPhone.setText(lastPhone);
        if (!TextUtils.isEmpty(lastPhone)) {
            edtPhone.setSelection(lastPhone.length());
        }
        // The watcher is added after the restoring setText, so that call does not write back.
        // Every later edit saves the phone immediately.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, including when returning from ServerSwitchActivity.
        setDebugInfo(txtDebugInfo);
    }
}
