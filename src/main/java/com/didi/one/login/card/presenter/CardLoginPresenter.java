/*
 * Holds the state of the card login flow and prepares the app's phone and location data when the
 * hosting activity is created. The constructor registers an inner lifecycle listener on the view,
 * so creation and destruction work run from the view's lifecycle dispatch and need no direct
 * calls. The view reads and writes the current and previous stage, the voice-dial and auto-login
 * flags, and the location through the getters and setters. User type, gk flag and skip are read
 * live from LoginStore rather than cached.
 */
package com.didi.one.login.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.card.lifecycle.ActivityLifeCycleListener;
import com.didi.one.login.card.model.CardModel;
import com.didi.one.login.card.model.contract.CardModelContract;
import com.didi.one.login.card.presenter.contract.CardPresenterContract;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.store.LoginStore;

public class CardLoginPresenter implements CardPresenterContract {

    /**
     * 服务项目URL
     */
    public static String SERVICE_ITEMS_URL = "http://static.service.example/webapp/pages/service-items.html";

    /**
     * Login 状态定义: 1：验证码阶段 2：手机号输入阶段 3：登录阶段 4：设置密码阶段
     */

    private int stat = 2;
    /**
     * Stage to return to, passed to the captcha screen as its previous main stage.
     */
    private int preStat;
    /**
     * Set together with voiceDialContent; the activity consumes the pair once when building the
     * code screen and then clears it back to false and "".
     */
    private boolean showVoiceDial = false;
    private String voiceDialContent;
    private boolean autoLoginByPw = false;
    /**
     * Latitude and longitude read from the launching intent in onCreate; they stay null until
     * then, or if the intent has no such extras.
     */
    private String lat;
    private String lng;


    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    protected LifecycleCallbacks lifecycleCallbacks;
    protected CardLoginView view;
    protected CardModelContract model;

    public CardLoginPresenter(CardLoginView view) {
        this.view = view;
        this.model = new CardModel();
        this.lifecycleCallbacks = new LifecycleCallbacks();
        // The view must already be able to accept listeners here, because registration happens
        // inside this constructor.
        registerLifecycle();
    }

    private void registerLifecycle() {
        view.registerActivityLifeCycle(lifecycleCallbacks);
    }

    /**
     * Only onCreate and onDestroy do work; the other callbacks are deliberately empty.
     */
    class LifecycleCallbacks implements ActivityLifeCycleListener {

        /**
         * Copies lat/lng extras into fields and LoginStore, and the whole extras bundle into
         * CoreController, so later screens can read them.
         */
        private void saveLocation(Activity activity) {
            Intent intent = activity.getIntent();
            // Without an intent nothing is stored, and lat/lng keep their previous values.
            if (intent == null) {
                return;
            }
            lat = intent.getStringExtra("key_lat");
            lng = intent.getStringExtra("key_lng");
            // Stored even when the extras are absent, in which case null is what gets written.
            LoginStore.getInstance().put(activity, "lat", lat);
            LoginStore.getInstance().put(activity, "lng", lng);
            Bundle bundle = intent.getExtras();
            CoreController.setLoginBundle(bundle);
        }

        @Override
        public void onCreate(Activity activity) {
            // Loads saved phones and country first, because the first-phone lookup below depends
            // on the current country.
            PhoneUtils.loadPhonesFromPreferences(activity);
            PhoneUtils.loadCountryFromStore();
            // When an American account is not available, the country is reset before the saved
            // phone is chosen.
            if (!AmericanAccount.isAmericanAccountAvailable()) {
                PhoneUtils.resetCountry();
            }
            // The saved phone is the first stored phone for the current country with spaces
            // removed, e.g. "138 1234 5678" becomes "13812345678".
            String phone = PhoneUtils.removeSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountry()));
            PhoneUtils.setSavedPhone(phone);
            // The application context is used rather than the activity, so the sound engine does
            // not keep the activity alive.
            SoundEngine.getInstance().initialize(activity.getApplicationContext());
            saveLocation(activity);
        }

        @Override
        public void onStart(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onStop(Activity activity) {
        }

        @Override
        public void onDestroy(Activity activity) {
            // Releases what onCreate initialized, then unregisters itself so this presenter gets
            // no further events.
            SoundEngine.getInstance().release();
            view.unregisterActivityLifeCycle(lifecycleCallbacks);
        }
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setAutoLoginByPW(boolean autoLoginByPw) {
        this.autoLoginByPw = autoLoginByPw;
    }

    public void setShowVoiceDial(boolean show, String content) {
        showVoiceDial = show;
        voiceDialContent = content;
    }

    public int getPreStat() {
        return preStat;
    }

    public void setPreStat(int preStat) {
        this.preStat = preStat;
    }

    /**
     * The activity compares this with "0" to choose which analytics event to send.
     */
    public String getUserType() {
        return LoginStore.getUserType();
    }

    public String getGkFlag() {
        return LoginStore.getGkFlag();
    }

    public String getSkip() {
        return LoginStore.getSkip();
    }

    public boolean isShowVoiceDial() {
        return showVoiceDial;
    }

    public String getVoiceDialContent() {
        return voiceDialContent;
    }

    public boolean isAutoLoginByPw() {
        return autoLoginByPw;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }


}
