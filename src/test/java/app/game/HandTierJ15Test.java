/*
 * Reads the hand tier prices from the group table and gives the player exactly the coins for every
 * tier but the last. It then drives the shop's hand tab: the tier pack goes to the test store and
 * is left unpaid, each upgrade tap must cost its own row's price, and a tap past the last tier
 * must show a notice and change nothing.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/**
 * J15: the shop's hand tab upgrades the hand tier for coins, each step at the price of the group
 * table (tools/tables/group.txt), up to the last tier; its tier pack asks the store for item 6.
 */
public class HandTierJ15Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 240000)
	public void upgradesAtTablePricesUpToTheLastTier() throws Exception {
		List<String> rows = Files.readAllLines(Paths.get("tools/tables/group.txt"));
		// The last row is the top tier. With four rows, last is 3, total sums prices 0 to 2, and
		// the loop below makes three upgrades.
		int last = rows.size() - 1;
		int[] price = new int[rows.size()];
		int total = 0;
		for (int i = 0; i < rows.size(); i++) {
			price[i] = Integer.parseInt(rows.get(i).split("\\|")[3]);
			if (i < last)
				total += price[i];
		}

		GameDriver.bootToCover("HandTierJ15Test");
		TestStore.install();
		// A copy, because the lambda needs an effectively final value and total is changed in the
		// loop above.
		int all = total;
		GameDriver.onGame(() -> GameMain.addCoins(all));
		GameDriver.tapButton(100);
		GameDriver.waitForShop();
		GameDriver.tapButton(1002);
		GameDriver.waitFor("the hand tab", 5000, () -> GameDriver.button(385) != null);
		GameDriver.sleep(300);

		GameDriver.tapButton(381);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 1);
		assertEquals("items asked", Arrays.asList(6), TestStore.asked);
		assertEquals("tier after the unpaid pack", 0, GameMain.getToothLevel());

		for (int tier = 0; tier < last; tier++) {
			// Read before the tap, so the difference afterwards is what this one step cost.
			int coins = GameMain.getCoins();
			int next = tier + 1;
			GameDriver.tapButton(380);
			GameDriver.waitFor("tier " + next, 5000, () -> GameMain.getToothLevel() == next);
			assertEquals("coins paid for tier " + next, price[tier], coins - GameMain.getCoins());
		}
		assertEquals("coins left", 10, GameMain.getCoins());
		assertEquals("hand image tier", 3, GameDriver.onGame(() -> GamePlay.gameModel.getHandIndex()).intValue());
		GameDriver.sleep(500);
		GameDriver.save(GameDriver.screenshot(), "hand-max");

		GameDriver.onGame(() -> GameMain.addCoins(price[last]));
		GameDriver.tapButton(380);
		GameDriver.waitFor("the last tier's notice", 5000, () -> Info.isShown());
		assertEquals("tier past the last", last, GameMain.getToothLevel());
		assertEquals("coins past the last", 10 + price[last], GameMain.getCoins());
	}
}
