/*
 * Watches the SMS store and, on each change, takes only the newest inbox message's body and hands
 * its first standalone four-digit run to the listener. Nothing is reported when the query returns
 * null, the inbox is empty or no such run exists.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the 4-digit code out of the newest SMS in the inbox whenever the SMS store changes.
 */
public class SmsCodeObserver extends ContentObserver {

    /**
     * The lookarounds reject digits inside longer numbers: in "ref 123456, code 7890" the
     * six-digit run yields nothing and 7890 matches.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private final Context mContext;
    private final OnCodeListener mListener;

    public SmsCodeObserver(Handler handler, Context context, OnCodeListener listener) {
        super(handler);
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        String body = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        Matcher matcher = CODE.matcher(body == null ? "" : body);
        if (matcher.find()) {
            mListener.onCodeReceived(matcher.group());
        }
    }

    public interface OnCodeListener {
        void onCodeReceived(String code);
    }
}
