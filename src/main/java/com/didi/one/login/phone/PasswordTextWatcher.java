/*
 * Rechecks the whole password text after every edit against LoginConfig's 6-16 character rule and
 * reports the outcome to an optional listener.
 */
package com.didi.one.login.phone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码框输入时的监听，判断密码是否有效
 */
public class PasswordTextWatcher implements TextWatcher {

    private PasswordValidationListener listener;

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reset always comes before the result. Invalid text, including an empty field, gets
        // onInvalid followed by onValidityChanged(false).
        if (listener != null) {
            listener.onReset();
        }

        if (LoginConfig.isValidPassword(editable.toString())) {
            if (listener != null) {
                listener.onValidityChanged(true);
            }
        } else {
            if (listener != null) {
                listener.onInvalid();
                listener.onValidityChanged(false);
            }
        }
    }

    public void setListener(PasswordValidationListener listener) {
        this.listener = listener;
    }

    public interface PasswordValidationListener {

        void onInvalid();

        void onValidityChanged(boolean valid);

        void onReset();
    }
}
