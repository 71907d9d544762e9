package app.game;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/** J17: the shop's coin packs ask the store for items 0..3; unpaid grants nothing, paid grants the pack. */
public class CoinPacksJ17Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 180000)
	public void coinPacksAnswerUnpaidAndGrantWhenPaid() {
		GameDriver.bootToCover("CoinPacksJ17Test");
		TestStore.install();
		GameDriver.tapButton(100);
		GameDriver.waitForShop();
		int coins = GameMain.getCoins();
		for (int row = 380; row <= 383; row++) {
			GameDriver.tapButton(row);
			int n = row - 379;
			GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == n);
		}
		assertEquals("items asked", Arrays.asList(0, 1, 2, 3), TestStore.asked);
		assertEquals("unpaid answers", Arrays.asList(0, 1, 2, 3), TestStore.unpaid);
		assertEquals("coins after unpaid purchases", coins, GameMain.getCoins());
		assertEquals("no dialog", false, Info.isShown());

		TestStore.paid = true;
		GameDriver.tapButton(381);
		GameDriver.waitFor("the paid pack", 5000, () -> GameMain.getCoins() != coins);
		assertEquals("coins after the paid pack 1", coins + GameMain.bonusScores[1] + GameMain.arcDurations[1], GameMain.getCoins());
		GameDriver.waitFor("the success dialog", 5000, () -> Info.isShown() && Info.getID() == 16);
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "paid");
	}
}
