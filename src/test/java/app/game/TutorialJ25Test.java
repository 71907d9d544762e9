package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Input;

/** J25: the first round's tips show in order, each dismissed by a tap where it points; done, they stay away. */
public class TutorialJ25Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 300000)
	public void firstRoundTipsInOrderThenNoMore() {
		Player.toLevelSelect("TutorialJ25Test");
		Player.startLevel();
		GameDriver.waitFor("the first tip", 20000, () -> Tutorial.currentId == 0);
		GameDriver.sleep(1200);
		GameDriver.save(GameDriver.screenshot(), "tip0");
		// a tap elsewhere does not dismiss it
		GameDriver.tap(400, 200);
		GameDriver.sleep(300);
		assertEquals("the tip stays", 0, Tutorial.currentId);
		Player.playUntil(true, () -> GameMain.mode != 1, 180000);
		// the ring, the pair of rings, the fever (dismissed by any tap); tip 2, the gauge's item,
		// comes whenever the gauge first falls low, so it is left out here and below
		Player.tips.removeIf(id -> id == 2);
		assertEquals("the first round's tips", "[0, 16, 32]", Player.tips.toString());
		assertTrue("tip 0 done", Tutorial.completed[0]);
		assertTrue("tip 16 done", Tutorial.completed[16]);
		assertTrue("tip 32 done", Tutorial.completed[32]);

		// the same level again: no tips
		GameDriver.waitFor("the results", 30000, () -> GameMain.mode == 2);
		GameDriver.sleep(3000);
		GameDriver.key(Input.Keys.ESCAPE);
		GameDriver.waitFor("the level select", 30000, () -> GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(800);
		GameDriver.tapButton(-3);
		GameDriver.waitFor("the first enemy", 5000, () -> GamePlay.gameModel.controller.selectLevel == 0);
		GameDriver.sleep(800);
		Player.tips.clear();
		Player.startLevel();
		Player.playUntil(true, () -> GameMain.mode != 1, 180000);
		Player.tips.removeIf(id -> id == 2);
		assertEquals("no tips the second time", "[]", Player.tips.toString());
	}
}
