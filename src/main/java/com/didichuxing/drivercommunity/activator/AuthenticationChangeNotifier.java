/*
 * Turns local broadcasts about login, logout and kick-off into authentication change events for
 * registered listeners. The constructor posts the receiver's registration to the main thread, so
 * broadcasts sent before that runnable runs are not seen. On each broadcast, the Vector of
 * listeners is copied to an array before notifying, so a listener added during delivery waits for
 * the next broadcast. The receiver is unregistered in finalize, when the object is garbage
 * collected.
 */
package com.didichuxing.drivercommunity.activator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.swarm.toolkit.AuthenticationChangeEvent;
import com.didichuxing.swarm.toolkit.AuthenticationChangeListener;
import com.didichuxing.swarm.toolkit.AuthenticationService;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.util.MainThreadUtil;

import java.util.Vector;

public class AuthenticationChangeNotifier implements AuthenticationService {

    private final Vector<AuthenticationChangeListener> listeners = new Vector<>();

    /**
     * This is read at field initialization, so the application context must already exist when the
     * class is constructed.
     */
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());

    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();

                AuthenticationChangeListener[] l = AuthenticationChangeNotifier.this.listeners.toArray(new AuthenticationChangeListener[AuthenticationChangeNotifier.this.listeners.size()]);

                AuthenticationChangeEvent authenticationChangeEvent = null;
                // Actions are compared ignoring case. Logout and kick-off both produce an
                // unauthenticated event.
                if ("wave.intent.action.logout_success".equalsIgnoreCase(action)
                        || "wave.intent.action.KICK_OFF".equalsIgnoreCase(action)) {
                    authenticationChangeEvent = new AuthenticationChangeEvent(AuthenticationChangeNotifier.this, false);
                } else if ("wave.intent.action.login_success".equalsIgnoreCase(action)) {
                    authenticationChangeEvent = new AuthenticationChangeEvent(AuthenticationChangeNotifier.this, true);
                } else {
                    // For any other action, the current state is taken from LoginManager instead
                    // of being assumed.
                    authenticationChangeEvent = new AuthenticationChangeEvent(AuthenticationChangeNotifier.this, AuthenticationChangeNotifier.this.isAuthenticated());
                }

                for (AuthenticationChangeListener listener : l) {
                    if(listener != null){
                        listener.onAuthenticationChanged(authenticationChangeEvent);
                    }
                }
            }
        }
    };

    public AuthenticationChangeNotifier(){
        MainThreadUtil.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("wave.intent.action.KICK_OFF");
                intentFilter.addAction("wave.intent.action.login_success");
                intentFilter.addAction("wave.intent.action.logout_success");
                broadcastManager.registerReceiver(changeReceiver, intentFilter);
            }
        });
    }

    @Override
    public void addAuthenticationChangeListener(AuthenticationChangeListener listener) {
        // Null listeners are dropped. A listener added twice is stored twice and notified twice
        // per broadcast.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public boolean isAuthenticated() {
        return LoginManager.isLoggedIn();
    }

    @Override
    protected void finalize() throws Throwable {
        if (broadcastManager != null && changeReceiver != null) {
            broadcastManager.unregisterReceiver(changeReceiver);
        }
        super.finalize();
    }
}
