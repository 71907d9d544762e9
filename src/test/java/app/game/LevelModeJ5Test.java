package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

/** J5: level mode from the cover's level button through the story and the level select into play. */
public class LevelModeJ5Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 180000)
	public void coverStoryLevelSelectGoalsReadyPlay() {
		Player.toLevelSelect("LevelModeJ5Test");
		GameDriver.save(GameDriver.screenshot(), "select");
		assertEquals("game type: level", 0, GameMain.getMode());
		GameScene select = GamePlay.gameModel.controller;
		// the edge taps: the first enemy has no earlier card; the next one is the second
		GameDriver.tapButton(-4);
		GameDriver.waitFor("the next card", 5000, () -> select.selectLevel == 1);
		GameDriver.sleep(800);
		GameDriver.tapButton(-3);
		GameDriver.waitFor("the first card again", 5000, () -> select.selectLevel == 0);
		GameDriver.sleep(800);
		// a drag right to left moves the strip one card on
		GameDriver.drag(400, 400, 150, 400, 300);
		GameDriver.waitFor("the dragged card", 5000, () -> select.selectLevel == 1);
		GameDriver.sleep(800);
		GameDriver.drag(100, 400, 350, 400, 300);
		GameDriver.waitFor("the first card after the drag back", 5000, () -> select.selectLevel == 0);
		GameDriver.sleep(800);

		List<Integer> modes = new ArrayList<Integer>();
		GameDriver.tapButton(919);
		long end = System.currentTimeMillis() + 30000;
		while (GameMain.mode != 1 && System.currentTimeMillis() < end) {
			if (modes.isEmpty() || modes.get(modes.size() - 1) != GameMain.mode) {
				modes.add(GameMain.mode);
				if (GameMain.mode == 19 || GameMain.mode == 9) {
					GameDriver.sleep(700);
					GameDriver.save(GameDriver.screenshot(), "mode" + GameMain.mode);
				}
			}
			GameDriver.sleep(5);
		}
		modes.add(GameMain.mode);
		// the first enemy's first round: goals panel, ready, play (no enemy dialog for it)
		assertEquals("sub-modes", "[20, 19, 9, 1]", modes.toString());
		assertEquals("game type still level", 0, GameMain.getMode());
		assertEquals("enemy", 0, GameMain.enemyIndex);
		assertTrue("the enemy has hit points", GamePlay.gameModel.currentEnemy().getHp() > 0);
		GameDriver.sleep(1500);
		GameDriver.save(GameDriver.screenshot(), "play");
	}
}
