/*
 * Starts an SMS send and wires up its status reporting: the listener joins SmsManager's shared
 * list, the observer watches the SMS store and its descendants, then the message goes out with no
 * sent or delivery intents. The other two methods each undo one of those registrations, so cleanup
 * needs both calls.
 */
package com.didi.one.login.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Sends an SMS from this phone and reports its status to a listener.
 */
public class SmsHelper {

    public static void sendSms(Context context, String number, String body,
                               SmsManager.SmsObserver observer, SmsManager.SmsListener listener) {
        SmsManager.sListeners.add(listener);
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
        android.telephony.SmsManager.getDefault().sendTextMessage(number, null, body, null, null);
    }

    public static void unregisterSmsObserver(Context context, SmsManager.SmsObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public static void removeSmsListener(SmsManager.SmsListener listener) {
        SmsManager.sListeners.remove(listener);
    }
}
