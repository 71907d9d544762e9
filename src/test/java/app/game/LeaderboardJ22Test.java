package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.pub.GCanvas;

/**
 * J22: the results screen's leaderboard asks for a name (on the console, where an empty one is
 * refused), stores it, uploads the best record, queries the board and shows its rows; its close
 * returns.
 */
public class LeaderboardJ22Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	static String storedName() {
		return GameDriver.onGame(() -> Gdx.app.getPreferences("userName").getString("name", null));
	}

	@Test(timeout = 300000)
	public void namePromptUploadQueryAndRows() {
		Player.toLevelSelect("LeaderboardJ22Test");
		Player.startLevel();
		// the round's win, as the game ends a won level
		GameDriver.onGame(() -> {
			GamePlay.gameModel.endLevel(true);
			GameMain.levelEnded = true;
			GameMain.setPendingTutorialStep(18);
		});
		GameDriver.waitFor("the results", 30000, () -> GameMain.mode == 2 && GameDriver.button(901) != null);
		GameDriver.sleep(2500);

		// the name is asked on the console: an empty line is refused, a name is stored
		ByteArrayInputStream empty = new ByteArrayInputStream("\n".getBytes());
		System.setIn(empty);
		GameDriver.tapButton(901);
		GameDriver.waitFor("the line read", 10000, () -> empty.available() == 0);
		GameDriver.sleep(1000);
		assertEquals("an empty name stays on the results", 2, GameMain.mode);
		assertEquals("no mode asked for", -1, GameMain.pendingMode);
		assertNull("no name stored", storedName());

		System.setIn(new ByteArrayInputStream("Anne\n".getBytes()));
		GameDriver.tapButton(901);
		GameDriver.waitFor("the board", 20000, () -> GameMain.mode == 4 && GamePlay.gameModel.controller.menuPanel != null);
		ScoresActor board = GamePlay.gameModel.controller.menuPanel;
		GameDriver.waitFor("the rows", 20000, () -> board.scoreTable != null && GamePlay.fontSmall != null);
		GameDriver.sleep(2000);
		Pixmap shot = GameDriver.screenshot();
		GameDriver.save(shot, "board");
		assertEquals("the name stored", "Anne", storedName());
		assertEquals("rows", 1, ScoresActor.scoreCount);
		assertEquals("the player's row", "Anne", GCanvas.iap.getScoresName()[0]);
		// the row's score is 3 (stars); no score 0 is drawn where no row is listed
		int zero = GameDriver.texel(GameDriver.onGame(() -> Resources.image6.getImage(6)), 1, 1);
		assertEquals("digit 0 on the board", 0, GameDriver.count(shot, zero));

		GameDriver.tapButton(0);
		GameDriver.waitFor("the results again", 10000, () -> GameMain.mode == 2);
	}
}
