package com.sdk.core.callback;

public interface ReportCallback extends ErrorCallback {
	void onSuccess();
}
