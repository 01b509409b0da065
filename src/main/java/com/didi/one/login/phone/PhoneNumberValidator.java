package com.didi.one.login.phone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Checks of typed phone numbers, and the soft keyboard of their fields.
 */
public class PhoneNumberValidator {

    /**
     * Digits only.
     */
    public static boolean isValid(String phone) {
        return phone != null && phone.matches("\\d+");
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Whether the input so far can still become a mainland mobile number.
     */
    public static boolean hasValidPrefix(String input) {
        return input != null && input.matches("1([3-9]\\d{0,9})?");
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
