/* Stand-in for Getui push (com.igexin.sdk.PushService): the app's push service, declared in its
   manifest. There is no push server here, so it holds no connection. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
