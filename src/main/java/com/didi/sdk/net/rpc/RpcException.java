/*
 * Checked exception for failed RPC requests that carries an integer error code along with the
 * usual message and cause. Every constructor delegates to the three-argument one, and those
 * without a code record UNKNOWN, which is -1.
 */
package com.didi.sdk.net.rpc;

/**
 * RPC请求遇到异常时，会有此异常
 */
public class RpcException extends Exception {

    private static final long serialVersionUID = 5086949316427458175L;

    public static final int UNKNOWN = -1;

    private final int mCode;

    public RpcException() {
        this(UNKNOWN, null, null);
    }

    public RpcException(final int code, final String message) {
        this(code, message, null);
    }

    public RpcException(final int code, final String message, final Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public RpcException(final String message) {
        this(UNKNOWN, message, null);
    }

    public RpcException(final String message, final Throwable cause) {
        this(UNKNOWN, message, cause);
    }

    public RpcException(final Throwable cause) {
        this(UNKNOWN, null, cause);
    }

    /**
     * @return 错误码，未指定时为{@link #UNKNOWN}。
     */
    public int getErrorCode() {
        return mCode;
    }
}
