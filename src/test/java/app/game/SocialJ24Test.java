package app.game;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Info;

import desktop.DesktopIAP;

/**
 * J24: the invite dialog asks the platform to invite and pays its coins once, when the platform
 * reports the invite; the like dialog and more games go to the platform.
 */
public class SocialJ24Test {
	/** The desktop store, noting the platform views the game asks for. */
	static class Views extends DesktopIAP {
		final List<String> asked = new CopyOnWriteArrayList<String>();

		@Override
		public void viewInviteForTooth() {
			asked.add("invite");
		}

		@Override
		public void viewLike() {
			asked.add("like");
		}

		@Override
		public void viewMoreGames() {
			asked.add("more");
		}
	}

	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	static GamePlay play() throws Exception {
		java.lang.reflect.Field f = GCanvas.class.getDeclaredField("game");
		f.setAccessible(true);
		return (GamePlay) f.get(null);
	}

	static void ok(String what) {
		GameDriver.waitFor(what, 5000, () -> Info.isShown() && GameDriver.button(1900) != null);
		GameDriver.sleep(800);
		GameDriver.tapButton(1900);
	}

	@Test(timeout = 180000)
	public void inviteLikeAndMoreGames() {
		GameDriver.bootToCover("SocialJ24Test");
		Views views = new Views();
		GameDriver.onGame(() -> {
			GCanvas.iap = views;
		});
		int coins = GameMain.getCoins();

		// the invite button's click (the game builds no button for id 832)
		GameDriver.onGame(() -> {
			play().clicked(832);
			return null;
		});
		ok("the invite dialog");
		GameDriver.save(GameDriver.screenshot(), "invite");
		GameDriver.waitFor("the invite", 5000, () -> views.asked.size() == 1);
		// the platform reports the invite sent, twice: one reward
		GameDriver.onGame(() -> ((GCanvas) Gdx.app.getApplicationListener()).onViewEventCallBack(2));
		GameDriver.waitFor("the reward's message", 5000, () -> Info.isShown() && Info.getID() == 14);
		GameDriver.sleep(800);
		GameDriver.save(GameDriver.screenshot(), "invite-reward");
		assertEquals("coins for the invite", coins + GameMain.bonusScores[5], GameMain.getCoins());
		GameDriver.tapButton(1900);
		GameDriver.waitFor("the message to close", 5000, () -> !Info.isShown());
		GameDriver.onGame(() -> ((GCanvas) Gdx.app.getApplicationListener()).onViewEventCallBack(2));
		GameDriver.sleep(500);
		assertEquals("coins for a second report", coins + GameMain.bonusScores[5], GameMain.getCoins());

		// the like dialog (nothing in the game opens it)
		GameDriver.onGame(() -> Info.setCustomInfo(15, "Like"));
		ok("the like dialog");
		GameDriver.waitFor("the like", 5000, () -> views.asked.size() == 2);

		GameDriver.onGame(() -> {
			play().clicked(835);
			return null;
		});
		assertEquals(Arrays.asList("invite", "like", "more"), views.asked);
	}
}
