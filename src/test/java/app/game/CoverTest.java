package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/** J2: the cover's bubbles (the board's after a name), mode buttons and offer button open what they show. */
public class CoverTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	private static String state() {
		return GamePlay.screenMode + "/" + (GamePlay.screenMode == 3 ? GameMain.mode : -1) + "/" + Info.isShown();
	}

	/** Taps (x, y) on the free cover and waits for the state it opens (screenMode/sub-mode/dialog), then closes it by button close, at rest at (cx, cy). */
	private static void open(String what, float x, float y, String opened, int close, int cx, int cy) {
		// The cover may still be settling after the last panel closed: tap again while it shows unchanged.
		for (int i = 0; i < 3 && !state().equals(opened); i++) {
			GameDriver.tap(x, y);
			long end = System.currentTimeMillis() + 4000;
			while (!state().equals(opened) && System.currentTimeMillis() < end)
				GameDriver.sleep(50);
		}
		GameDriver.waitFor(what + " (" + opened + ")", 10000, () -> state().equals(opened));
		FirstRun.tapAt(close, cx, cy);
		GameDriver.waitFor("the cover after " + what, 10000, () -> state().equals("1/-1/false"));
		FirstRun.waitForCover();
	}

	@Test(timeout = 240000)
	public void eachButtonOpensItsScreen() {
		// The level-mode key is the first a new player follows (FirstRun).
		FirstRun.toCover("CoverTest");
		open("bubble 0, shop", 69, 368, "3/8/false", 0, 400, 88);
		open("bubble 1, help", 418, 407, "6/-1/false", 0, 400, 66);
		open("bubble 2, sign-in", 82, 706, "13/-1/false", 0, 400, 66);
		// Endless mode is locked until a level past the first is won: both of its keys say so.
		open("bubble 3, endless", 431, 589, "1/-1/true", 1900, 194, 450);
		open("endless key", 395, 775, "1/-1/true", 1900, 194, 450);
		// Bubble 4, the board: a new player's name is asked on the console; nothing is uploaded
		// yet, so the board comes up empty.
		System.setIn(new ByteArrayInputStream("Bert\n".getBytes()));
		GameDriver.tap(42, 552);
		GameDriver.waitFor("the board, loaded", 20000,
				() -> GamePlay.screenMode == 10 && GamePlay.gameModel.controller.menuPanel != null
						&& GamePlay.gameModel.controller.menuPanel.scoreTable != null);
		assertEquals("no rows", 0, ScoresActor.scoreCount);
		FirstRun.tapAt(0, 400, 85);
		GameDriver.waitFor("the cover after the board", 10000, () -> state().equals("1/-1/false"));
		FirstRun.waitForCover();
		// The offer button's box is its drawn circle, centred (57, 802), 120 wide: its left edge answers.
		GameDriver.tap(8, 800);
		GameDriver.waitFor("the offer", 10000, () -> GamePlay.screenMode == 12);
	}
}
