package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;

/** J1: the game started through the desktop launcher shows the logo, the loading screen, then the cover. */
public class StartUpTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 120000)
	public void logoThenLoadingThenCover() {
		List<Integer> modes = new ArrayList<Integer>();
		GameDriver.boot("StartUpTest", false);
		Pixmap loading = null;
		// The cover may hand over to the daily sign-in (13) a few seconds later: stop at the cover.
		long end = System.currentTimeMillis() + 90000;
		while (GamePlay.screenMode != 1 && System.currentTimeMillis() < end) {
			int mode = GamePlay.screenMode;
			if (mode > 0 && (modes.isEmpty() || modes.get(modes.size() - 1) != mode))
				modes.add(mode);
			if (mode == 4 && loading == null)
				loading = GameDriver.screenshot();
			GameDriver.sleep(10);
		}
		modes.add(GamePlay.screenMode);
		assertEquals("screenMode", "[2, 4, 1]", modes.toString());
		assertTrue("the loading screen was seen", loading != null);

		// The cover's own art: the fill colour of its first mode button (bin mod_cn, entry 0).
		int story = GameDriver.texel(GameDriver.onGame(() -> Resources.image17.getImage(0)), 2, 2);
		GameDriver.waitFor("the cover's buttons", 3000, () -> GamePlay.screenMode != 1
				|| GameDriver.countOnScreen(story) > 2000);
		Pixmap cover = GameDriver.screenshot();
		GameDriver.save(loading, "loading");
		GameDriver.save(cover, "cover");
		assertEquals("still on the cover", 1, GamePlay.screenMode);
		assertTrue("the cover is drawn", GameDriver.count(cover, story) > 2000);
		assertEquals("the cover's art is not on the loading screen", 0, GameDriver.count(loading, story));
	}
}
