/*
 * Stand-in for China Unicom's payment SDK (com.unicom.dcLoader.Utils), an outside SDK: only the
 * members MyApplication and BillingUtils call. There is no operator billing here, so every payment
 * reports flag 2 (failed).
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	private static Utils instance;

	private UnipayPayResultListener initListener;

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initListener = listener;
	}

	public void pay(Context context, String vacCode, UnipayPayResultListener listener) {
		listener.PayResult(vacCode, 2, 0, "not paid: no operator billing");
	}

	public interface UnipayPayResultListener {
		public void PayResult(String payCode, int flag, int flag2, String error);
	}
}
