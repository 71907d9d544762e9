package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * J26: progress saved in one run of the game is there after a restart. The first run is a JVM of
 * its own (main below), the restart is this one.
 */
public class SaveRestartTest {
	private static final String HOME = "SaveRestartTest";

	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	/** The first run: reach the cover, earn coins, save, quit. */
	public static void main(String[] args) {
		try {
			GameDriver.boot(HOME, false);
			GameDriver.waitFor("the cover", 90000, () -> GamePlay.screenMode == 1);
			int coins = GameDriver.onGame(() -> {
				GameMain.addCoins(1234);
				GamePlay.gameModel.saveData();
				return GameMain.getCoins();
			});
			System.out.println("saved coins " + coins);
			GameDriver.exit();
			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	@Test(timeout = 240000)
	public void savedCoinsAreThereAfterARestart() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		File log = new File("target/game-home/" + HOME + ".first-run.log").getAbsoluteFile();
		log.getParentFile().mkdirs();
		Process first = new ProcessBuilder(java, "-cp", cp, SaveRestartTest.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = first.waitFor(150, TimeUnit.SECONDS);
		if (!ended)
			first.destroyForcibly();
		assertTrue("the first run ends; its output is in " + log, ended);
		String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertEquals("the first run's exit code; its output is in " + log, 0, first.exitValue());
		Matcher saved = Pattern.compile("saved coins (\\d+)").matcher(out);
		assertTrue("the first run saved", saved.find());
		int coins = Integer.parseInt(saved.group(1));
		assertTrue("coins earned", coins >= 1234);
		assertTrue("the save record", new File(GameDriver.home(HOME), ".prefs/slap_v1").isFile());

		GameDriver.boot(HOME, true);
		GameDriver.waitFor("the cover", 90000, () -> GamePlay.screenMode == 1);
		assertEquals("coins after the restart", coins, (int) GameDriver.onGame(() -> GameMain.getCoins()));
	}
}
