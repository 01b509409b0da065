/*
 * Turns an 11-digit number into the spaced 3-4-4 display form. It returns an empty string for
 * anything empty, anything PhoneNumberValidator rejects, or any other length.
 */
package com.didi.one.login.phone;

import android.util.Log;

import com.didi.sdk.util.StringUtils;

public class ChinaPhoneFormatter {
  private static int PHONE_LENGTH = 11;

  public static String format(String rawPhone) {
    if (!StringUtils.isEmpty(rawPhone) && PhoneNumberValidator.isValid(rawPhone)) {
      if (rawPhone.length() != PHONE_LENGTH) {
        return "";
      }
      // Two extra slots hold the spaces. For example "13800001111" becomes "138 0000 1111": digits
      // 0-2, a space, digits 3-6, a space, then digits 7-10.
      char[] rawChars = rawPhone.toCharArray();
      char[] specialPhone = new char[rawChars.length + 2];
      System.arraycopy(rawChars, 0, specialPhone, 0, 3);
      specialPhone[3] = ' ';
      System.arraycopy(rawChars, 3, specialPhone, 4, 4);
      specialPhone[8] = ' ';
      System.arraycopy(rawChars, 7, specialPhone, 9, rawChars.length - 7);
      String phone = String.valueOf(specialPhone);
      Log.d("sam", "[toSpecialPhone]: " + phone);
      return phone;
    }
    return "";
  }
}
