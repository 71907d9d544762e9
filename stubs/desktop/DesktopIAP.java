/*
 * Stand-in for the phone's store, ads, analytics and leaderboard services behind YQIAP (on a phone
 * the carriers' billing SDKs, an ad network, an analytics SDK and an online score board). This
 * machine has no store: every purchase answers unpaid, through the listener's onIAPFailure on the
 * render thread, and nothing can make it paid. No ads are shown, analytics events go to the log,
 * the online settings are absent (getConfigs gives null) and the score board keeps the scores
 * uploaded in this run. Toasts are printed on the console. Opening the camera opens the game's
 * in-app camera (sub-mode 12).
 */
package desktop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.belrinix.iap.YQIAP;
import com.belrinix.iap.YQIAPListener;

public class DesktopIAP implements YQIAP {
	private static final String TAG = "DesktopIAP";
	/** Rows a score query returns, like one page of an online board. */
	private static final int PAGE = 10;

	private YQIAPListener listener;
	/** Score board (0) and star board (1): name and value per upload, best first after a query. */
	private final List<List<Object[]>> boards = Arrays.asList(new ArrayList<Object[]>(), new ArrayList<Object[]>());
	private String player;
	private int uploadResult;
	private int queryResult;
	private int scoreNum;
	private String[] scoresName = new String[PAGE];
	private int[] scores = new int[PAGE];
	private int curRank = -1;
	private String versionName;

	@Override
	public void init() {
	}

	@Override
	public void setIAPListener(YQIAPListener iapListener) {
		listener = iapListener;
	}

	/** No store here: the purchase fails, reported on the render thread. */
	@Override
	public void pay(final int indexID) {
		Gdx.app.log(TAG, "pay " + indexID + ": no store on this machine, unpaid");
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onIAPFailure(indexID);
			}
		});
	}

	/** No online settings here. */
	@Override
	public String getConfigs(String name) {
		return null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	/** Not handled here: the game sees the key itself. */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void showToastMessage(String aTitle) {
		System.out.println(aTitle);
	}

	/** pay answers at once, so no purchase is ever pending for these. */
	@Override
	public void handleIAPSuccess() {
	}

	@Override
	public void handleIAPFailure() {
	}

	@Override
	public void handleIAPCancel() {
	}

	@Override
	public boolean isAdsShowing() {
		return false;
	}

	@Override
	public void loadBannerAds() {
	}

	@Override
	public void hideBannerAds() {
	}

	@Override
	public int getBannerAdsHeight() {
		return 0;
	}

	@Override
	public void refreshBannerAds() {
	}

	@Override
	public void submitStar(int aScore) {
		Gdx.app.log(TAG, "submitStar " + aScore);
	}

	@Override
	public void noAds() {
	}

	@Override
	public void viewMoreGames() {
	}

	@Override
	public void viewLike() {
	}

	@Override
	public void viewGPlus() {
	}

	@Override
	public void viewFaceBookShare() {
	}

	@Override
	public void viewTweetShare() {
	}

	@Override
	public void viewInviteForTooth() {
	}

	@Override
	public void viewInviteForRelive() {
	}

	@Override
	public void uploadStar(String nickname, String eventName, int num) {
		upload(1, nickname, num);
	}

	@Override
	public void viewScore() {
	}

	@Override
	public void uploadScore(String nickname, String eventName, int num) {
		upload(0, nickname, num);
	}

	/** A name keeps its best value on a board. */
	private void upload(int board, String nickname, int num) {
		player = nickname;
		for (Object[] row : boards.get(board)) {
			if (row[0].equals(String.valueOf(nickname))) {
				row[1] = Math.max((Integer) row[1], num);
				uploadResult = 1;
				return;
			}
		}
		boards.get(board).add(new Object[] {String.valueOf(nickname), num});
		uploadResult = 1;
	}

	@Override
	public int getUploadResult() {
		return uploadResult;
	}

	@Override
	public void submitScore(int aScore) {
		Gdx.app.log(TAG, "submitScore " + aScore);
	}

	@Override
	public int getQueryResult() {
		return queryResult;
	}

	/** startRank picks the board as ScoresActor passes it: 0 scores, 1 stars. */
	@Override
	public void queryScore(int startRank) {
		List<Object[]> board = boards.get(startRank == 1 ? 1 : 0);
		board.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
		scoresName = new String[PAGE];
		scores = new int[PAGE];
		Arrays.fill(scoresName, "");
		scoreNum = Math.min(PAGE, board.size());
		curRank = -1;
		for (int i = 0; i < board.size(); i++) {
			if (i < PAGE) {
				scoresName[i] = (String) board.get(i)[0];
				scores[i] = (Integer) board.get(i)[1];
			}
			if (board.get(i)[0].equals(String.valueOf(player)))
				curRank = i;
		}
		queryResult = 1;
	}

	@Override
	public String[] getScoresName() {
		return scoresName;
	}

	@Override
	public boolean isQuery() {
		return false;
	}

	@Override
	public int getScoreNum() {
		return scoreNum;
	}

	@Override
	public int[] getScores() {
		return scores;
	}

	@Override
	public int getCurRank() {
		return curRank;
	}

	@Override
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public void umPay(double paidVaule, double coinBalance) {
		Gdx.app.log(TAG, "umPay " + paidVaule + " " + coinBalance);
	}

	@Override
	public void umPay(double amount, String eventName, int sceneValue, double coin) {
		Gdx.app.log(TAG, "umPay " + amount + " " + eventName + " " + sceneValue + " " + coin);
	}

	@Override
	public void umBonus(double bonusValue, int coin) {
		Gdx.app.log(TAG, "umBonus " + bonusValue + " " + coin);
	}

	@Override
	public void umBonus(String eventName, int num, double price, int coin) {
		Gdx.app.log(TAG, "umBonus " + eventName + " " + num + " " + price + " " + coin);
	}

	@Override
	public void umBuy(String name, int num, double price) {
		Gdx.app.log(TAG, "umBuy " + name + " " + num + " " + price);
	}

	@Override
	public void umUse(String name, int num, double price) {
		Gdx.app.log(TAG, "umUse " + name + " " + num + " " + price);
	}

	@Override
	public void startLevel(String levelName) {
		Gdx.app.log(TAG, "startLevel " + levelName);
	}

	@Override
	public void finishLevel(String levelName) {
		Gdx.app.log(TAG, "finishLevel " + levelName);
	}

	@Override
	public void failLevel(String levelName) {
		Gdx.app.log(TAG, "failLevel " + levelName);
	}

	@Override
	public void onEvent(int index) {
		Gdx.app.log(TAG, "onEvent " + index);
	}

	@Override
	public void onEvent(int index, String str) {
		Gdx.app.log(TAG, "onEvent " + index + " " + str);
	}

	@Override
	public void onEvent(int index, HashMap<String, String> map) {
		Gdx.app.log(TAG, "onEvent " + index + " " + map);
	}

	@Override
	public void onError(int type, String message, Throwable e) {
		Gdx.app.error(TAG, "onError " + type + " " + message, e);
	}

	@Override
	public void openCamera() {
		app.game.GameMain.setPendingTutorialStep(12);
	}

	@Override
	public void tapForTap() {
	}

	@Override
	public void viewAds(int index) {
	}
}
