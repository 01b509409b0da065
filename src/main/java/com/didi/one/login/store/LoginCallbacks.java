/*
 * Groups login callback interfaces as nested types: a base with completion and message hooks,
 * extended for Bundle results or errno and error failures, plus separate start and stop, done and
 * text, and cancel hooks.
 */
package com.didi.one.login.store;

import android.os.Bundle;

public class LoginCallbacks {

    public interface BaseCallback {

        void onComplete();

        void onMessage(String code);

    }

    public interface BundleCallback extends BaseCallback {

        void onBundle(Bundle result);

        void onMessageBundle(String code, Bundle result);
    }

    public interface ErrorCallback extends BaseCallback {

        void onError(int errno, String error);
    }

    public interface ActionCallback {

        void onStart();

        void onStop();
    }

    public interface StatusCallback {

        void onDone();

        void onText(String text);
    }

    public interface CancelCallback {

        void onCancel();
    }

}
