/*
 * Inserts spaces into a phone number after its 3rd and 7th characters. Characters are not
 * validated and input longer than 11 is not truncated.
 */
package com.didi.one.login.phone.format;

import android.text.TextUtils;

/**
 * Formats a phone number as "xxx xxxx xxxx".
 */
public class ChinaPhoneFormatter implements PhoneFormatter {
    @Override
    public String format(String phone) {
    	if (TextUtils.isEmpty(phone)) {
    		return "";
    	}
        int length = 0;
        StringBuffer sb = new StringBuffer();
        char[] chars = phone.toCharArray();
        for (char c : chars) {
            // Tracing "13812345678": spaces go before indexes 3 and 7, giving "138 1234 5678";
            // "1381" gives "138 1".
            if (length == 3 || length == 7) {
                sb.append(' ').append(c);
            } else {
                sb.append(c);
            }
            length++;
        }
        return sb.toString();
    }
}
