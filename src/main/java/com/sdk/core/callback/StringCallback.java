package com.sdk.core.callback;

public interface StringCallback extends ErrorCallback {
	void onSuccess(String value);
}
