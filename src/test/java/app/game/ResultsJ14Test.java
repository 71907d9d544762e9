package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/** J14: a won round ends with the banner, then the results panel with stars, the coin reward and the next enemy. */
public class ResultsJ14Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 300000)
	public void wonRoundBannerResultsRewardThenNextEnemy() {
		Player.toLevelSelect("ResultsJ14Test");
		Player.startLevel();
		GameMain game = GamePlay.gameModel;
		int coins = GameMain.getCoins();
		int reward = (Integer) Player.get(game, "rewardTooth");
		// the round's win, as the game ends a won level (PlayRoundJ6Test wins one by play), on a
		// level once won with three stars and now won with many misses
		GameDriver.onGame(() -> {
			game.enemies[0].setSlot(0, 3);
			GameMain.beatMiss = 50;
			game.endLevel(true);
			GameMain.levelEnded = true;
			GameMain.setPendingTutorialStep(18);
		});
		GameDriver.waitFor("the banner", 20000, () -> GameMain.mode == 18);
		GameDriver.sleep(500);
		GameDriver.save(GameDriver.screenshot(), "banner");
		GameDriver.waitFor("the results", 20000, () -> GameMain.mode == 2);
		GameDriver.sleep(2500);
		GameDriver.save(GameDriver.screenshot(), "results");
		assertEquals("the best stars kept", 3, game.enemies[0].getSlot(0));
		assertEquals("the results show this run's star", 1, game.getSkillCost());
		assertEquals("the coin reward", coins + reward, GameMain.getCoins());

		// share: the share dialog
		GameDriver.tapButton(833);
		GameDriver.waitFor("the share dialog", 5000, () -> Info.isShown());
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "share");
		GameDriver.tapButton(1902);
		GameDriver.waitFor("the share dialog to close", 5000, () -> !Info.isShown());
		GameDriver.sleep(800);

		// next: the level select, on the next enemy, whose first round opens with its dialog
		GameDriver.tapButton(903);
		GameDriver.waitFor("the level select", 20000, () -> GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(800);
		assertEquals("the level select shows the next enemy", 1, game.controller.selectLevel);
		GameDriver.tapButton(919);
		GameDriver.waitFor("the enemy dialog", 20000, () -> GameMain.mode == 28 && !Fade.isActive());
		GameDriver.sleep(1000);
		GameDriver.save(GameDriver.screenshot(), "dialog");
		GameDriver.key(com.badlogic.gdx.Input.Keys.ESCAPE);
		GameDriver.waitFor("the goals", 20000, () -> GameMain.mode == 19);
		GameDriver.waitFor("play", 20000, () -> GameMain.mode == 1);
		assertEquals("the second enemy", 1, GameMain.enemyIndex);
	}
}
