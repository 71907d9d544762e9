package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/** J2: the cover's bubbles, mode buttons and offer button open what they show. */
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
		// The offer button's box is its drawn circle, centred (57, 802), 120 wide: its left edge answers.
		GameDriver.tap(8, 800);
		GameDriver.waitFor("the offer", 10000, () -> GamePlay.screenMode == 12);
	}
}
