/*
 * Event whose source is the RpcService that raised it, plus a uri. Because the constructor accepts
 * only an RpcService source, getSource can narrow the result back to RpcService.
 */
package com.didi.sdk.net.rpc;

import android.net.Uri;

import java.util.EventObject;

public class RpcServiceProxyEvent extends EventObject {

	private static final long serialVersionUID = -4518986708263593980L;
	private final Uri mUri;

	public RpcServiceProxyEvent(final RpcService source, final Uri uri) {
		super(source);
		mUri = uri;
	}

	@Override
	public RpcService getSource() {
		return (RpcService) super.getSource();
	}

	public Uri getUri() {
		return mUri;
	}

}
