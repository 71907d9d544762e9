package app.game;

import com.badlogic.gdx.Input;
import com.belrinix.pub.Info;

/**
 * A new player's first minute: the daily sign-in that opens on the cover is closed, the cover's
 * first hint (tutorial 19, which holds the cover's other buttons) is followed into level mode,
 * and BACK on the level select returns to the cover, now free of hints.
 */
final class FirstRun {
	private FirstRun() {
	}

	/** Boots a new game in home NAME and plays it to the free cover. */
	static void toCover(String name) {
		GameDriver.boot(name, false);
		GameDriver.waitFor("the daily sign-in", 90000, () -> GamePlay.screenMode == 13);
		tapAt(0, 400, 66);
		followHint();
	}

	/** From the sign-in's end: follows the cover's first hint into level mode and comes back. */
	static void followHint() {
		GameDriver.waitFor("the cover's hint", 10000, () -> GamePlay.screenMode == 1 && Tutorial.currentId == 19);
		waitForCover();
		GameDriver.tap(232, 784);
		GameDriver.waitFor("the level select", 40000, () -> GamePlay.screenMode == 3 && GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(500);
		GameDriver.key(Input.Keys.ESCAPE);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1);
		waitForCover();
	}

	/** Waits until the cover has finished its intro and takes input. */
	static void waitForCover() {
		GameDriver.waitFor("the cover's buttons", 10000,
				() -> GamePlay.screenMode == 1 && !Fade.isActive() && cover().particlesEnabled && !Info.isShown());
		GameDriver.sleep(300);
	}

	/** Taps the middle of the box of button id once it has come to rest at (x, y), as a player waits for a panel. */
	static void tapAt(int id, int x, int y) {
		for (int i = 0; i < 2; i++) {
			GameDriver.waitFor("button " + id + " at " + x + "," + y, 10000, () -> {
				int[] b = GameDriver.button(id);
				return b != null && b[0] == x && b[1] == y;
			});
			GameDriver.sleep(300);
		}
		int[] b = GameDriver.button(id);
		GameDriver.tap(b[0] + b[2] / 2f, b[1] + b[3] / 2f);
	}

	static GamePlay cover() {
		return GamePlay.gameModel.game;
	}
}
