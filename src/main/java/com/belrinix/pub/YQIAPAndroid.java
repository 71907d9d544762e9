package com.belrinix.pub;

import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.config.sdk.online.OnlineConfig;
import com.belrinix.iap.YQIAP;
import com.belrinix.iap.YQIAPListener;

import java.util.HashMap;

/**
 * The purchase bridge on Android. pay(index) bills the item through BillingUtils (the operator
 * comes from the SIM, see MyApplication); the result code BillingUtils posts to the activity's
 * handler comes back here and reaches the listener as success, failure or cancel for that index,
 * on the GL thread. No ad, leaderboard or analytics SDK is part of the app, so those calls are
 * logged and the leaderboard reports that it could not be reached.
 */
public class YQIAPAndroid implements YQIAP {

	private static final String TAG = "YQIAPAndroid";
	// The MM app key and app id are given nowhere in the code; none is made up here.
	private static final String MM_APP_KEY = "";
	private static final String MM_APP_ID = "";

	private MainActivity mainActivity;
	private Handler handler;
	private YQIAPListener listener;
	private BillingUtils billingUtils;
	// Index of the purchase waiting for its result, -1 when none is.
	private int payIndex = -1;
	private int uploadResult;
	private int queryResult;
	private String versionName;

	public YQIAPAndroid(MainActivity mainActivity, Handler handler) {
		this.mainActivity = mainActivity;
		this.handler = handler;
	}

	@Override
	public void init() {
		// BillingUtils keeps the first context and handler, and binds its own handler to the
		// calling thread's looper, so it is made here on the main thread.
		billingUtils = BillingUtils.getInstance(mainActivity, handler);
	}

	@Override
	public void setIAPListener(YQIAPListener iapListener) {
		listener = iapListener;
	}

