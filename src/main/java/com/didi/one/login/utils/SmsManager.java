/*
 * Reports the fate of an outgoing SMS by querying the store on each change. The newest row's type
 * maps to 1 for sent, 2 for failed and 0 otherwise, and every registered listener gets that code
 * in a one-row cursor.
 */
package com.didi.one.login.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the status of the SMS the phone sends itself (see {@link SmsHelper}).
 */
public class SmsManager {

    /**
     * Shared by all observers; SmsHelper adds and removes listeners here.
     */
    static final List<SmsListener> sListeners = new ArrayList<>();

    /**
     * Gets a cursor whose int column "type" is 1 when the SMS went out, 2 when it failed, else 0
     * (still pending).
     */
    public interface SmsListener {
        void onSmsLoaded(Cursor cursor);
    }

    public static class SmsObserver extends ContentObserver {

        private final Context mContext;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
            mContext = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            Cursor sms = mContext.getContentResolver().query(Uri.parse("content://sms"),
                    new String[]{"type"}, null, null, "date desc");
            if (sms == null) {
                return;
            }
            // An empty store reads as type 0, which maps to status 0 like any pending row.
            int type = sms.moveToFirst() ? sms.getInt(0) : 0;
            sms.close();
            int status = type == Telephony.Sms.MESSAGE_TYPE_SENT ? 1 : type == Telephony.Sms.MESSAGE_TYPE_FAILED ? 2 : 0;
            // Loops over a copy so a listener may remove itself during its callback; each listener
            // gets its own cursor, already positioned on its row.
            for (SmsListener listener : new ArrayList<>(sListeners)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"type"});
                cursor.addRow(new Object[]{status});
                cursor.moveToFirst();
                listener.onSmsLoaded(cursor);
            }
        }
    }
}
