/*
 * Boots the game to its cover with a recording store, opens the offer panel with button 839 and
 * buys from it with button 920. It then checks that the store was asked for one item, picked by
 * handCount, that the answer came back unpaid and that coins stayed the same. Button 921 must
 * bring back the cover.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

/** J19: the random offer from the cover button asks the store for the item it names; closing returns to the cover. */
public class OfferPanelsJ19Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 180000)
	public void offerAsksItsItemAndCloses() {
		GameDriver.bootToCover("OfferPanelsJ19Test");
		TestStore.install();

		GameDriver.tapButton(839);
		GameDriver.waitFor("the offer", 10000, () -> GamePlay.screenMode == 12 && GameDriver.button(920) != null);
		int hand = GamePlay.gameModel.handCount;
		// handCount 0 expects item 4, 1 expects item 5, and any other count, say 3, expects item
		// 10.
		int item = hand == 0 ? 4 : hand == 1 ? 5 : 10;
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "offer");
		int coins = GameMain.getCoins();
		GameDriver.tapButton(920);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 1);
		assertEquals("item asked by the offer (handCount " + hand + ")", Arrays.asList(item), TestStore.asked);
		assertEquals("coins", coins, GameMain.getCoins());
		GameDriver.tapButton(921);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1 && GameDriver.button(59) != null);
	}
}
