package com.sdk.log;

import android.util.Log;

import com.c.a.config.AppConfig;

/**
 * SDK log, written only while AppConfig.verbose is set.
 */
public final class Logger {
	public static void log(String message) {
		if (AppConfig.verbose) {
			Log.d("sdk", message);
		}
	}
}
