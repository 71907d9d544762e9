/*
 * Boots the game without skipping first-run screens, waits for the sign-in that a new day brings
 * up, and claims day one. It checks coins, days claimed and the day of the month in one read on
 * the game thread. It then reopens the sign-in from its cover bubble and checks that a tap where
 * the claim was leaves coins, days and messages unchanged.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.pub.Info;

import app.skill.data.TableLoader;

/** J20: the daily sign-in opens on a new day and from its bubble; the day's reward is claimed once. */
public class SignInTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	private static void shot(String name) {
		Pixmap shot = GameDriver.screenshot();
		GameDriver.save(shot, name);
		// The screenshot is a native Pixmap, freed once it is saved.
		shot.dispose();
	}

	@Test(timeout = 180000)
	public void claimTheDayOnceThenReopen() {
		GameDriver.boot("SignInTest", false);
		GameDriver.waitFor("the sign-in on a new day", 90000, () -> GamePlay.screenMode == 13);
		// button(0)[1] reading 66 is the state the test treats as the dialog at rest, before any
		// tap.
		GameDriver.waitFor("the sign-in at rest", 10000, () -> GameDriver.button(0) != null && GameDriver.button(0)[1] == 66);
		GameDriver.sleep(300);
		shot("signin-new-day");
		assertEquals("day 1 gives coins", 0, TableLoader.mapId[0]);
		int coins = GameMain.getCoins();
		// Compared later with GamePlay.lastDay, which the claim sets to the current day of the
		// month.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		FirstRun.tapAt(1, 194, 743);
		GameDriver.waitFor("the reward's message", 5000, () -> Info.isShown() && Info.getID() == 25);
		// read between two frames: the claim has ended
		assertEquals("coins, days claimed, the day claimed", (coins + TableLoader.mapSize[0]) + " 1 " + today,
				GameDriver.onGame(() -> GameMain.getCoins() + " " + GamePlay.signInDays + " " + GamePlay.lastDay));
		GameDriver.sleep(800);
		shot("signin-claimed");
		FirstRun.tapAt(1900, 194, 450);
		FirstRun.followHint();

		GameDriver.tap(82, 706);
		GameDriver.waitFor("the sign-in from its bubble", 10000, () -> GamePlay.screenMode == 13);
		GameDriver.waitFor("the sign-in at rest", 10000, () -> GameDriver.button(0) != null && GameDriver.button(0)[1] == 66);
		GameDriver.sleep(300);
		// A day already claimed builds no button 1, so the tap below finds no claim to make.
		assertEquals("no claim button", null, GameDriver.button(1));
		shot("signin-reopened");
		GameDriver.tap(240, 774);
		GameDriver.sleep(1000);
		assertEquals("no second claim: coins", coins + TableLoader.mapSize[0], GameMain.getCoins());
		assertEquals("no second claim: days", 1, GamePlay.signInDays);
		assertEquals("no second claim: message", false, Info.isShown());
		FirstRun.tapAt(0, 400, 66);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1);
	}
}
