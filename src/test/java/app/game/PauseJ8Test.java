package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;

/** J8: the pause button, BACK and leaving the app pause a round; the pause menu's buttons work. */
public class PauseJ8Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	private static void pausedThenResumed(Runnable pause, Runnable resume) {
		pause.run();
		GameDriver.waitFor("the pause menu", 5000, () -> GameMain.mode == 10);
		GameDriver.sleep(800);
		resume.run();
		GameDriver.waitFor("play again", 5000, () -> GameMain.mode == 1);
		GameDriver.sleep(500);
	}

	@Test(timeout = 240000)
	public void pauseResumeSoundHelpAndMainMenu() {
		Player.toLevelSelect("PauseJ8Test");
		Player.startLevel();
		// past the round's first tips, which hold the pause button and BACK while they show
		Player.playUntil(true, () -> GameMain.score >= 300 && (Boolean) Player.get(GamePlay.gameModel, "firstTipShown")
				&& Tutorial.currentId < 0 && Tutorial.lastPersistentId == -1 && !Info.isShown(), 60000);
		int score = GameMain.score;

		// the pause button, then a tap outside the menu
		GameDriver.tap(270, 32);
		GameDriver.waitFor("the pause menu", 5000, () -> GameMain.mode == 10);
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "pause");
		float hp = GamePlay.gameModel.currentEnemy().getHp();
		GameDriver.sleep(1500);
		assertEquals("the round stands still", hp, GamePlay.gameModel.currentEnemy().getHp(), 0f);
		GameDriver.tap(240, 500);
		GameDriver.waitFor("play again", 5000, () -> GameMain.mode == 1);
		GameDriver.sleep(500);
		// BACK twice
		pausedThenResumed(() -> GameDriver.key(Input.Keys.ESCAPE), () -> GameDriver.key(Input.Keys.ESCAPE));
		// an image made from bytes and disposed is freed, so leaving and coming back makes no
		// texture for it again
		Image bytes = GameDriver.onGame(() -> {
			Image img = Image.createImage(Gdx.files.internal("img/sw.png").readBytes());
			img.dispose();
			return img;
		});
		assertNull("its texture is freed", bytes.tex);
		assertEquals("its slot is free", -1, bytes.managedID);
		// leaving the app and coming back
		pausedThenResumed(() -> GameDriver.onGame(() -> {
			Gdx.app.getApplicationListener().pause();
			Gdx.app.getApplicationListener().resume();
		}), () -> GameDriver.tap(240, 500));
		assertEquals("the score is kept", score, GameMain.score);

		// sound off and on
		GameDriver.tap(270, 32);
		GameDriver.waitFor("the pause menu", 5000, () -> GameMain.mode == 10);
		GameDriver.sleep(800);
		boolean music = GamePlay.musicOn;
		GameDriver.tapButton(803);
		GameDriver.waitFor("the sound switched", 5000, () -> GamePlay.musicOn != music);
		GameDriver.sleep(500);
		GameDriver.tapButton(803);
		GameDriver.waitFor("the sound switched back", 5000, () -> GamePlay.musicOn == music);
		GameDriver.sleep(500);
		// help, closed by BACK, returns to the round
		GameDriver.tapButton(804);
		GameDriver.waitFor("help", 5000, () -> GameMain.mode == 6);
		GameDriver.sleep(1500);
		GameDriver.save(GameDriver.screenshot(), "help");
		GameDriver.key(Input.Keys.ESCAPE);
		GameDriver.waitFor("back in the round", 10000, () -> GameMain.mode == 1);
		GameDriver.sleep(500);
		GameDriver.tap(270, 32);
		GameDriver.waitFor("the pause menu", 5000, () -> GameMain.mode == 10);
		GameDriver.sleep(800);
		// main menu, confirmed
		GameDriver.tapButton(805);
		GameDriver.waitFor("the confirmation", 5000, () -> Info.isShown());
		GameDriver.sleep(800);
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the cover", 15000, () -> GamePlay.screenMode == 1);
		assertTrue("left the round", GamePlay.screenMode == 1);
	}
}
