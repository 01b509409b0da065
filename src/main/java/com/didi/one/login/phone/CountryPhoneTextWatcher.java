/*
 * Formats a phone field as the user types and reports its validity for the chosen country.
 * beforeTextChanged records the old length, and onTextChanged compares it with the new length to
 * insert or drop group separators and to cap the text at the formatted length. afterTextChanged
 * strips the spaces and drives the listener. The group layout comes from the country given to the
 * constructor: 3-4-4 for CHINA and 3-3-4 for UAS.
 */
package com.didi.one.login.phone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.one.login.globalization.ECountryCode;

public class CountryPhoneTextWatcher implements TextWatcher {
    private EditText editText;
    private int totalLength;
    private int[] groupSizes = new int[]{3, 4, 4};
    /**
     * Text lengths, counting separators, at which each group ends; filled by setGroups.
     */
    private int[] groupEnds;
    private int previousLength;
    private CountryPhoneValidationListener listener;
    private ECountryCode country;

    private static int CHINA_PHONE_LENGTH = 11;
    private static int UAS_PHONE_LENGTH = 10;

    public CountryPhoneTextWatcher(ECountryCode country, EditText editText) {
        this.country = country;
        this.editText = editText;
        applyCountryGrouping();
    }

    private void applyCountryGrouping() {
        if (country == ECountryCode.CHINA) {
            setGroups(new int[]{3, 4, 4});
        } else if (country == ECountryCode.UAS) {
            setGroups(new int[]{3, 3, 4});
        }
    }

    private void setGroups(int[] groups) {
        groupSizes = groups;
        groupEnds = new int[groupSizes.length];
        // For 3-4-4 the running sums are 3, 7 and 11, and the separators before each end are 0, 1
        // and 2. That gives ends 3, 8 and 13 and totalLength 13; 3-3-4 gives 3, 7 and 12.
        int sum = 0;

        // calculate summarize positions for each group
        for (int i = 0, separatorsNum = 0; i < groupSizes.length; i++) {
            sum += groupSizes[i];
            groupEnds[i] = sum + separatorsNum;
            if (i < groupSizes.length - 1) {
                separatorsNum++;
            }
        }

        totalLength = groupEnds[groupEnds.length - 1];
    }

    public void setListener(CountryPhoneValidationListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();

        // Anything past the formatted length loses its last character, so the field never holds
        // more than totalLength characters.
        if (length > totalLength) {
            editText.getText().delete(length - 1, length);
            return;
        }

        boolean isGroup = false;
        for (int i = 0; i < groupSizes.length; i++) {
            if (length == groupEnds[i]) {
                isGroup = true;
                break;
            }
        }

        // append group separator at the end of each group in order to separate text
        if (isGroup) {
            // Growing to a group end, such as typing the third digit, appends a space there, but
            // not after the final group.
            if (length > previousLength) {
                if (length < totalLength) {
                    editText.getText().insert(length, " ");
                }
            } else {
                // Shrinking onto a group end also removes the character before it, so backspacing
                // "138 1234 " to "138 1234" leaves "138 123". A change that inserts exactly
                // totalLength characters at once (13 or 12) is left alone.
                if (previousLength <= totalLength && count != (country == ECountryCode.CHINA ? 13 : 12)) {
                    editText.getText().delete(length - 1, length);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Validation runs on digits only, so the separators added above do not count toward the
        // length.
        String inputStr = s.toString().replaceAll(" ", "");

        if(listener != null){
            listener.onReset();
        }

        if (TextUtils.isEmpty(inputStr)) {
            if (listener != null) {
                listener.onValidityChanged(false);
            }
            return;
        }

        // UAS validity is purely a length check of 10 characters. Countries other than CHINA and
        // UAS get no validity callback for non-empty input.
        if (country == ECountryCode.UAS) {
            if (listener != null) {
                if (inputStr.length() == UAS_PHONE_LENGTH) {
                    listener.onValidityChanged(true);
                } else {
                    listener.onValidityChanged(false);
                }

            }
        } else if (country == ECountryCode.CHINA) {
            // With an accepted prefix, only a complete 11-character entry is reported valid;
            // shorter input stays invalid without an error.
            if(PhoneNumberValidator.hasValidPrefix(inputStr)) {
                if(listener != null){
                    if(inputStr.length() == CHINA_PHONE_LENGTH){
                        listener.onValidityChanged(true);
                    } else {
                        listener.onValidityChanged(false);
                    }
                }
            } else {
                // clear listener's input state in case the input string has no valid prefix
                if(listener != null){
                    listener.onValidityChanged(false);
                }

                // report the error when the string does not start with 1 or already has CHINA_PHONE_LENGTH digits
                if((!inputStr.startsWith("1") || inputStr.length() == CHINA_PHONE_LENGTH) && listener != null){
                    listener.onInvalid();
                }
            }
        }
    }

    public interface CountryPhoneValidationListener {

        void onInvalid();

        void onValidityChanged(boolean valid);

        void onReset();
    }
}
