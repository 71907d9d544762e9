package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.belrinix.pub.Info;

/**
 * In an infinity run: J13, the super fever offer asks for item 13, which answers unpaid, and
 * closes back to play; J12, an emptied gauge brings the revive countdown, whose button asks for
 * item 12 (unpaid), so the run ends in the banner and results, as it does when the countdown
 * runs out.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviveSuperFeverTest {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 240000)
	public void a_superFeverOfferAsksItem13() {
		GameDriver.bootToCover("ReviveSuperFeverTest");
		TestStore.install();
		// a player who has won level 2 and seen the level-mode tips on super fever, the gauge
		// and the revive
		GameDriver.onGame(() -> {
			GamePlay.coverFlag = true;
			Tutorial.completed[24] = true;
			Tutorial.completed[2] = true;
			Tutorial.completed[21] = true;
		});
		InfinityJ11Test.startInfinity();
		// past the first enemy and the first bonus round that follows it (asked for as enemy 1
		// comes, while play still shows), with enemy 1 in play and the offer's button shown
		InfinityJ11Test.run(() -> GameMain.enemyIndex >= 1 && GameMain.mode == 1 && GameMain.pendingMode < 0
				&& !GameMain.dirty && Tutorial.currentId < 0 && !Info.isShown() && !GameMain.cameraBusy
				&& GameDriver.button(834) != null, 240000);

		GameDriver.tapButton(834);
		GameDriver.waitFor("the offer", 10000, () -> GameMain.mode == 25 && GameDriver.button(837) != null);
		GameDriver.sleep(1000);
		GameDriver.save(GameDriver.screenshot(), "offer");
		GameDriver.tapButton(837);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 1);
		assertEquals("item asked", Arrays.asList(13), TestStore.asked);
		GameDriver.sleep(500);
		assertFalse("no fever unpaid", GameMain.cameraBusy);
		GameDriver.tapButton(838);
		GameDriver.waitFor("play", 10000, () -> GameMain.mode == 1);
		assertFalse("no fever", GameMain.cameraBusy);
	}

	@Test(timeout = 300000)
	public void b_reviveAsksItem12ThenTheRunEnds() {
		Player.playUntil(false, () -> GameMain.mode != 1, 120000);
		assertEquals("the revive countdown", 3, GameMain.mode);
		GameDriver.waitFor("its button", 10000, () -> GameDriver.button(816) != null);
		GameDriver.sleep(1000);
		GameDriver.save(GameDriver.screenshot(), "revive");
		GameDriver.tapButton(816);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 2);
		assertEquals("items asked", Arrays.asList(13, 12), TestStore.asked);
		GameDriver.waitFor("the banner", 20000, () -> GameMain.mode == 18);
		GameDriver.waitFor("the results", 20000, () -> GameMain.mode == 2 && GameDriver.button(903) != null);
		GameDriver.sleep(2500);
		GameDriver.save(GameDriver.screenshot(), "results");

		// again, and this time the countdown runs out
		GameDriver.tapButton(903);
		InfinityJ11Test.fromStartScreen();
		Player.playUntil(false, () -> GameMain.mode != 1, 120000);
		assertEquals("the revive countdown", 3, GameMain.mode);
		long start = System.currentTimeMillis();
		GameDriver.waitFor("the banner", 20000, () -> GameMain.mode == 18);
		assertTrue("after the countdown", System.currentTimeMillis() - start >= 4000);
		assertEquals("nothing more asked", 2, TestStore.asked.size());
		GameDriver.waitFor("the results", 20000, () -> GameMain.mode == 2);
	}
}
