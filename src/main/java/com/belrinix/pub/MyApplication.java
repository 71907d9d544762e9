/*
 * Runs once at app start to sort the SIM into one of the OP_ constants by its IMSI prefix, then
 * loads the native library megjb and starts the Utils SDK with a pay-result listener. The IMSI and
 * the operator are stored in static fields, so any code can read them through getOperator and
 * getIMSI once onCreate has run.
 */
package com.belrinix.pub;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unicom.dcLoader.Utils;
import com.unicom.dcLoader.Utils.UnipayPayResultListener;

public class MyApplication extends Application {

	private final String TAG = "MyApplication";
	public final static int OP_NONE = -1;
	public final static int OP_CMCC = 0;
	public final static int OP_CUCC = 1;
	public final static int OP_CTCC = 2;
	public final static int OP_UNKOWN = -2;

	private static String imsi;
	private static int operator;

	@Override
	public void onCreate() {
		Log.e(TAG, "onCreate().");
		TelephonyManager tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tManager.getSubscriberId();

		// A null or empty IMSI gives OP_NONE; otherwise the IMSI prefix picks the operator
		// constant, OP_UNKOWN for any other prefix.
		if (imsi != null && imsi.length() > 0) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				operator = OP_CMCC;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				operator = OP_CUCC;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				operator = OP_CTCC;
			} else {
				operator = OP_UNKOWN;
			}

		} else {
			operator = OP_NONE;
		}
		
		Log.e(TAG, "imsi = " + imsi + ", opreator = " + operator);
		// If loading the library throws an Exception, it is printed and onCreate goes on to the
		// SDK setup.
		try {
			System.loadLibrary("megjb");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			//初始化联通 SDK
			Utils.getInstances().initSDK(this, new UnipayPayResultListener() {
				
				//支付结果回调
				@Override
				public void PayResult(String payCode, int resultCode, int statusCode, String message) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value worked out in onCreate; nothing is recomputed per call.
	 */
	public static int getOperator() {
		return operator;
	}

	public static String getIMSI() {
		Log.e("Application", "imsi:" + imsi);
		return imsi;
	}
}
