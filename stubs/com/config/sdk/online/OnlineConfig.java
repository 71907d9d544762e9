/*
 * Stand-in for the online parameter service BillingUtils asks (com.config.sdk.online.OnlineConfig),
 * an outside SDK: there is no server here, so no parameter is set (null).
 */
package com.config.sdk.online;

import android.content.Context;

public class OnlineConfig {

	public static String getParam(Context context, String key) {
		return null;
	}
}
