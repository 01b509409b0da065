/*
 * Declares one no-argument callback, onFinishOrJump, returning nothing.
 */
package com.didi.one.login;

public interface FinishOrJumpListener {
    void onFinishOrJump();
}
