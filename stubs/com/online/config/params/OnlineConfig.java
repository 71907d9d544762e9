/*
 * Stand-in for the online parameter service YQShareAndroid asks (com.online.config.params.OnlineConfig),
 * an outside SDK: there is no server here, so no parameter is set (null).
 */
package com.online.config.params;

import android.content.Context;

public class OnlineConfig {

	public static String getConfigParam(Context context, String key) {
		return null;
	}
}
