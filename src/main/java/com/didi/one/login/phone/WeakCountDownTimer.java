/*
 * Runs a CountDownTimer that forwards onTick and onFinish to a listener it holds only weakly.
 */
package com.didi.one.login.phone;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * A count down timer holding listener with weak reference
 */
public class WeakCountDownTimer extends CountDownTimer {
    WeakReference<CountDownListener> listener;

    public WeakCountDownTimer(long millisInFuture, long countDownInterval,
                              CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onFinish() {
        // Once the listener has been garbage collected, the callbacks are dropped, but the timer
        // keeps running until it finishes or is cancelled.
        CountDownListener l = listener.get();
        if (l != null) l.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CountDownListener l = listener.get();
        if (l != null) l.onTick(millisUntilFinished);
    }

    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
