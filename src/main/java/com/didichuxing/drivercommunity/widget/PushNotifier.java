/*
 * Builds a system notification with the given title, an optional message and an optional activity
 * to open on tap. It stamps the notification with TimeUtil's current time and returns it
 * auto-cancelling, with all default sound, vibration and light settings.
 */
package com.didichuxing.drivercommunity.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.R;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.util.TimeUtil;

public class PushNotifier {

    public Notification createPushNotification(String title, String msg, Intent intent) {
        Context context = BaseApplication.getAppContext();
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        if (intent != null) {
            // Every notification made here uses request code 0 with FLAG_UPDATE_CURRENT. So a
            // matching intent (same action, data, component and categories) reuses one
            // PendingIntent, and a later call replaces its extras.
            nBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nBuilder.setContentTitle(title);
        // An empty or null message leaves both ticker and body text unset, so only the title
        // shows.
        if (!TextUtils.isEmpty(msg)) {
            nBuilder.setTicker(msg);
            nBuilder.setContentText(msg);
        }
        if (Build.VERSION.SDK_INT < 21) {
            nBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            nBuilder.setSmallIcon(R.drawable.push_small);
        }
        nBuilder.setWhen(TimeUtil.getTimestampMillis());
        Notification n = nBuilder.build();
        // Plain assignment drops any flags the builder set, leaving only auto-cancel, so a tap
        // dismisses the notification.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults = Notification.DEFAULT_ALL;
        return n;
    }
}
