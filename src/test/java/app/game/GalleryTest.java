package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;

/** J21: the enemy gallery opens from the endless results and shows the enemies met, the rest as shadows. */
public class GalleryTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 180000)
	public void galleryFromTheResults() {
		FirstRun.toCover("GalleryTest");
		// A player who has met four enemies ends an endless round: the game's own round end.
		GameDriver.onGame(() -> {
			GameMain.maxEnemyOpen = 4;
			GameMain.setMode(1);
			GamePlay.requestMode(3);
			GamePlay.gameModel.finishRound();
		});
		GameDriver.waitFor("the results", 20000, () -> GamePlay.screenMode == 3 && GameMain.mode == 2);
		GameDriver.sleep(2000);
		GameDriver.tapButton(902);
		GameDriver.waitFor("the gallery", 5000, () -> GameMain.mode == 7);
		GameDriver.waitFor("the gallery at rest", 10000, () -> GameDriver.button(0) != null && GameDriver.button(0)[1] == 108);
		GameDriver.sleep(300);
		TeamPanel panel = GamePlay.gameModel.controller.enemyPanel;
		assertFalse("the gallery is open", panel.closed);
		// Met enemies are drawn from their frames; the others as the shadow of bin enemy, entry 2.
		int shadow = GameDriver.texel(GameDriver.onGame(() -> Resources.image13.getImage(2)), 64, 10);
		Pixmap shot = GameDriver.screenshot();
		GameDriver.save(shot, "gallery");
		assertTrue("shadows of the enemies not met", GameDriver.count(shot, shadow) > 1000);
		shot.dispose();

		FirstRun.tapAt(0, 380, 108);
		GameDriver.waitFor("the results again", 5000, () -> GameMain.mode == 2);
		assertTrue("the gallery is closed", panel.closed);
		assertEquals("still the results", 3, GamePlay.screenMode);
	}
}
