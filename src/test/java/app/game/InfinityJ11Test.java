package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.belrinix.pub.Info;

/**
 * J11: winning the second level unlocks infinity; its start screen starts an endless run, whose
 * enemies come one after another, and the fifth brings the bonus round: intro, coin collection,
 * result and its button back to the run.
 */
public class InfinityJ11Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	/** The round's win, as the game ends a won level, then the results. */
	static void winLevel() {
		GameDriver.onGame(() -> {
			GamePlay.gameModel.endLevel(true);
			GameMain.levelEnded = true;
			GameMain.setPendingTutorialStep(18);
		});
		GameDriver.waitFor("the results", 30000, () -> GameMain.mode == 2 && GameDriver.button(903) != null);
		GameDriver.sleep(2500);
	}

	/**
	 * From the cover, with infinity unlocked: the infinity button, its start screen, start, the
	 * hand offer closed, play.
	 */
	static void startInfinity() {
		// a player who has seen the face strip's tips
		GameDriver.onGame(() -> Tutorial.completed[13] = true);
		GameDriver.tap(395, 775);
		fromStartScreen();
	}

	/** On the way to the infinity start screen: start, the hand offer closed, play. */
	static void fromStartScreen() {
		GameDriver.waitFor("the infinity start", 20000, () -> GameMain.mode == 11 && GameDriver.button(904) != null);
		GameDriver.sleep(1500);
		GameDriver.save(GameDriver.screenshot(), "start");
		// START again while the screen shows unchanged (a tap while it still settles is lost)
		for (int i = 0; i < 3 && GameMain.mode == 11; i++) {
			GameDriver.tapButton(904);
			long end = System.currentTimeMillis() + 6000;
			while (GameMain.mode == 11 && System.currentTimeMillis() < end)
				GameDriver.sleep(50);
		}
		GameDriver.waitFor("the hand offer", 20000, () -> GameMain.mode == 27 && GameDriver.button(921) != null);
		GameDriver.sleep(1500);
		GameDriver.tapButton(921);
		GameDriver.waitFor("play", 20000, () -> GameMain.mode == 1 && GameMain.getMode() == 1);
	}

	/** The furthest enemy met, the enemy of the last bonus round and the coins it brought. */
	static int met, bonusEnemy = -1, bonusCoins;

	/**
	 * Plays the run until done holds: each enemy falls to a few hits (its hit points cut to one),
	 * the first revive (free) is taken, a bonus round's wheels are hit until coins drop, then its
	 * time runs out and its result's button goes on.
	 */
	static void run(java.util.function.BooleanSupplier done, long millis) {
		GameMain game = GamePlay.gameModel;
		int hpCut = -1, coins = 0;
		Player.holdRings = true;
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("the run got stuck in mode " + GameMain.mode + " at enemy " + GameMain.enemyIndex,
					System.currentTimeMillis() < end);
			int m = GameMain.mode;
			met = Math.max(met, GameMain.enemyIndex);
			if (m == 1 && Info.isShown()) {
				// its OK, unless the run has moved on meanwhile (a fade to a bonus round hides it)
				GameDriver.sleep(800);
				if (GameDriver.button(1900) != null)
					GameDriver.tapButton(1900);
				GameDriver.sleep(800);
			} else if (m == 1 && !GameMain.dirty) {
				if (hpCut != GameMain.enemyIndex) {
					hpCut = GameMain.enemyIndex;
					GameDriver.onGame(() -> game.currentEnemy().initHp(1));
				}
				Player.step(true);
			} else if (m == 3 && Tutorial.currentId == 21 && GameDriver.button(816) != null) {
				GameDriver.sleep(1500);
				GameDriver.tapButton(816);
				GameDriver.waitFor("the revive", 10000, () -> GameMain.mode != 3);
			} else if (m == 16) {
				assertTrue("bonus", GameMain.dirty);
				bonusEnemy = GameMain.enemyIndex;
				coins = GameMain.getCoins();
				GameDriver.save(GameDriver.screenshot(), "bonus-intro");
				GameDriver.waitFor("the bonus round", 10000, () -> GameMain.mode != 16);
			} else if (m == 1) {
				if (GameMain.getCoins() == coins)
					Player.step(true);
				else
					GameDriver.sleep(50);
			} else if (m == 17 && GameDriver.button(827) != null) {
				bonusCoins = GameMain.getCoins() - coins;
				GameDriver.save(GameDriver.screenshot(), "bonus-result");
				GameDriver.tapButton(827);
				GameDriver.waitFor("the run again", 20000, () -> GameMain.mode == 1);
			} else
				GameDriver.sleep(50);
		}
	}

	@Test(timeout = 600000)
	public void unlockStartEnemiesAndBonusRound() {
		Player.toLevelSelect("InfinityJ11Test");
		Player.startLevel();
		winLevel();
		assertFalse("locked after the first level", GamePlay.coverFlag);
		GameDriver.tapButton(903);
		GameDriver.waitFor("the level select", 20000, () -> GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(800);
		GameDriver.tapButton(919);
		GameDriver.waitFor("the enemy dialog", 20000, () -> GameMain.mode == 28 && !Fade.isActive());
		GameDriver.sleep(1000);
		GameDriver.key(Keys.ESCAPE);
		GameDriver.waitFor("play", 20000, () -> GameMain.mode == 1);
		winLevel();
		// the notice comes once the results panel has slid in
		GameDriver.waitFor("the unlock notice", 15000, () -> Info.isShown() && Info.getID() == 23);
		assertTrue("unlocked by the second level", GamePlay.coverFlag);
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the cover", 20000, () -> GamePlay.screenMode == 1 && !Fade.isActive());
		GameDriver.sleep(3000);
		startInfinity();

		run(() -> bonusCoins > 0 && GameMain.mode == 1 && !GameMain.dirty, 400000);
		assertEquals("the bonus round comes with the fifth enemy", 5, bonusEnemy);
		assertTrue("coins collected", bonusCoins > 0);
		assertEquals("enemies one after another", 5, met);
		assertEquals("the run goes on with the fifth enemy", 5, GameMain.enemyIndex);
		assertEquals("infinity", 1, GameMain.getMode());
	}
}