	@Override
	public void pay(final int indexID) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payIndex = indexID;
				try {
					billingUtils.billing(MM_APP_KEY, MM_APP_ID, productIds[indexID], channelIds[indexID],
							itemNames[indexID], itemCodes[indexID]);
				} catch (Exception e) {
					onError(0, "pay " + indexID, e);
					handleIAPFailure();
				}
			}
		});
	}

	/**
	 * A code BillingUtils posted to the activity's handler. Returns whether it was a billing
	 * result.
	 */
	boolean onBillingResult(int what) {
		switch (what) {
		case BillingUtils.CM_SUCCESS:
		case BillingUtils.UN_SUCCESS:
		case BillingUtils.CT_SUCCESS:
			handleIAPSuccess();
			return true;
		case BillingUtils.CM_FAIL:
		case BillingUtils.UN_FAIL:
		case BillingUtils.CT_FAIL:
		case BillingUtils.NO_SIM:
			handleIAPFailure();
			return true;
		case BillingUtils.UN_CANCEL:
		case BillingUtils.CT_CANCEL:
			handleIAPCancel();
			return true;
		}
		return false;
	}

	// Takes the pending index; a second result for the same purchase finds none and is dropped.
	private int takePayIndex(String result) {
		int index = payIndex;
		payIndex = -1;
		if (index < 0) {
			Log.w(TAG, result + " with no purchase pending");
		}
		return index;
	}

	@Override
	public void handleIAPSuccess() {
		final int index = takePayIndex("success");
		if (index >= 0 && listener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					listener.onIAPSuccess(index);
				}
			});
		}
	}

	@Override
	public void handleIAPFailure() {
		final int index = takePayIndex("failure");
		if (index >= 0 && listener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					listener.onIAPFailure(index);
				}
			});
		}
	}

	@Override
	public void handleIAPCancel() {
		final int index = takePayIndex("cancel");
		if (index >= 0 && listener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					listener.onIAPCancel(index);
				}
			});
		}
	}

	@Override
	public String getConfigs(String name) {
		try {
			return OnlineConfig.getParam(mainActivity, name);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
	}

	/**
	 * Nothing of the bridge is on screen to close, so the back press is not taken.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop");
	}

	@Override
	public void showToastMessage(String aTitle) {
		mainActivity.showToast(aTitle);
	}

	@Override
	public boolean isAdsShowing() {
		return false;
	}

	@Override
	public void loadBannerAds() {
		Log.i(TAG, "loadBannerAds: no ad SDK");
	}

	@Override
	public void hideBannerAds() {
		Log.i(TAG, "hideBannerAds: no ad SDK");
	}

	@Override
	public int getBannerAdsHeight() {
		return 0;
	}

	@Override
	public void refreshBannerAds() {
		Log.i(TAG, "refreshBannerAds: no ad SDK");
	}

	@Override
	public void submitStar(int aScore) {
		Log.i(TAG, "submitStar " + aScore + ": no leaderboard");
	}

	@Override
	public void noAds() {
		Log.i(TAG, "noAds");
	}

	@Override
	public void viewMoreGames() {
		Log.i(TAG, "viewMoreGames");
	}

	@Override
	public void viewLike() {
		Log.i(TAG, "viewLike");
	}

	@Override
	public void viewGPlus() {
		Log.i(TAG, "viewGPlus");
	}

	@Override
	public void viewFaceBookShare() {
		Log.i(TAG, "viewFaceBookShare");
	}

	@Override
	public void viewTweetShare() {
		Log.i(TAG, "viewTweetShare");
	}

	@Override
	public void viewInviteForTooth() {
		Log.i(TAG, "viewInviteForTooth");
	}

	@Override
	public void viewInviteForRelive() {
		Log.i(TAG, "viewInviteForRelive");
	}

	/**
	 * No leaderboard is reachable: the upload ends at once as failed (2).
	 */
	@Override
	public void uploadStar(String nickname, String eventName, int num) {
		Log.i(TAG, "uploadStar " + eventName + " " + num + ": no leaderboard");
		uploadResult = 2;
	}

	@Override
	public void viewScore() {
		Log.i(TAG, "viewScore: no leaderboard");
	}

	@Override
	public void uploadScore(String nickname, String eventName, int num) {
		Log.i(TAG, "uploadScore " + eventName + " " + num + ": no leaderboard");
		uploadResult = 2;
	}

	@Override
	public int getUploadResult() {
		return uploadResult;
	}

	@Override
	public void submitScore(int aScore) {
		Log.i(TAG, "submitScore " + aScore + ": no leaderboard");
	}

	@Override
	public int getQueryResult() {
		return queryResult;
	}

	/**
	 * No leaderboard is reachable: the query ends at once as failed (2) with no entries.
	 */
	@Override
	public void queryScore(int startRank) {
		Log.i(TAG, "queryScore " + startRank + ": no leaderboard");
		queryResult = 2;
	}

	@Override
	public String[] getScoresName() {
		return new String[0];
	}

	@Override
	public boolean isQuery() {
		return false;
	}

	@Override
	public int getScoreNum() {
		return 0;
	}

	@Override
	public int[] getScores() {
		return new int[0];
	}

	@Override
	public int getCurRank() {
		return 0;
	}

	@Override
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public void umPay(double paidVaule, double coinBalance) {
		Log.i(TAG, "umPay " + paidVaule + " " + coinBalance);
	}

	@Override
	public void umPay(double amount, String eventName, int sceneValue, double coin) {
		Log.i(TAG, "umPay " + amount + " " + eventName + " " + sceneValue + " " + coin);
	}

	@Override
	public void umBonus(double bonusValue, int coin) {
		Log.i(TAG, "umBonus " + bonusValue + " " + coin);
	}

	@Override
	public void umBonus(String eventName, int num, double price, int coin) {
		Log.i(TAG, "umBonus " + eventName + " " + num + " " + price + " " + coin);
	}

	@Override
	public void umBuy(String name, int num, double price) {
		Log.i(TAG, "umBuy " + name + " " + num + " " + price);
	}

	@Override
	public void umUse(String name, int num, double price) {
		Log.i(TAG, "umUse " + name + " " + num + " " + price);
	}

	@Override
	public void startLevel(String levelName) {
		Log.i(TAG, "startLevel " + levelName);
	}

	@Override
	public void finishLevel(String levelName) {
		Log.i(TAG, "finishLevel " + levelName);
	}

	@Override
	public void failLevel(String levelName) {
		Log.i(TAG, "failLevel " + levelName);
	}

	private static String eventKey(int index) {
		return index >= 0 && index < eventKeys.length ? eventKeys[index] : "event " + index;
	}

	@Override
	public void onEvent(int index) {
		Log.i(TAG, "onEvent " + eventKey(index));
	}

	@Override
	public void onEvent(int index, String str) {
		Log.i(TAG, "onEvent " + eventKey(index) + " " + str);
	}

	@Override
	public void onEvent(int index, HashMap<String, String> map) {
		Log.i(TAG, "onEvent " + eventKey(index) + " " + map);
	}

	@Override
	public void onError(int type, String message, Throwable e) {
		Log.e(TAG, eventKey(type) + ": " + message, e);
	}

	@Override
	public void openCamera() {
		Log.i(TAG, "openCamera");
		// the game's own camera screen (sub-mode 12), through AndroidCameraController
		app.game.GameMain.setPendingTutorialStep(12);
	}

	@Override
	public void tapForTap() {
		Log.i(TAG, "tapForTap: no ad SDK");
	}

	@Override
	public void viewAds(int index) {
		Log.i(TAG, "viewAds " + index + ": no ad SDK");
	}
}
