/*
 * Opens the help from the cover, checks page swipes with their wrap and a too-short drag, switches
 * between the help and about tabs, and closes back to the cover. It then opens the help again from
 * a round's pause menu, checks that it starts over, and closes back into play. The panel's private
 * state is read by reflection on every poll.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;

/** J9: the help pages, opened from the cover's help bubble and from the pause menu: tabs, page swipes, close. */
public class HelpTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	/**
	 * Reads a private HelpPanel field from the controller's selectPanel; any reflection error
	 * surfaces as the thrown exception.
	 */
	private static Object panel(String field) throws Exception {
		Field f = HelpPanel.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(GamePlay.gameModel.controller.selectPanel);
	}

	private static void shot(String name) {
		Pixmap shot = GameDriver.screenshot();
		GameDriver.save(shot, name);
		shot.dispose();
	}

	/**
	 * A page counts as shown only once scrolling has stopped, so the wait cannot pass on a page
	 * that is still sliding past.
	 */
	private static void page(int index) {
		GameDriver.waitFor("page " + index, 5000, () -> {
			try {
				return !(Boolean) panel("scrolling") && (Integer) panel("selectedIndex") == index;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test(timeout = 240000)
	public void helpFromTheCoverAndThePauseMenu() throws Exception {
		FirstRun.toCover("HelpTest");
		GameDriver.tap(418, 407);
		GameDriver.waitFor("the help", 10000, () -> GamePlay.screenMode == 6);
		// The close button standing at y 66 is taken as the sign that the panel has finished
		// sliding in.
		GameDriver.waitFor("the help at rest", 10000, () -> GameDriver.button(0) != null && GameDriver.button(0)[1] == 66);
		GameDriver.sleep(300);
		shot("help-page0");
		assertEquals("first page", 0, panel("selectedIndex"));
		// A swipe to the left shows the next page, one to the right the one before; 7 pages wrap.
		GameDriver.drag(380, 450, 100, 450, 300);
		page(1);
		GameDriver.drag(380, 450, 100, 450, 300);
		page(2);
		GameDriver.drag(100, 450, 380, 450, 300);
		page(1);
		GameDriver.drag(100, 450, 380, 450, 300);
		page(0);
		GameDriver.drag(100, 450, 380, 450, 300);
		page(6);
		// Drags only 15 pixels, which must turn no page and leave no scroll running.
		GameDriver.drag(100, 450, 115, 450, 100);
		GameDriver.sleep(500);
		assertEquals("a short move turns no page", 6, panel("selectedIndex"));
		assertFalse("a short move turns no page", (Boolean) panel("scrolling"));
		shot("help-page6");

		GameDriver.tap(315, 127);
		GameDriver.waitFor("the about tab", 3000, () -> {
			try {
				return (Boolean) panel("aboutSelected");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		GameDriver.sleep(300);
		shot("help-about");
		GameDriver.tap(165, 127);
		GameDriver.waitFor("the help tab", 3000, () -> {
			try {
				return !(Boolean) panel("aboutSelected");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		// Waits for the close button to rest at (400, 66) before tapping its centre.
		FirstRun.tapAt(0, 400, 66);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1);
		assertTrue("the help is closed", (Boolean) panel("finished"));
		FirstRun.waitForCover();

		// From the pause menu of a round paused by BACK: the help closes back into the round.
		GameDriver.tap(232, 784);
		GameDriver.waitFor("the level select", 20000, () -> GamePlay.screenMode == 3 && GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(500);
		// Taps the level select's start; BACK in the round then opens the pause menu (mode 10).
		GameDriver.tap(240, 764);
		GameDriver.waitFor("the round", 30000, () -> GameMain.mode == 1);
		GameDriver.sleep(300);
		GameDriver.key(Input.Keys.ESCAPE);
		GameDriver.waitFor("the pause menu", 5000, () -> GameMain.mode == 10);
		GameDriver.sleep(1500);
		GameDriver.tap(270, 92);
		GameDriver.waitFor("the help", 5000, () -> GamePlay.screenMode == 3 && GameMain.mode == 6);
		GameDriver.sleep(500);
		// finished was true after the first close, so false here shows the panel was reset for
		// this opening.
		assertFalse("a new start", (Boolean) panel("finished"));
		FirstRun.tapAt(0, 400, 66);
		GameDriver.waitFor("the round again", 5000, () -> GameMain.mode == 1);
	}
}
