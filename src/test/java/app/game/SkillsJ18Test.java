package app.game;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

import com.belrinix.pub.Info;

/**
 * J18: won levels against enemies 2, 7, 12 and 17 unlock skills 0..3; the shop's skill tab
 * upgrades them (the tutorial's first step for free, then for coins through the dialogs), equips
 * at most three, and its all-skills packs ask the store for items 4 and 5.
 */
public class SkillsJ18Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	static void winAgainst(int enemy) {
		GameDriver.onGame(() -> {
			GameMain.enemyIndex = enemy;
			GamePlay.gameModel.endLevel(true);
		});
	}

	static boolean unlocked(int skill) {
		return GameDriver.onGame(() -> GamePlay.gameModel.isSkillUnlocked(skill));
	}

	static boolean equipped(int skill) {
		return GameDriver.onGame(() -> GamePlay.gameModel.isSkillEquipped(skill));
	}

	static int level(int skill) {
		return GameDriver.onGame(() -> GamePlay.gameModel.getSkillLevel(skill));
	}

	static void dialog(int id) {
		GameDriver.waitFor("dialog " + id, 5000, () -> Info.isShown() && Info.getID() == id);
		GameDriver.sleep(600);
	}

	/** Taps OK and waits for the dialog to close or give way to the next one. */
	static void ok() {
		int id = Info.getID();
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the dialog to close", 5000, () -> !Info.isShown() || Info.getID() != id);
		GameDriver.sleep(300);
	}

	static void skillTab() {
		GameDriver.tapButton(1001);
		GameDriver.waitFor("the skill tab", 5000, () -> GameDriver.button(300) != null);
		GameDriver.sleep(300);
	}

	@Test(timeout = 240000)
	public void unlockUpgradeEquipAndPacks() {
		GameDriver.bootToCover("SkillsJ18Test");
		TestStore.install();
		winAgainst(1);
		assertEquals("skill 0 after beating enemy 1", false, unlocked(0));
		winAgainst(2);
		assertEquals("skill 0 after beating enemy 2", true, unlocked(0));
		assertEquals("skill 1 after beating enemies 1 and 2", false, unlocked(1));

		// The shop opens on the skill tab with its tutorial: upgrade skill 0 for free, equip it, close.
		GameDriver.tapButton(100);
		GameDriver.waitForShop();
		assertEquals("tutorial", 20, Tutorial.currentId);
		GameDriver.tapButton(382);
		dialog(20);
		GameDriver.save(GameDriver.screenshot(), "skill-dialog");
		ok();
		assertEquals("skill 0 level after the tutorial's upgrade", 1, level(0));
		GameDriver.tapButton(300);
		GameDriver.waitFor("skill 0 equipped", 5000, () -> equipped(0));
		GameDriver.tapButton(0);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1 && GameDriver.button(100) != null);
		assertEquals("tutorial 20 done", true, Tutorial.completed[20]);

		winAgainst(7);
		winAgainst(12);
		winAgainst(17);
		GameDriver.tapButton(100);
		GameDriver.waitForShop();
		skillTab();

		// Level 1 needs a material the player lacks: the coin button offers the next price.
		int price = GameDriver.onGame(() -> GamePlay.gameModel.getSkillLevelAt(0));
		int coins = GameMain.getCoins();
		GameDriver.tapButton(382);
		dialog(20);
		GameDriver.tapButton(1913);
		dialog(21);
		GameDriver.save(GameDriver.screenshot(), "skill-coins");
		ok();
		dialog(62);
		assertEquals("level when coins are short", 1, level(0));
		assertEquals("coins when short", coins, GameMain.getCoins());
		ok();

		GameDriver.onGame(() -> GameMain.addCoins(price));
		skillTab();
		GameDriver.tapButton(382);
		dialog(20);
		GameDriver.tapButton(1913);
		dialog(21);
		ok();
		dialog(-1);
		assertEquals("level after paying coins", 2, level(0));
		assertEquals("coins after paying", coins, GameMain.getCoins());
		ok();

		// Equip: skill 0 is on; two more fit, a fourth is refused.
		for (int skill = 1; skill <= 2; skill++) {
			int s = skill;
			GameDriver.tapButton(300 + s);
			GameDriver.waitFor("skill " + s + " equipped", 5000, () -> equipped(s));
		}
		GameDriver.tapButton(303);
		GameDriver.waitFor("the limit's notice", 5000, () -> Info.isShown());
		assertEquals("equipped", "[true, true, true, false]",
				Arrays.toString(new boolean[] { equipped(0), equipped(1), equipped(2), equipped(3) }));
		GameDriver.sleep(600);
		ok();

		GameDriver.tapButton(380);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 1);
		GameDriver.tapButton(381);
		GameDriver.waitFor("the unpaid answer", 5000, () -> TestStore.unpaid.size() == 2);
		assertEquals("items asked by the packs", Arrays.asList(4, 5), TestStore.asked);
		assertEquals("skill 0 level after unpaid packs", 2, level(0));
	}
}
