/*
 * Stand-in for China Mobile MM's billing SDK (mm.purchasesdk.Purchase), an outside SDK: only the
 * members BillingUtils calls. There is no operator billing here, so nothing is ever paid: init
 * reports 100 (initialised) and every order reports 401 (not paid) with no result map.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_NOT_PAID = 401;

	private static Purchase instance;

	private String appKey;
	private String appId;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appKey, String appId) {
		this.appKey = appKey;
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		listener.onBillingFinish(ORDER_NOT_PAID, null);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "initialised";
		case ORDER_NOT_PAID:
			return "not paid: no operator billing";
		default:
			return "code " + code;
		}
	}
}
