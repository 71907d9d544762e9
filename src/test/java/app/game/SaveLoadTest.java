package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/**
 * J26: what a player did in one run (sign-in claimed, first hint followed, sound off, a level won)
 * is there after the window was closed and the game started again. The first run is a JVM of its
 * own (main below), the restart is this one.
 */
public class SaveLoadTest {
	private static final String HOME = "SaveLoadTest";

	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	/** coins, stars of enemy 0, enemy 1 unlocked, music on, days claimed, day claimed, hint 19 done */
	private static String progress() {
		return GameDriver.onGame(() -> GameMain.getCoins() + " " + GamePlay.gameModel.enemies[0].getSlot(0) + " "
				+ GamePlay.gameModel.enemies[1].isLocked() + " " + GamePlay.musicOn + " " + GamePlay.signInDays
				+ " " + GamePlay.lastDay + " " + Tutorial.completed[19]);
	}

	/** The first run: claim the day, follow the hint, sound off, win the first level, close the window. */
	public static void main(String[] args) {
		try {
			GameDriver.boot(HOME, false);
			GameDriver.waitFor("the sign-in", 90000, () -> GamePlay.screenMode == 13);
			FirstRun.tapAt(1, 194, 743);
			GameDriver.waitFor("the reward's message", 5000, () -> Info.isShown() && Info.getID() == 25);
			FirstRun.tapAt(1900, 194, 450);
			FirstRun.followHint();
			GameDriver.tap(448, 32);
			GameDriver.waitFor("sound off", 5000, () -> !GamePlay.musicOn);
			GameDriver.tap(232, 784);
			GameDriver.waitFor("the level select", 20000, () -> GamePlay.screenMode == 3 && GameMain.mode == 20 && !Fade.isActive());
			GameDriver.sleep(500);
			GameDriver.tap(240, 764);
			GameDriver.waitFor("the round", 30000, () -> GameMain.mode == 1);
			// the round's win, as the game ends a won level
			GameDriver.onGame(() -> GamePlay.gameModel.endLevel(true));
			System.out.println("progress " + progress());
			GameDriver.exit();
			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	@Test(timeout = 300000)
	public void progressSurvivesARestart() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		File log = new File("target/game-home/" + HOME + ".first-run.log").getAbsoluteFile();
		log.getParentFile().mkdirs();
		Process first = new ProcessBuilder(java, "-cp", cp, SaveLoadTest.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = first.waitFor(200, TimeUnit.SECONDS);
		if (!ended)
			first.destroyForcibly();
		assertTrue("the first run ends; its output is in " + log, ended);
		assertEquals("the first run's exit code; its output is in " + log, 0, first.exitValue());
		Matcher saved = Pattern.compile("progress (.*)").matcher(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		assertTrue("the first run's progress", saved.find());
		String before = saved.group(1);
		String[] p = before.split(" ");
		assertTrue("a won level has stars: " + before, Integer.parseInt(p[1]) > 0);
		assertEquals("the next enemy unlocked, sound off, one day claimed: " + before, "true false 1", p[2] + " " + p[3] + " " + p[4]);

		GameDriver.boot(HOME, true);
		GameDriver.waitFor("the cover", 90000, () -> GamePlay.screenMode == 1);
		assertEquals("progress after the restart", before, progress());
		assertFalse("music stays off", AudioManager.isMusicEnabled());
		// The day is claimed: no sign-in opens, and the first hint is not shown again.
		GameDriver.sleep(5000);
		assertEquals("still the cover", 1, GamePlay.screenMode);
		assertEquals("no hint", -1, Tutorial.currentId);
	}
}
