package com.sdk.core.callback;

/**
 * Upload progress and result, called on the main thread.
 */
public interface UploadCallback extends ErrorCallback {
	void onProgress(int percent);

	/**
	 * @param path local path of the uploaded file
	 * @param uri  its download address
	 */
	void onSuccess(String path, String uri);
}
