/*
 * Stand-in for China Telecom's payment SDK (cn.egame.terminal.paysdk.EgamePay), an outside SDK: only
 * the member BillingUtils calls. There is no operator billing here, so every payment fails (-1).
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public class EgamePay {

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		listener.payFailed(params, -1);
	}
}
