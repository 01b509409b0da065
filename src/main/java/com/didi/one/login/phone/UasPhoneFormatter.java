/*
 * Turns a 10-digit number into the spaced 3-3-4 display form. It returns an empty string for
 * anything empty, anything PhoneNumberValidator rejects, or any other length.
 */
package com.didi.one.login.phone;

import android.util.Log;

import com.didi.sdk.util.StringUtils;

public class UasPhoneFormatter {
  private static int PHONE_LENGTH = 10;
  public static String format(String rawPhone) {
    if (!StringUtils.isEmpty(rawPhone) && PhoneNumberValidator.isValid(rawPhone)) {
      if (rawPhone.length() != PHONE_LENGTH) {
        return "";
      }
      // For example "1234567890" becomes "123 456 7890": digits 0-2, a space, digits 3-5, a space,
      // then digits 6-9.
      char[] rawChars = rawPhone.toCharArray();
      char[] specialPhone = new char[rawChars.length + 2];
      System.arraycopy(rawChars, 0, specialPhone, 0, 3);
      specialPhone[3] = ' ';
      System.arraycopy(rawChars, 3, specialPhone, 4, 3);
      specialPhone[7] = ' ';
      System.arraycopy(rawChars, 6, specialPhone, 8, rawChars.length - 6);
      String phone = String.valueOf(specialPhone);
      Log.d("sam", "[toSpecialPhone]: " + phone);
      return phone;
    }
    return "";
  }
}
