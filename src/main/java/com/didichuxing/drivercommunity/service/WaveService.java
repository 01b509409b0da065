/*
 * A background worker that runs as an IntentService, so requests are handled one at a time off the
 * main thread. It calls DriverApi only for a logged-in user. ACTION_UPLOAD_PUSH_ID registers the
 * push client ID from the "clientid" extra and caches it in GlobalInfoPrefs on success.
 * ACTION_UPDATE_QCLOUND_SECRET_KET fetches a storage signature and stores it with its expiry.
 * Intents without an action, unknown actions and any intent while logged out are ignored.
 */
package com.didichuxing.drivercommunity.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.QCloudSign;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.garmetro.wave.log.WaveLogger;

public class WaveService extends IntentService {

    private WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());


    public WaveService() {
        super("WaveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;

        if (!LoginManager.isLoggedIn()) {
            return;
        }

        final String action = intent.getAction();
        if ("ACTION_UPLOAD_PUSH_ID".equals(action)) {
            final String clientId = intent.getStringExtra("clientid");
            // An empty or missing client ID skips registration, so nothing is cached and no retry
            // is asked for.
            if (!TextUtils.isEmpty(clientId)) {
                DriverApi.registerGetui(clientId, new ApiCallback<NoneResponse>(false) {
                    @Override
                    public String getData() {
                        return null;
                    }

                    @Override
                    public void onSuccess2(NoneResponse data) {
                        GlobalInfoPrefs.getInstance().setGetuiCid(clientId);
                    }

                    @Override
                    public void onFailure(String errno, String errMsg) {
                        // On failure the ID stays uncached, and another upload is requested
                        // through LoginManager with 60 * 1000 = 60000 as the third argument.
                        LoginManager.uploadPushId(WaveService.this, clientId, 60 * 1000);
                    }
                });
            }
        } else if ("ACTION_UPDATE_QCLOUND_SECRET_KET".equals(action)) {
            DriverApi.fetchCosSign(new ApiCallback<QCloudSign>() {
                @Override
                public Object getData() {
                    return null;
                }

                @Override
                public void onSuccess2(QCloudSign result) {
                    GlobalInfoPrefs.getInstance().setQcloudAuth(result.signature);
                    // The 1000L literal makes the multiplication long: an expiry of 3,000,000
                    // gives 3,000,000,000, which is past the int range. A failed fetch leaves the
                    // stored signature and expiry unchanged.
                    GlobalInfoPrefs.getInstance().setQcloudAuthExpire(result.expired * 1000L);
                }

                @Override
                public void onFailure(String errno, String errMsg) {
                }
            });
        }
    }
}
