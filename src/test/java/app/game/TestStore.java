package app.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.Gdx;
import com.belrinix.iap.YQIAPListener;
import com.belrinix.pub.GCanvas;

import desktop.DesktopIAP;

/**
 * The tests' store: the desktop stand-in, which answers every purchase unpaid, noting the items
 * asked for and the unpaid answers that reach the game; a test may set it paid, and then it
 * answers each purchase paid.
 */
public class TestStore extends DesktopIAP {
	public static final List<Integer> asked = new CopyOnWriteArrayList<Integer>();
	public static final List<Integer> unpaid = new CopyOnWriteArrayList<Integer>();
	public static volatile boolean paid;

	private final YQIAPListener game;

	private TestStore(YQIAPListener game) {
		this.game = game;
		super.setIAPListener(new YQIAPListener() {
			public void onIAPSuccess(int item) {
				game.onIAPSuccess(item);
			}

			public void onIAPFailure(int item) {
				unpaid.add(item);
				game.onIAPFailure(item);
			}

			public void onIAPCancel(int item) {
				game.onIAPCancel(item);
			}
		});
	}

	/** Puts the tests' store in place of the game's (the game must have started). */
	public static void install() {
		GameDriver.onGame(() -> {
			GCanvas.iap = new TestStore((YQIAPListener) Gdx.app.getApplicationListener());
		});
	}

	@Override
	public void pay(int item) {
		asked.add(item);
		if (!paid) {
			super.pay(item);
			return;
		}
		Gdx.app.postRunnable(() -> game.onIAPSuccess(item));
	}
}
