package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.pub.Info;
import com.belrinix.text.TextUtil;

/** J3: BACK on the cover asks before the game ends; only OK ends it. */
public class ExitTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	private static void back() {
		GameDriver.key(Input.Keys.ESCAPE);
		GameDriver.waitFor("the exit question", 5000, () -> Info.isShown() && Info.getID() == 1);
	}

	private static void closed(String how) {
		GameDriver.waitFor("the question to close by " + how, 5000, () -> !Info.isShown());
		GameDriver.sleep(500);
		assertEquals("on the cover after " + how, 1, GamePlay.screenMode);
		assertTrue("the game runs after " + how, GameDriver.running());
	}

	@Test(timeout = 180000)
	public void backAsksAndOnlyOkExits() {
		FirstRun.toCover("ExitTest");
		back();
		GameDriver.sleep(800);
		Pixmap shot = GameDriver.screenshot();
		GameDriver.save(shot, "exit-question");
		shot.dispose();
		// a question box's wrapping, as an English, German, French, Spanish or Italian player's box
		// wraps: a word wider than the box is cut at its width; a text of more than fourteen lines
		String word = "Donaudampfschifffahrtsgesellschaftskapitaen";
		String[] cut = GameDriver.onGame(() -> TextUtil.wrapText(word, 200));
		assertEquals("the word's slices", word, String.join("", cut));
		for (String s : cut)
			assertTrue(s + " within the box", GameDriver.onGame(() -> TextUtil.stringWidth(s)) <= 200);
		String text = String.join(" ", Collections.nCopies(40, "Tap the ring."));
		String[] lines = GameDriver.onGame(() -> TextUtil.wrapText(text, 200));
		assertTrue(lines.length + " lines", lines.length > 14);
		assertEquals("the text's lines", text, String.join(" ", lines));
		FirstRun.tapAt(1901, 284, 450);
		closed("Cancel");
		back();
		FirstRun.tapAt(1902, 382, 274);
		closed("the close button");
		back();
		GameDriver.key(Input.Keys.ESCAPE);
		closed("a second BACK");
		back();
		FirstRun.tapAt(1900, 104, 450);
		GameDriver.waitFor("the game to end", 20000, () -> !GameDriver.running());
	}
}
