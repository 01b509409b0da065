/* Stand-in for Getui push (com.igexin.sdk.message.GTTransmitMessage): a pass-through message. */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] mPayload;

    public GTTransmitMessage(byte[] payload) {
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
