/*
 * Checks that ending a level by defeating the enemy writes Faces/scr.jpg, that the results' share
 * dialog sends it with the share text, and that rewards follow the daily and seven-time limits.
 * The methods run in name order: b_ expects a_ to leave the game on the results screen with two
 * shares already recorded. Both read state through GameDriver.onGame or shared statics. share()
 * drives one dialog round, and rewards() reads the saved reward counter.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Info;

import desktop.DesktopShare;

/**
 * J23: a level ended by defeating the enemy writes the screenshot to Faces/scr.jpg; the results'
 * share dialog shares it to WeChat and QZone, and a completed share pays a reward at most once a
 * day and seven times in all.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareJ23Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	/**
	 * Every share the desktop share service has recorded since the game started, in order, so
	 * indices and sizes count across both tests.
	 */
	static List<DesktopShare.Shared> shared() {
		return ((DesktopShare) GCanvas.share).getShared();
	}

	static int rewards() {
		// Read on the game thread, so the value is not read mid-update.
		return GameDriver.onGame(() -> SaveData.getInt(5474, 0));
	}

	/** Opens the share dialog from the results, taps share button id and waits for its answer. */
	static void share(int id, int count) {
		GameDriver.tapButton(833);
		GameDriver.waitFor("the share dialog", 5000, () -> Info.isShown() && GameDriver.button(id) != null);
		GameDriver.sleep(800);
		GameDriver.tapButton(id);
		// count is the running total in shared(), not the shares made by this call; callers pass
		// 2, 3, 4 in turn.
		GameDriver.waitFor("the share", 5000, () -> shared().size() == count);
		GameDriver.sleep(300);
		if (Info.isShown()) {
			// Closes whichever follow-up message is up, with button 1900 if it has one and
			// otherwise 1902.
			GameDriver.tapButton(Info.isShown() && GameDriver.button(1900) != null ? 1900 : 1902);
			GameDriver.waitFor("the dialog to close", 5000, () -> !Info.isShown());
		}
		GameDriver.sleep(500);
	}

	@Test(timeout = 300000)
	public void a_sharesScreenshotForADailyReward() {
		Player.toLevelSelect("ShareJ23Test");
		// a player who has seen the round's first tips
		GameDriver.onGame(() -> {
			for (int tip : new int[] { 0, 1, 9, 16, 17, 30, 33 })
				Tutorial.completed[tip] = true;
		});
		Player.startLevel();
		File shot = new File(GameDriver.home(), "Faces/scr.jpg");
		GameDriver.onGame(() -> GamePlay.gameModel.endCurrentLevel());
		// A non-empty file shows the end of the level has written the screenshot before the
		// results are checked.
		GameDriver.waitFor("the screenshot", 10000, () -> shot.length() > 0);
		GameDriver.waitFor("the results", 30000, () -> GameMain.mode == 2 && GameDriver.button(833) != null);
		GameDriver.sleep(2500);

		int coins = GameMain.getCoins();
		GameDriver.tapButton(833);
		GameDriver.waitFor("the share dialog", 5000, () -> Info.isShown() && GameDriver.button(1950) != null);
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "share");
		GameDriver.tapButton(1950);
		GameDriver.waitFor("the WeChat share", 5000, () -> shared().size() == 1);
		// The reward message has replaced the share dialog once its share button 1950 is gone.
		GameDriver.waitFor("the reward's message", 5000, () -> Info.isShown() && GameDriver.button(1950) == null);
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "reward");
		DesktopShare.Shared wx = shared().get(0);
		assertEquals("WechatMoments", wx.platform);
		assertEquals("the share text", GamePlay.shareText, wx.text);
		// Only equal byte lengths are compared, as a check that the shared image is the file just
		// written.
		assertTrue("the screenshot goes with it", wx.image != null && wx.image.length == shot.length());
		int prize = GameMain.getCoins() - coins;
		// With 10000 coins before, a prize of 300 leaves 10300; any value other than 500, 300 or
		// 100 fails.
		assertTrue("the reward " + prize, prize == 500 || prize == 300 || prize == 100);
		assertEquals("rewards counted", 1, rewards());
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the message to close", 5000, () -> !Info.isShown());
		GameDriver.sleep(500);

		// within the day: QZone shares, no reward
		coins = GameMain.getCoins();
		// The total becomes 2, so the QZone share is the second entry.
		share(1951, 2);
		assertEquals("QZone", shared().get(1).platform);
		assertEquals("no reward within the day", coins, GameMain.getCoins());
		assertEquals("rewards counted within the day", 1, rewards());
	}

	@Test(timeout = 60000)
	public void b_rewardsAfterTheDayAndAtMostSevenTimes() {
		GameDriver.waitFor("the results", 20000, () -> GameMain.mode == 2 && GameDriver.button(833) != null);
		// Sets the last share more than a day (86,400,001 ms plus a second) in the past, so the
		// next share counts as a new day.
		GameDriver.onGame(() -> GamePlay.lastShareTime = System.currentTimeMillis() - 86400001L - 1000);
		int coins = GameMain.getCoins();
		share(1950, 3);
		assertTrue("a reward a day later", GameMain.getCoins() > coins);
		assertEquals("rewards counted a day later", 2, rewards());

		GameDriver.onGame(() -> {
			GamePlay.lastShareTime = System.currentTimeMillis() - 86400001L - 1000;
			// Together with the time moved back again, this leaves the day limit passed, so only
			// the seven-time limit can refuse the reward. The counter is expected to stay at
			// seven.
			SaveData.setInt(7, 5474, 0);
		});
		coins = GameMain.getCoins();
		share(1950, 4);
		assertEquals("no reward past seven", coins, GameMain.getCoins());
		assertEquals("rewards counted past seven", 7, rewards());
	}
}
