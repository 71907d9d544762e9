package com.sdk.core.callback;

import net.SocketSession;

/**
 * Outcome of the handshake: onError for the entry server (one hand), onResult for the job server
 * (two hand), with the job server's session and the result code (ResultCode.Success on success).
 * Called on the SDK's socket threads.
 */
public interface HandshakeCallback extends ErrorCallback {
	void onResult(SocketSession session, int code, String message);
}
