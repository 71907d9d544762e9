package app.game;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/**
 * J19: the random offer from the cover button and the gift-pack door before infinity mode ask the
 * store for the items they name; closing returns to the cover.
 */
public class OfferPanelsJ19Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 180000)
	public void offerAndPayDoorAskTheirItemsAndClose() {
		GameDriver.bootToCover("OfferPanelsJ19Test");
		TestStore.install();

		GameDriver.tapButton(839);
		GameDriver.waitFor("the offer", 10000, () -> GamePlay.screenMode == 12 && GameDriver.button(920) != null);
		int hand = GamePlay.gameModel.handCount;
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

		// A player who has unlocked infinity and played it once, and has not bought the gift pack.
		GameDriver.onGame(() -> {
			GamePlay.coverFlag = true;
			Tutorial.completed[27] = true;
		});
		GameDriver.tapButton(59);
		GameDriver.waitFor("the pay door", 10000, () -> GamePlay.screenMode == 11 && GameDriver.button(917) != null);
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "door");
		GameDriver.tapButton(917);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 2);
		assertEquals("items asked", Arrays.asList(item, 14), TestStore.asked);
		assertEquals("coins", coins, GameMain.getCoins());
		GameDriver.tapButton(918);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1 && GameDriver.button(59) != null);

		// Paid: the pack is granted and its dialog's OK goes on to infinity mode.
		TestStore.paid = true;
		GameDriver.tapButton(59);
		GameDriver.waitFor("the pay door", 10000, () -> GamePlay.screenMode == 11 && GameDriver.button(917) != null);
		GameDriver.tapButton(917);
		GameDriver.waitFor("the gift pack", 5000, () -> GameMain.getCoins() == coins + 3888);
		assertEquals("paid", true, GamePlay.hasPay);
		GameDriver.waitFor("its dialog", 5000, () -> Info.isShown() && Info.getID() == 19 && GameDriver.button(1900) != null);
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the infinity start", 15000, () -> GamePlay.screenMode == 3 && GameMain.mode == 11);
	}
}
