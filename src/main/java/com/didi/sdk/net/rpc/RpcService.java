package com.didi.sdk.net.rpc;

/**
 * Marker of the interfaces that {@link RpcServiceFactory} turns into services.
 */
public interface RpcService {
}
