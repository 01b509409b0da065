/*
 * View contract for the card login screen: lifecycle listener registration, an error popup, and
 * setters the fragments use to hand flow flags on to the presenter.
 */
package com.didi.one.login.card.view;

import com.didi.one.login.TransformListener;
import com.didi.one.login.card.lifecycle.ActivityLifeCycleListener;

public interface CardLoginView extends TransformListener {
    void registerActivityLifeCycle(ActivityLifeCycleListener listener);

    void unregisterActivityLifeCycle(ActivityLifeCycleListener listener);

    void showPopErr(String msg);

    void hidePopErr();

    void setAutoLoginByPW(boolean auto);

    void setShowVoiceDial(boolean show, String voiceDialContent);

    void setPreStat(int stat);
}
