/*
 * Declares the contract between game code and a platform layer for in-app purchases, ads, score
 * boards, sharing, analytics events and lifecycle forwarding, plus constant tables. Five parallel
 * arrays describe 15 purchasable items, with one entry per item at the same position in each.
 * Purchases start with pay and report back through the YQIAPListener given to setIAPListener.
 * Score queries and uploads return nothing directly, and their outcomes are read through separate
 * getters.
 */
package com.belrinix.iap;

import java.util.HashMap;

public interface YQIAP {

	/**
	 * Holds 15 entries, matching itemCodes, channelIds, itemNames and itemCounts in length and
	 * order, so one index from 0 to 14 selects one item across all five arrays.
	 */
	public final static String[] productIds = {
		"30000887275201",
		"30000887275202",
		"30000887275203",
		"30000887275204",
		"30000887275205",
		"30000887275206",
		"30000887275207",
		"30000887275208",
		"30000887275209",
		"30000887275210",
		"30000887275211",
		"30000887275212",
		"30000887275213",
		"30000887275214",
		"30000887275215",
	};

	public final static String[] itemCodes = {
		"001",
		"002",
		"003",
		"004",
		"005",
		"006",
		"007",
		"008",
		"009",
		"010",
		"011",
		"012",
		"013",
		"014",
		"015",
	};
	
	
	public final static String[] channelIds = {
		"5174942",
		"5174943",
		"5174944",
		"5174945",
		"5174946",
		"5174947",
		"5174948",
		"5174949",
		"5174950",
		"5174951",
		"5174952",
		"5141253",
		"5174954",
		"5174955",
		"5174953",
	};
	
	
	public final static String[] itemNames = {
			"2000牙齿",
			"5000牙齿",
			"10000牙齿",
			"14000牙齿",
			"全技能等级提升礼包",
			"全技能满级礼包",
			"武器进化礼包",
			"辣椒眼药水",
			"暴力拳套",
			"红羊饮料",
			"道具大礼包",
			"5141253",
			"原地复活",
			"瞬间Fever",
			"打脸惊喜大礼包",
	};
	
	
	public final static int[] itemCounts = {
		4,
		8,
		12,
		16,
		6,
		20,
		8,
		1,
		1,
		1,
		8,
		6,
		4,
		2,
		6,
	};
	
	
	/**
	 * Event keys are kept in a flat list whose positions stay contiguous even though the SJ codes
	 * skip from SJ014 to SJ021, so the entry right after SJ014 is SJ021.
	 */
	public final static String[] eventKeys = {
		"viewRank",	
		"noAds",
		"PLAY",
		"GAME_DATA",
		"ConsumeFinished",
		"gplus",
		"facebook_like",
		"rate",
		"invite_for_teeth",
		"invite_for_relive",
		"playMusic",
		"intoCamera",
		"openGallery",
		"Err_saveBitmap",
		"Err_getPicData",
		"Err_showFailDialog",
		"Err_setCameraParam",
		"imgCameraIsNull",
		"10000_teeth",
		"3000_teeth",
		"1250_teeth",
		"500_teeth",
		"level3Mul",
		"Err_initSound",
		"Err_createFaceImage",
		"Err_saveBitmapFromGallery",
		"Err_loadFaceImage",
		"Err_OpenWeb",
		"Err_CameraOpen",
		"fb_share",
		"tweet_share",
		"LEVEL_MODE_DATA",
		"SJ001",
		"SJ002",
		"SJ003",
		"SJ004",
		"SJ005",
		"SJ006",
		"SJ007",
		"SJ008",
		"SJ009",
		"SJ010",
		"SJ011",
		"SJ012",
		"SJ013",
		"SJ014",

		"SJ021",
		"SJ022",
		"SJ023",
		"SJ024",
		"SJ025",
		"SJ026",
		"SJ027",
		"SJ028",
		"SJ029",
		"SJ030",
		"SJ031",

		
	};
	
	public void init();
	
	public void setIAPListener(YQIAPListener iapListener);

	/**
	 * Starts a purchase for an item index; since pay returns nothing, its outcome has to reach
	 * callers through the registered YQIAPListener or the handleIAP methods.
	 */
	public void pay(int indexID);

	public String getConfigs(String name);

	/*
	 * 应用退到后台
	 */
	public void onPause();
	/*
	 * 应用又回到前台
	 */
	public void onResume();
	public boolean onBackPressed();
	/*
	 * 该函数用来进行onCreate
	 */
	public void onCreate();
	/*
	 * 该函数用来进行OnDestroy
	 */
	public void onDestroy();
	public void onStart();
	public void onStop();

	/**
	 * 弹出吐司提示
	 */
	public void showToastMessage(final String aTitle);
	
	/**
	 * These three take no argument, unlike the YQIAPListener callbacks, which each carry an
	 * indexID.
	 */
	public void handleIAPSuccess();
	
	public void handleIAPFailure();
	
	public void handleIAPCancel();
	
	public boolean isAdsShowing();
	
	public void loadBannerAds();
	
	public void hideBannerAds();
	
	public int getBannerAdsHeight();
	
	public void refreshBannerAds();

	public void submitStar(int aScore);

	public void noAds();

	public void viewMoreGames();

	public void viewLike();

	public void viewGPlus();

	public void viewFaceBookShare();

	public void viewTweetShare();

	public void viewInviteForTooth();

	public void viewInviteForRelive();

	public void uploadStar(String nickname, String eventName, int num);
	
	public void viewScore();
	
	/**
	 * Reports nothing directly; getUploadResult reads the outcome back as an int.
	 */
	public void uploadScore(String nickname, String eventName, int num);
	
	public int getUploadResult();

	public void submitScore(int aScore);

	public int getQueryResult();
	
	/**
	 * Returns nothing; isQuery, getQueryResult, getScoresName, getScores, getScoreNum and
	 * getCurRank form the read side of this query.
	 */
	public void queryScore(int startRank);
	
	public String[] getScoresName();
	
	public boolean isQuery();
	
	public int getScoreNum();
	
	public int[] getScores();

	public int getCurRank();
	
	public void setVersionName(String versionName);
	
	public void umPay(double paidVaule, double coinBalance);

	public void umPay(double amount, String eventName, int sceneValue, double coin);

	public void umBonus(double bonusValue, int coin);

	public void umBonus(String eventName, int num, double price, int coin);

	public void umBuy(String name, int num, double price);

	public void umUse(String name, int num, double price);
	
	public void startLevel(String levelName);
	
	public void finishLevel(String levelName);
	
	public void failLevel(String levelName);
	
	/**
	 * These overloads take an int index rather than a key string, optionally with one string or a
	 * map of string pairs as extra data.
	 */
	public void onEvent(int index);
	
	public void onEvent(int index, String str);
	
	public void onEvent(int index, HashMap<String, String> map);

	/**
	 * 错误回报
	 * @param type
	 * @param message
	 * @param e
	 */
	public void onError(int type, String message, Throwable e);
	
	public void openCamera();
	
	public void tapForTap();
	
	public void viewAds(int index);
}
