package com.sdk.core.callback;

public interface ErrorCallback {
	void onError(int code, String message);
}
