package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/** J7: the three item bubbles in a round: clear gauge, slow time, special face; at most 3 bought uses a round. */
public class ItemsJ7Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	private static float timer(String name) {
		return (Float) Player.get(GamePlay.gameModel, name);
	}

	@Test(timeout = 240000)
	public void itemsWorkCountDownAndStopAtTheLimit() {
		Player.toLevelSelect("ItemsJ7Test");
		Player.startLevel();
		GameMain game = GamePlay.gameModel;
		// past the round's first tips; a few misses take from the gauge
		Player.playUntil(true, () -> GameMain.score >= 300 && (Boolean) Player.get(game, "firstTipShown")
				&& Tutorial.currentId < 0 && Tutorial.lastPersistentId == -1 && !Info.isShown(), 60000);
		int misses = GameMain.beatMiss;
		Player.playUntil(false, () -> GameMain.beatMiss >= misses + 1 && Tutorial.currentId < 0 && Tutorial.lastPersistentId == -1 && !Info.isShown(), 60000);
		// a player who has met the second enemy (its story step shows the bubbles), with one free
		// charge of each item and bought ones of the slow-time item (as the shop sells them), and
		// who has seen the low-gauge tip (while a tip shows, the bubbles take no taps)
		GameDriver.onGame(() -> {
			Tutorial.completed[28] = true;
			Tutorial.completed[2] = true;
			for (int i = 0; i < 3; i++)
				game.itemStats[i].addCount(1 - game.itemStats[i].getPower());
			game.itemStats[1].addBought(5 - game.itemStats[1].getSpeed());
		});
		assertTrue("the gauge has lost some", game.actionQueue.getRatio() < 1f);
		GameDriver.save(GameDriver.screenshot(), "items");

		// the bubbles from the left: slow time (slot 1), special face (slot 2), clear gauge (slot 0)
		GameDriver.tapButton(814);
		GameDriver.waitFor("the free charge used", 5000, () -> game.itemStats[0].getPower() == 0);
		assertTrue("the gauge is full again", game.actionQueue.getRatio() > 0.95f);

		GameDriver.tapButton(813);
		GameDriver.waitFor("the special face", 5000, () -> (Boolean) Player.get(game, "isSpecialFace"));
		assertEquals("the free charge is used", 0, game.itemStats[2].getPower());

		GameDriver.tapButton(812);
		GameDriver.waitFor("slow time", 5000, () -> (Boolean) Player.get(game, "isSlowMode"));
		float left = timer("skillTimerA");
		GameDriver.sleep(1500);
		assertTrue("slow time counts down", timer("skillTimerA") < left - 0.5f);
		GameDriver.save(GameDriver.screenshot(), "slow");

		// then the bought ones: three a round, the fourth refused; the missed rings drain the
		// gauge meanwhile, so it is refilled first and the round does not end on the way
		GameDriver.onGame(() -> game.actionQueue.resetHp());
		for (int i = 1; i <= 3; i++) {
			int bought = 5 - i;
			GameDriver.sleep(700);
			GameDriver.tapButton(812);
			GameDriver.waitFor("bought use " + i, 5000, () -> game.itemStats[1].getSpeed() == bought);
		}
		GameDriver.sleep(700);
		GameDriver.tapButton(812);
		GameDriver.waitFor("the refusal", 5000, () -> Info.isShown());
		assertEquals("no fourth bought use", 2, game.itemStats[1].getSpeed());
		assertEquals("three bought uses", 3, game.itemStats[1].getExp());
	}
}
