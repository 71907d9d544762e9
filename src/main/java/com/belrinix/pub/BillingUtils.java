/*
 * Routes an in-app payment to one of three carrier billing SDKs, chosen by the SIM's IMSI prefix,
 * and reports outcomes as messages to the Handler given to getInstance. Before paying, billing()
 * reads a per-channel flag from OnlineConfig, keyed by carrier prefix plus a channel from manifest
 * meta-data or an asset file, and posts a *_FAIL message instead when that flag disables the
 * carrier. The CM path takes several hops: init reports to IAPListener.onInitFinish, which posts
 * INIT_FINISH to mHandler, which posts BILL_START to itself to place the order, and IAPListener
 * forwards the order result to the main handler. The Unicom and CT paths use anonymous listeners
 * that turn SDK results straight into UN_* or CT_* messages. Context, handlers, the Purchase and
 * its listener live in one singleton created by the first getInstance call.
 */
package com.belrinix.pub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.config.sdk.online.OnlineConfig;
import com.unicom.dcLoader.Utils;
import com.unicom.dcLoader.Utils.UnipayPayResultListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 使用说明： 1.在assets目录下添加premessable.txt文件，该文件内容为联通计费渠道号。
 * 2.在application标签内添加以下meta-data：
 * <meta-data android:name="MM_CHANNEL" android:value="channel" />
 * <meta-data android:name="EGAME_CHANNEL" android:value="channel" />
 */

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class BillingUtils {

	private static BillingUtils utils = null;

	// Lazily creates the singleton; later calls return the same instance and ignore their
	// arguments.
	public static BillingUtils getInstance(Context ctx, Handler handler) {
		if (utils == null) {
			utils = new BillingUtils(ctx, handler);
		}
		return utils;
	}

	private BillingUtils(Context ctx, Handler handler) {
		this.mContext = ctx;
		this.mHandlerMain = handler;
	}

	// MM初始化完毕
	public static final int INIT_FINISH = 10000;
	// 开始订购
	public static final int BILL_START = 10001;
	// 查询订购
	public static final int QUERY_FINISH = 10002;
	// 退订完毕
	public static final int UNSUB_FINISH = 10003;
	// Unicom 计费成功
	public static final int UN_SUCCESS = 10004;
	// Unicom 计费失败
	public static final int UN_FAIL = 10005;
	// CT 计费成功
	public static final int CT_SUCCESS = 10007;
	// CT 计费失败
	public static final int CT_FAIL = 10008;

	//cm 计费成功
	public static final int CM_SUCCESS = 10002;
	//未检测到手机卡
	public static final int NO_SIM = -1;
	//cm 计费失败
	public static final int CM_FAIL = 10003;
	//用户取消联通计费
	public static final int UN_CANCEL = 10006;
	//用户取消电信计费
	public static final int CT_CANCEL = 10009;

	// Used for system services, assets, package info and every SDK call, and held as long as the
	// singleton is.
	Context mContext;
	/**
	 * The handler of main activity.
	 */
	Handler mHandlerMain;

	// The no-argument Handler constructor binds to the Looper of the thread that creates the
	// singleton, so both steps below run there. A failure at either step posts UNSUB_FINISH with
	// "支付异常" to the main handler.
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_FINISH:
				try {
					// msg.obj is built by onInitFinish as "<reason>,<payCode>", so element 1 is
					// the pay code: "R,P01" yields "P01". A text without a comma throws and is
					// caught below.
					String[] cmInfo = ((String) msg.obj).split(",");
					mHandler.obtainMessage(BILL_START, cmInfo[1])
							.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandlerMain.obtainMessage(UNSUB_FINISH, "支付异常")
							.sendToTarget();
				}
				break;
			case BILL_START:
				try {
					String billingCode = (String) msg.obj;
					// Needs billing() to have set purchase and mListener; the outcome arrives in
					// IAPListener.onBillingFinish.
					purchase.order(mContext, billingCode, mListener);
				} catch (Exception e) {
					e.printStackTrace();
					mHandlerMain.obtainMessage(UNSUB_FINISH, "支付异常")
							.sendToTarget();
				}
				break;
			}
		};
	};

	// Set only on the CM path of billing(); null before that.
	Purchase purchase;
	IAPListener mListener;

	/**
	 * 根据imsi判断运营商（移动/联通/电信）并发起对应的计费。
	 */
	public void billing(String appKey, String appId, String payCode,
			String toolsAlias, String toolsDesc, String un_vaccode) {
		// Stays false unless the OnlineConfig flag for the detected carrier disables it; false
		// lets billing go ahead.
		boolean isChangeable = false;
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission. Null or empty means no usable SIM, which shows a
		// toast, posts NO_SIM with an empty payload and stops.
		String imsi = telManager.getSubscriberId();
		Log.e("BillingUtils", "billing : imsi = " + imsi);
		String key = null;
		if (imsi == null || imsi.length() <= 0) {
			Toast.makeText(mContext, "未检测到手机卡，支付操作被取消。", Toast.LENGTH_LONG)
					.show();
			mHandlerMain.obtainMessage(NO_SIM, "").sendToTarget();
		} else {
			// The first five IMSI digits (country 460 plus network code) pick the SDK; judgeSim
			// uses the same table. An IMSI matching none of the three groups posts nothing.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				String cm_channel = getCmChannel();
				// The config key drops the first character of MM_CHANNEL: "A123" gives key "123"
				// and config name "cm_123".
				key = cm_channel.substring(1, cm_channel.length());
				try {
					String ms = OnlineConfig.getParam(mContext, "cm_" + key);
					// Only a non-empty value changes the flag: "true" in any case keeps billing
					// allowed, and any other text such as "false" disables it. A missing value or
					// an exception leaves billing allowed.
					if(null != ms && ms.length() != 0){
						isChangeable = Boolean.parseBoolean(ms);
						if(isChangeable == true){
							isChangeable = false;
						}else{
							isChangeable = true;
						}
					}
				} catch (Exception e) {
					isChangeable = false;
				}
				
				// A disabled carrier gets a toast and a failure message, with no SDK call.
				if(isChangeable){
					Toast.makeText(mContext, "暂不支持移动计费", Toast.LENGTH_LONG).show();
					mHandlerMain.obtainMessage(CM_FAIL, "暂不支持移动计费").sendToTarget();
				}else{
					Log.e("BillingUtils", "支持移动计费");
					// mListener is replaced on each CM billing so it carries this call's payCode
					// into onInitFinish.
					purchase = Purchase.getInstance();
					mListener = new IAPListener(this, mHandler, payCode);
					purchase.setAppInfo(appKey, appId);
					Log.e("BillingUtils", "appKey+appId存在");
					// Only starts initialization; mHandler places the order after onInitFinish.
					handlerCmmm();
				}
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				// The Unicom key is the whole text of assets/premessable.txt, giving config name
				// "un_<text>". The flag check below follows the CM rule.
				key = getUnChannel();
				try {
					String ms = OnlineConfig.getParam(mContext, "un_" + key);
					if(null != ms && ms.length() != 0){
						isChangeable = Boolean.parseBoolean(ms);
						if(isChangeable == true){
							isChangeable = false;
						}else{
							isChangeable = true;
						}
					}
				} catch (Exception e) {
					isChangeable = false;
				}
				
				if(isChangeable){
					Toast.makeText(mContext, "暂不支持联通计费", Toast.LENGTH_LONG).show();
					mHandlerMain.obtainMessage(UN_FAIL, "暂不支持联通计费").sendToTarget();
				}else{
					Log.e("Biiling", "un_vaccode = " + un_vaccode);
					 handlerUnicom(un_vaccode); 
				}
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				// The CT key is EGAME_CHANNEL read as an integer, so 5 gives config name "ct_5".
				// The flag check below follows the CM rule.
				key = getUtChannel();
				try {
					String ms = OnlineConfig.getParam(mContext, "ct_" + key);
					if(null != ms && ms.length() != 0){
						isChangeable = Boolean.parseBoolean(ms);
						if(isChangeable == true){
							isChangeable = false;
						}else{
							isChangeable = true;
						}
					}
				} catch (Exception e) {
					isChangeable = false;
				}
				
				if(isChangeable){
					Toast.makeText(mContext, "暂不支持电信计费", Toast.LENGTH_LONG).show();
					mHandlerMain.obtainMessage(CT_FAIL, "").sendToTarget();
				}else{
					handlerUT(toolsAlias, toolsDesc);
				}
			}
		}
	}

	// Uses the same prefixes as billing(): 0 for the CM group, 1 for Unicom, 2 for CT, and -1 for
	// no IMSI or an unknown prefix. It shows nothing and posts no message.
	public int judgeSim() {
		int thirdFlag = -1;
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				thirdFlag = 0;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				thirdFlag = 1;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				thirdFlag = 2;
			}
		}
		return thirdFlag;
	}

	// Joins every line of the asset with no separator, so "12\n34" becomes "1234". If the asset is
	// missing or unreadable, it posts UN_FAIL and returns whatever was read so far, and billing()
	// still goes on with that key.
	private String getUnChannel() {
		String str = "";
		try {
			InputStreamReader inputReader = null;

			inputReader = new InputStreamReader(mContext.getResources()
					.getAssets().open("premessable.txt"));

			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";

			while ((line = bufReader.readLine()) != null)
				str += line;
			bufReader.close();
		} catch (Exception e) {
			mHandlerMain.obtainMessage(UN_FAIL).sendToTarget();
			e.printStackTrace();
		}
		return str;
	}

	// Returns "" when MM_CHANNEL is absent or empty. NameNotFoundException also posts CM_FAIL with
	// "渠道号异常".
	private String getCmChannel() {
		String channel = "";
		try {

			channel = mContext
					.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("MM_CHANNEL");
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mHandlerMain.obtainMessage(CM_FAIL, "渠道号异常").sendToTarget();
		}
		return "";
	}

	// Bundle.getInt returns 0 for a missing or non-integer entry, and appending "" makes the text
	// non-empty, so such an entry yields "0". Only NameNotFoundException posts CT_FAIL, and then
	// "" is returned.
	private String getUtChannel() {
		String channel = "";
		try {

			channel = mContext
					.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getInt("EGAME_CHANNEL") + "";
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mHandlerMain.obtainMessage(CT_FAIL, "渠道号异常").sendToTarget();
		}
		return channel;
	}

	/*
	 * cmmm
	 */
	private void handlerCmmm() {
		try {
			// The init result comes back through mListener.onInitFinish; an exception thrown here
			// ends the flow with CM_FAIL.
			purchase.init(mContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			mHandlerMain.obtainMessage(CM_FAIL, "支付异常").sendToTarget();
		}
	}

	/*
	 * unicom
	 */
	private void handlerUnicom(String un_vaccode) {
		try {
			// The callback's flag selects the message: 1 is success, 2 is failure and is also
			// logged, 3 is cancel. Other flag values post nothing, and no message carries a
			// payload.
			Utils.getInstances().pay(mContext, un_vaccode,
					new UnipayPayResultListener() {
						
						@Override
						public void PayResult(String code, int flag, int flag2,
								String error) {
							switch (flag) {
							case 1:// 购买成功
								mHandlerMain.sendEmptyMessage(UN_SUCCESS);
								break;
							case 2:// 购买失败
								mHandlerMain.sendEmptyMessage(UN_FAIL);
								Log.e("BillingUtils", "unicom pay : code="
										+ code + ",flag=" + flag + ",flag2="
										+ flag2 + ",error=" + error);
								break;
							case 3:// 支付取消！
								mHandlerMain.sendEmptyMessage(UN_CANCEL);
								break;
							}
						}
					});
		} catch (Exception e) {
			mHandlerMain.obtainMessage(UN_FAIL).sendToTarget();
			e.printStackTrace();
			Log.e("BillingUtils", "handlerUnicom Exception");
		}
	}

	/*
	 * ut
	 */
	private void handlerUT(String toolsAlias, String toolsDesc) {
		try {
			// Each result message below carries the toolsDesc entry of the map the callback
			// receives.
			HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", toolsAlias);
			payParams.put("toolsDesc", toolsDesc);

			EgamePay.pay(mContext, payParams, new EgamePayListener() {
				@Override
				public void paySuccess(Map<String, String> params) {
					mHandlerMain.obtainMessage(CT_SUCCESS,
							params.get("toolsDesc"))
							.sendToTarget();
				}

				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					mHandlerMain.obtainMessage(CT_FAIL,
							params.get("toolsDesc"))
							.sendToTarget();
				}

				@Override
				public void payCancel(Map<String, String> params) {
					mHandlerMain.obtainMessage(CT_CANCEL,
							params.get("toolsDesc"))
							.sendToTarget();
				}
			});
		} catch (Exception e) {
			// Covers only exceptions thrown by the EgamePay.pay call; failures reported later
			// arrive through payFailed.
			mHandlerMain.obtainMessage(CT_FAIL, "支付异常").sendToTarget();
			e.printStackTrace();
		}
	}

	// Handles MM SDK callbacks. Init and query results go to iapHandler, which billing() sets to
	// mHandler, and order results go to the owner's main handler; the download and apply hooks do
	// nothing.
	public static class IAPListener implements OnPurchaseListener {
		private final String TAG;
		final BillingUtils utils;
		private Handler iapHandler;
		private String payCode;

		public IAPListener(BillingUtils billingUtils, Handler iapHandler,
				String payCode) {
			utils = billingUtils;
			TAG = "IAPListener";
			this.iapHandler = iapHandler;
			this.payCode = payCode;
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(int code, HashMap map) {
			Log.d(TAG, "billing finish, status code = " + code);
			String result = "订购结果：订购成功";
			switch (code) {
			// 视为订购成功的返回码
			case 102:
			case 104:
			case 1001:
				// A null map posts nothing, even for a success code.
				if (map != null) {
					String paycode = (String) map.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0)
						result += (",Paycode:" + paycode);
					String tradeid = (String) map.get("TradeID");
					if (tradeid != null && tradeid.trim().length() != 0)
						result += (",tradeid:" + tradeid);
					Log.e("BillingUtils----订购结果", result + "成功");
					// QUERY_FINISH has the same value as CM_SUCCESS (10002), so the main handler
					// receives this as CM success.
					utils.mHandlerMain.obtainMessage(QUERY_FINISH, result)
							.sendToTarget();
				}
				break;
			default:
				result = "订购结果：" + Purchase.getReason(code);
				// UNSUB_FINISH has the same value as CM_FAIL (10003). Any code other than the
				// three above ends up here with the SDK's reason text.
				utils.mHandlerMain.obtainMessage(UNSUB_FINISH, result)
						.sendToTarget();
				Log.e("BillingUtils----订购结果", result + "失败");
				break;
			}
		}

		@Override
		public void onInitFinish(int code) {
			Log.d(TAG, "Init finish, status code = " + code);
			String result = "初始化结果：" + Purchase.getReason(code);

			// The reason and payCode are joined with a comma, which the INIT_FINISH case splits.
			// This is posted whatever the init code is, so the order step always follows.
			iapHandler.obtainMessage(INIT_FINISH, result + "," + payCode)
					.sendToTarget();
		}

		@Override
		public void onQueryFinish(int code, HashMap map) {
			Log.d(TAG, "license finish, status code = " + code);
			Message msg = iapHandler.obtainMessage(QUERY_FINISH);
			String result = "查询成功,该商品已购买";
			// 101 means the item is already bought; LeftDay and OrderId are appended only when
			// non-blank, and other codes replace the text with the SDK reason.
			if (code == 101) {
				String month = (String) map.get("LeftDay");
				if (month != null && month.trim().length() != 0)
					result += (",剩余时间 ： " + month);
				String oid = (String) map.get("OrderId");
				if (oid != null && oid.trim().length() != 0)
					result += (",OrderID ： " + oid);
			} else
				result = "查询结果：" + Purchase.getReason(code);
			msg.obj = result;
			msg.sendToTarget();
		}

		@Override
		public void onUnsubscribeFinish(int code) {
			// The result is only printed to standard output; no message is posted.
			String result = "退订结果：" + Purchase.getReason(code);

			System.out.println(result);
		}
	}
}
