package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;

/** J4: the cover's sound button turns music and sound off and on, and shows when they are off. */
public class SoundTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	private static boolean soundEnabled() throws Exception {
		Field f = AudioManager.class.getDeclaredField("soundEnabled");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	@Test(timeout = 180000)
	public void soundButtonTogglesAndShowsOff() throws Exception {
		FirstRun.toCover("SoundTest");
		// The off mark: image 29 of bin ui, drawn over the button while music is off.
		int off = GameDriver.texel(GameDriver.onGame(() -> Resources.image3.getImage(29)), 30, 30);
		assertTrue("music on at start", AudioManager.isMusicEnabled() && GamePlay.musicOn && soundEnabled());
		assertEquals("no off mark while on", 0, GameDriver.countOnScreen(off));

		GameDriver.tap(448, 32);
		GameDriver.waitFor("music off", 5000, () -> !AudioManager.isMusicEnabled());
		GameDriver.sleep(300);
		Pixmap shot = GameDriver.screenshot();
		GameDriver.save(shot, "sound-off");
		assertTrue("the off mark is drawn", GameDriver.count(shot, off) > 1000);
		shot.dispose();
		assertFalse("sound off", soundEnabled());
		assertFalse("the choice to save", GamePlay.musicOn);

		GameDriver.tap(448, 32);
		GameDriver.waitFor("music on", 5000, () -> AudioManager.isMusicEnabled());
		GameDriver.sleep(300);
		assertTrue("sound on", soundEnabled() && GamePlay.musicOn);
		assertEquals("the off mark is gone", 0, GameDriver.countOnScreen(off));
	}
}
