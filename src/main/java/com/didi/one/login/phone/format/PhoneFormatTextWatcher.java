/*
 * Reformats an editable phone field after each edit using the formatter for the selected country.
 * Every change strips all spaces and writes back the formatted text. Changing the country swaps
 * the formatter, and a country without a formatter leaves the text untouched.
 */
package com.didi.one.login.phone.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneFormatTextWatcher implements TextWatcher {
    private static int CHINA_MAX_DIGITS = 11;
    private static int UAS_MAX_DIGITS = 10;

    private PhoneFormatter formatter;
    /**
     * True only while afterTextChanged writes the formatted text back; replace() fires the watcher
     * again synchronously, and this flag ends that second pass at once.
     */
    boolean selfChanging = false;

    /**
     * Defaults to China, so the constructor starts with the China formatter.
     */
    private ECountryCode countryCode = ECountryCode.CHINA;

    public PhoneFormatTextWatcher() {
        updateFormatter();
    }

    private void updateFormatter() {
        formatter = PhoneFormatterFactory.create(countryCode);
    }

    /**
     * The formatter is rebuilt only when the country actually changes.
     */
    public void setCountryCode(ECountryCode countryCode) {
        if (countryCode != this.countryCode) {
            this.countryCode = countryCode;
            updateFormatter();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The factory returns null for countries other than China and UAS, so input for them is
        // left as typed.
        if (selfChanging || formatter == null) return;

        // Spaces are removed first so earlier formatting does not shift positions, e.g. "138
        // 12345" becomes "13812345" and is reformatted as "138 1234 5".
        String num = s.toString().replaceAll(" ", "");
        Log.d("PhoneFormatTextWatcher", "normal :" + num);
        String formatted = formatter.format(num);
        Log.d("PhoneFormatTextWatcher", "formatted :" + formatted);

        // guard against re-entering while replacing the text ourselves
        selfChanging = true;
        // The UAS formatter returns "" for non-digit input, in which case the whole field is
        // cleared here.
        s.replace(0, s.length(), formatted, 0, formatted.length());
        selfChanging = false;
    }
}
