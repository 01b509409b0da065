/*
 * Keeps the selected country and a per-country history of recently used phone numbers in static
 * state shared by the whole process. Numbers are formatted for the current country before saving
 * and kept at most three per country, newest first. The history is written to the default
 * SharedPreferences under "phone_list". loadPhonesFromPreferences must run before savePhone,
 * because it caches the preferences object that saving writes through. loadCountryFromStore
 * restores the country from LoginStore.
 */
package com.didi.one.login.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.store.LoginStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PhoneUtils {
    private static String savedPhone;
    private static String currentPhone;

    private static String TAG = "PhoneUtils";
    private static SharedPreferences prefs;
    /**
     * Keys are country code strings from ECountryCode.getCountryCode(); values are formatted
     * numbers, newest first.
     */
    private static Map<String, LinkedList<String>> phoneHistory = new HashMap<>(); // country code -> last phones
    private static ECountryCode country = ECountryCode.CHINA;

    public static void setCountry(ECountryCode country) {
        PhoneUtils.country = country;
    }

    public static ECountryCode getCountry() {
        return country;
    }

    public static LinkedList<String> getCountryPhones() {
        return getPhonesForCountry(country);
    }

    /**
     * Creates and stores an empty list on first use, so callers get the live list and any change
     * they make lands in the history.
     */
    public static LinkedList<String> getPhonesForCountry(ECountryCode country) {
        LinkedList<String> countryPhones;
        if (phoneHistory.containsKey(country.getCountryCode())) {
            countryPhones = phoneHistory.get(country.getCountryCode());
        } else {
            countryPhones = new LinkedList<>();
            phoneHistory.put(country.getCountryCode(), countryPhones);
        }
        return countryPhones;
    }

    public static void loadCountryFromStore() {
        Log.d(TAG, "updateCountryCodeFromStore");
        String countryCode = LoginStore.getCountryCode();
        // An empty or unknown stored code leaves the current country unchanged.
        if (!TextUtils.isEmpty(countryCode)) {
            for (ECountryCode c : ECountryCode.values()) {
                if (c.getCountryCode().equals(countryCode)) {
                    setCountry(c);
                    break;
                }
            }
        }
    }

    public static void loadPhonesFromPreferences(Context ctx) {
        if (ctx != null) {
            // The preferences object is fetched once and reused by savePhoneHistory.
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            }
            String phoneHistory = prefs.getString("phone_list", "");
            if (!TextUtils.isEmpty(phoneHistory)) {
                Log.d(TAG, "[updatePhoneFromSPF] phoneHistory: " + phoneHistory);
                parsePhoneHistory(phoneHistory);
            }
        }
    }

    public static void setCurrentPhone(String phone) {
        currentPhone = phone;
    }

    public static String getCurrentPhone() {
        return currentPhone;
    }

    /**
     * Produces "code:p1,p2;code2:p3" with the trailing comma and semicolon trimmed; a country with
     * no numbers becomes "code:". HashMap iteration decides the country order, so that order is
     * not fixed.
     */
    private static String serializePhones(Map<String, LinkedList<String>> phones) {
        Log.d(TAG, "[toPhoneString] list len: " + phones.size());

        StringBuilder builder = new StringBuilder();
        for(Map.Entry<String, LinkedList<String>> pair : phones.entrySet()){
            String cCode = pair.getKey();
            LinkedList<String> countryPhones = pair.getValue();

            StringBuilder countryPhonesBuilder = new StringBuilder();
            for(String phone: countryPhones){
                countryPhonesBuilder.append(phone);
                countryPhonesBuilder.append(",");
            }
            if (countryPhonesBuilder.length() > 0){
                countryPhonesBuilder.deleteCharAt(countryPhonesBuilder.length() - 1);
            }

            builder.append(cCode).append(":").append(countryPhonesBuilder.toString()).append(";");
        }

        if(builder.length() > 0){
            builder.deleteCharAt(builder.length() - 1);
        }

        Log.d(TAG, "[toPhoneString] list: " + builder.toString());
        return builder.toString();
    }

    public static void savePhone(final String phone) {
        // Formatting doubles as validation: a number the current country's formatter rejects
        // becomes empty, and nothing is saved.
        String formattedPhone = formatPhone(phone);
        if (!TextUtils.isEmpty(formattedPhone)) {
            Log.d(TAG, "[savePhone] " + formattedPhone);
            LinkedList<String> countrySpecificPhs = getPhonesForCountry(country);
            // A number already in the list is neither added again nor moved to the front.
            if (!TextUtils.isEmpty(formattedPhone) && !countrySpecificPhs.contains(formattedPhone)) {

                // At three entries the oldest is dropped before the new one goes first. A list
                // loaded with more than three entries gets no new entry, but the history is still
                // written.
                if (countrySpecificPhs.size() == 3) {
                    countrySpecificPhs.removeLast();
                    countrySpecificPhs.addFirst(formattedPhone);
                } else if (countrySpecificPhs.size() < 3) {
                    countrySpecificPhs.addFirst(formattedPhone);
                }

                Log.d(TAG, "countrySpecificPhs len: " + countrySpecificPhs.size());
                for (String ph: countrySpecificPhs) {
                    Log.d(TAG, "countrySpecificPhs: " + ph);
                }

                savePhoneHistory();
            }
        }
    }

    public static void setSavedPhone(String phone) {
        savedPhone = phone;
    }

    public static String getSavedPhone() {
        return savedPhone;
    }

    public static String removeSpaces(String original) {
        return TextUtils.isEmpty(original) ? "" : original.replaceAll(" ", "");
    }

    /**
     * Returns the most recent number for that country, or an empty string when it has none.
     */
    public static String getFirstPhone(ECountryCode country) {
        for(Map.Entry<String, LinkedList<String>> pair: phoneHistory.entrySet()){
            String countryCode = pair.getKey();
            if(countryCode.equals(country.getCountryCode())){
                LinkedList<String> list = pair.getValue();
                if(list != null && list.size() > 0){
                    return list.getFirst();
                }
            }
        }
        return "";
    }

    public static void resetCountry() {
        LoginStore.validateDirName("+86");
        PhoneUtils.setCountry(ECountryCode.CHINA);
    }

    /**
     * Only CHINA and UAS have formatters; every other country yields an empty string.
     */
    public static String formatPhone(String phone) {
        String formattedPhone = "";
        if (country == ECountryCode.CHINA) {
            formattedPhone = ChinaPhoneFormatter.format(phone);
        } else if (country == ECountryCode.UAS) {
            formattedPhone = UasPhoneFormatter.format(phone);
        }
        return formattedPhone;
    }

    private static void parsePhoneHistory(String serializedPhoneHs) {

        if(!TextUtils.isEmpty(serializedPhoneHs)) {
            // Loading replaces the in-memory history rather than merging into it.
            phoneHistory.clear();
            String[] countryPhonesPairs = serializedPhoneHs.split(";");

            for(String pair: countryPhonesPairs){
                // The -1 limit keeps a trailing empty field, so "+86:" yields two elements and an
                // empty list instead of falling into the no-code branch. Pairs with more than one
                // colon are skipped.
                String[] elements = pair.split(":", -1);

                if(elements.length == 1){ // no country code, default to +86
                    phoneHistory.put("+86", splitPhones(elements[0]));
                } else if (elements.length == 2) {
                    String countryCode = elements[0];
                    String phoneList = elements[1];
                    phoneHistory.put(countryCode, splitPhones(phoneList));
                }
            }
        }
    }

    private static LinkedList<String> splitPhones(String str){
        LinkedList<String> list = new LinkedList<>();
        if(!TextUtils.isEmpty(str)){
            // Empty input gives an empty list rather than a list with one empty entry.
            Collections.addAll(list, str.split(","));
        }
        return list;
    }

    private static void savePhoneHistory() {
        SharedPreferences.Editor editor = prefs.edit();
        String serialized = serializePhones(phoneHistory);
        Log.d(TAG, "[savePhone] phoneList: " + serialized);
        editor.putString("phone_list", serialized);
        editor.apply();
    }
}
