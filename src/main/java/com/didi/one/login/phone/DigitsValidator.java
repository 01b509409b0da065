/*
 * Returns true only for a non-empty string made entirely of ASCII digits 0-9.
 */
package com.didi.one.login.phone;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class DigitsValidator {
    public static boolean isDigits(String s) {
        return !TextUtils.isEmpty(s) && Pattern.compile("[0-9]*").matcher(s).matches();
    }
}
