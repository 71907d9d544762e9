package com.sdk.core.callback;

/**
 * Result of a thumbnail request, called on the main thread.
 */
public interface ThumbnailCallback extends ErrorCallback {
	/**
	 * @param source the file the thumbnail was made from
	 * @param uri    the thumbnail's download address
	 */
	void onSuccess(String source, String uri);
}
