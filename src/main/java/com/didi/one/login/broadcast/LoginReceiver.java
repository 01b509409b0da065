/*
 * Abstract base for receivers of these login broadcasts; subclasses supply onReceive.
 */
package com.didi.one.login.broadcast;

import android.content.BroadcastReceiver;

public abstract class LoginReceiver extends BroadcastReceiver {

}
