package com.didi.sdk.net.rpc;

import java.net.SocketTimeoutException;

/**
 * RPC请求超时时，会有此异常
 */
public class RpcTimeoutException extends SocketTimeoutException {
}
