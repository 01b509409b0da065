/*
 * Inserts spaces into a phone number after its 3rd and 6th digits, but only when the input is all
 * digits.
 */
package com.didi.one.login.phone.format;

import android.text.TextUtils;

import com.didi.one.login.phone.DigitsValidator;

/**
 * Formats a phone number as "xxx xxx xxxx"; invalid input yields an empty string.
 */
public class UasPhoneFormatter implements PhoneFormatter {
    @Override
    public String format(String phone) {
    	if (TextUtils.isEmpty(phone)) {
    		return "";
    	}
    	// Rejecting any non-digit means a pasted "555-123" formats to "" rather than being spaced.
    	if (!DigitsValidator.isDigits(phone)) {
    		return "";
    	}
        int length = 0;
        StringBuffer sb = new StringBuffer();
        char[] chars = phone.toCharArray();
        for (char c : chars) {
            // Tracing "5551234567": spaces go before indexes 3 and 6, giving "555 123 4567";
            // longer input is not truncated.
            if (length == 3 || length == 6) {
                sb.append(' ').append(c);
            } else {
                sb.append(c);
            }
            length++;
        }
        return sb.toString();
    }
}
