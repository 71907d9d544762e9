/*
 * Stand-in for China Mobile MM's purchase callback (mm.purchasesdk.OnPurchaseListener), an outside
 * SDK: the members BillingUtils.IAPListener implements.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	public void onAfterApply();

	public void onAfterDownload();

	public void onBeforeApply();

	public void onBeforeDownload();

	public void onBillingFinish(int code, HashMap map);

	public void onInitFinish(int code);

	public void onQueryFinish(int code, HashMap map);

	public void onUnsubscribeFinish(int code);
}
