package com.sdk.core.callback;

public interface DataCallback {
	void onMessage(String message);

	void onValue(String message, int value);
}
