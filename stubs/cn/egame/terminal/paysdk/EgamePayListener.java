/*
 * Stand-in for China Telecom's payment callback (cn.egame.terminal.paysdk.EgamePayListener), an
 * outside SDK: the members BillingUtils implements.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {

	public void paySuccess(Map<String, String> params);

	public void payFailed(Map<String, String> params, int errorInt);

	public void payCancel(Map<String, String> params);
}
