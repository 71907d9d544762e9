package app.game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/**
 * J16: the shop opens from the cover bubble, the infinity start screen's shop button and the
 * not-enough-coins dialog; it switches tabs, buys with coins or refuses when they are short, and
 * its close returns where it was opened.
 */
public class ShopJ16Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	static int tab() {
		return GameDriver.onGame(() -> {
			Field f = ShopActor.class.getDeclaredField("tab");
			f.setAccessible(true);
			return f.getInt(GameScene.shopPanel);
		});
	}

	@Test(timeout = 180000)
	public void opensFromBubbleButtonAndDialogBuysWithCoinsAndReturns() {
		GameDriver.bootToCover("ShopJ16Test");
		GameDriver.tapButton(100);
		GameDriver.waitForShop();
		GameDriver.save(GameDriver.screenshot(), "shop-tab0");
		GameDriver.tapButton(1001);
		GameDriver.waitFor("tab 1", 5000, () -> tab() == 1);
		GameDriver.sleep(500);
		GameDriver.save(GameDriver.screenshot(), "shop-tab1");
		GameDriver.tapButton(1002);
		GameDriver.waitFor("tab 2", 5000, () -> tab() == 2);
		GameDriver.sleep(500);
		GameDriver.save(GameDriver.screenshot(), "shop-tab2");

		// Row 380 of tab 2 upgrades the hand for coins; 10 coins are short of the first price.
		int price = GameMain.getUpgradeCost();
		int coins = GameMain.getCoins();
		GameDriver.tapButton(380);
		GameDriver.waitFor("the not-enough-coins dialog", 5000, () -> Info.isShown() && Info.getID() == 61);
		assertEquals("coins when refused", coins, GameMain.getCoins());
		assertEquals("tier when refused", 0, GameMain.getToothLevel());
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "shop-short");
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the coin tab", 5000, () -> !Info.isShown() && tab() == 0);

		GameDriver.onGame(() -> GameMain.addCoins(price));
		GameDriver.tapButton(1002);
		GameDriver.waitFor("tab 2", 5000, () -> tab() == 2);
		GameDriver.sleep(500);
		GameDriver.tapButton(380);
		GameDriver.waitFor("the upgrade", 5000, () -> GameMain.getToothLevel() == 1);
		assertEquals("coins after the upgrade", coins, GameMain.getCoins());

		GameDriver.tapButton(0);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1 && GameDriver.button(59) != null);

		// A player with infinity mode unlocked who has seen its first hint: the shop button of the
		// infinity start screen opens the shop, which returns there.
		GameDriver.onGame(() -> {
			GamePlay.coverFlag = true;
			Tutorial.completed[13] = true;
		});
		GameDriver.tapButton(59);
		GameDriver.waitFor("the infinity start", 10000, () -> GameMain.mode == 11 && GameDriver.button(806) != null
				&& !Fade.isActive());
		GameDriver.sleep(500);
		GameDriver.save(GameDriver.screenshot(), "infinity-start");
		GameDriver.tapButton(806);
		GameDriver.waitForShop();
		GameDriver.tapButton(0);
		GameDriver.waitFor("the infinity start", 10000, () -> GameMain.mode == 11 && GameDriver.button(806) != null
				&& !Fade.isActive());

		// A face slot the player cannot pay for: the not-enough-coins dialog's OK opens the shop.
		GameDriver.onGame(() -> GameMain.addCoins(-GameMain.getCoins()));
		GameDriver.tapButton(0);
		GameDriver.waitFor("the not-enough-coins dialog", 5000, () -> Info.isShown() && Info.getID() == 5);
		GameDriver.sleep(600);
		GameDriver.tapButton(1900);
		GameDriver.waitForShop();
		GameDriver.tapButton(0);
		GameDriver.waitFor("the infinity start", 10000, () -> GameMain.mode == 11 && GameDriver.button(806) != null
				&& !Fade.isActive());
	}
}
