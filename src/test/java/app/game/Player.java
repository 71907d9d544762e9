package app.game;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.GCanvas;

/**
 * Plays a round as a player who taps each ring when it is at its mark (or, when told to miss,
 * while it is still large), and drags through grouped rings. One call looks at the targets
 * between two frames and touches the window through GCanvas.
 */
final class Player {
	private static boolean dragging;
	/** The hold ring the finger is on. */
	private static Object held;
	/**
	 * Whether hold rings are held until done (the infinity runs); otherwise they are tapped, a
	 * hit and then a miss, which keeps level rounds long enough for their fever.
	 */
	static boolean holdRings;
	/** The tips dismissed so far, in order. */
	static final List<Integer> tips = new java.util.ArrayList<Integer>();
	/** Taps on the fever wheels so far. */
	static int feverTaps;

	private Player() {
	}

	/** Plays one frame's worth: perfect hits when good, else early taps that miss. */
	static void step(boolean good) {
		GameDriver.onGame(() -> {
			Object arc = get(GamePlay.gameModel, "currentArc");
			if (held != null && (((GameItem) held).isFinished() || GameMain.mode != 1 || !holds(arc))) {
				canvas().touchUp((Integer) get(held, "x"), (Integer) get(held, "y"), 0, 0);
				held = null;
			}
			if (GameMain.mode == 1 && Tutorial.currentId >= 0) {
				// a tip points at a ring: tap where it points once it takes taps
				if (Tutorial.delayTime >= 1.0f) {
					int id = Tutorial.currentId;
					int x = id == 16 ? 120 : id == 9 || id == 33 ? GameConstants.tutorialArcX[0] : 162;
					int y = id == 16 ? 527 : id == 9 || id == 33 ? GameConstants.tutorialArcY[0] : 539;
					if (tips.isEmpty() || tips.get(tips.size() - 1) != id)
						tips.add(id);
					canvas().touchDown(x, y, 0, 0);
					canvas().touchUp(x, y, 0, 0);
				}
			} else if (GameMain.mode == 1 && GameMain.cameraBusy) {
				// fever: hit the two wheels by turns
				feverTaps++;
				int x = feverTaps % 2 == 0 ? 75 : 405;
				canvas().touchDown(x, 591, 0, 0);
				canvas().touchUp(x, 591, 0, 0);
			} else if (GameMain.mode == 1 && arc != null)
				play(arc, good);
		});
		GameDriver.sleep(5);
	}

	/** Whether the held ring is item or one of its parts. */
	private static boolean holds(Object item) {
		if (item == held)
			return true;
		if (item instanceof CompositeItem)
			for (Object child : (Object[]) get(item, "children"))
				if (holds(child))
					return true;
		return false;
	}

	private static void play(Object item, boolean good) {
		if (item instanceof CompositeItem) {
			for (Object child : (Object[]) get(item, "children"))
				play(child, good);
		} else if (item instanceof ArcGroup) {
			@SuppressWarnings("unchecked")
			List<Target> nodes = (List<Target>) get(item, "nodes");
			int cur = (Integer) get(item, "curIndex");
			boolean touching = (Boolean) get(item, "touching");
			if (!touching && !nodes.get(0).isFinished() && ready(nodes.get(0), "size", good)) {
				Target t = nodes.get(0);
				canvas().touchDown(t.getX(), t.getY(), 0, 0);
				dragging = true;
			} else if (touching && cur < nodes.size() && ready(nodes.get(cur), "size", good)) {
				Target t = nodes.get(cur);
				canvas().touchDragged(t.getX(), t.getY(), 0);
			} else if (dragging && (cur >= nodes.size() || !touching)) {
				canvas().touchUp(nodes.get(0).getX(), nodes.get(0).getY(), 0, 0);
				dragging = false;
			}
		} else if (item instanceof TargetCircle) {
			// a hold ring scores while it is held down, until it is done
			int x = (Integer) get(item, "x"), y = (Integer) get(item, "y");
			if (held == null && !((GameItem) item).isFinished() && ready(item, "radius", good)) {
				canvas().touchDown(x, y, 0, 0);
				held = item;
				if (!good || !holdRings) {
					canvas().touchUp(x, y, 0, 0);
					held = null;
				}
			}
		} else if (item instanceof Target) {
			String f = "size";
			if (!((GameItem) item).isFinished() && ready(item, f, good)) {
				int x = (Integer) get(item, "x"), y = (Integer) get(item, "y");
				canvas().touchDown(x, y, 0, 0);
				canvas().touchUp(x, y, 0, 0);
			}
		}
	}

	/**
	 * Boots a new game in home NAME, closes the daily sign-in, follows the cover's first hint
	 * into level mode, watches the story comic and waits on the level select.
	 */
	static void toLevelSelect(String name) {
		GameDriver.boot(name, false);
		GameDriver.waitFor("the daily sign-in", 90000, () -> GamePlay.screenMode == 13);
		FirstRun.tapAt(0, 400, 66);
		GameDriver.waitFor("the cover", 10000, () -> GamePlay.screenMode == 1 && !Fade.isActive()
				&& GamePlay.gameModel.game.particlesEnabled && !com.belrinix.pub.Info.isShown());
		GameDriver.sleep(300);
		GameDriver.tap(232, 784);
		GameDriver.waitFor("the story comic", 10000, () -> GameMain.mode == 24);
		GameDriver.waitFor("the level select", 40000, () -> GameMain.mode == 20 && !Fade.isActive());
		GameDriver.sleep(500);
	}

	/** Starts the level on the level select and waits until the round is in play. */
	static void startLevel() {
		GameDriver.tapButton(919);
		GameDriver.waitFor("play", 30000, () -> GameMain.mode == 1 && GamePlay.screenMode == 3);
	}

	/**
	 * Plays (well or badly) until done holds, tapping OK on the messages the round shows; fails
	 * after millis.
	 */
	static void playUntil(boolean good, BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the round did not get there: mode " + GameMain.mode + ", score " + GameMain.score);
			if (GameMain.mode == 1 && com.belrinix.pub.Info.isShown()) {
				// its OK, unless the round has moved on meanwhile (a fade hides it)
				GameDriver.sleep(800);
				if (GameDriver.button(1900) != null)
					GameDriver.tapButton(1900);
				GameDriver.sleep(800);
			}
			step(good);
		}
	}

	/** A ring at its mark (60 to 66), or for a miss one still larger than the hit window. */
	private static boolean ready(Object ring, String field, boolean good) {
		float size = ((Number) get(ring, field)).floatValue();
		if (ring instanceof Target && (Integer) get(ring, "result") == -1)
			return false;
		return good ? size > 10 && size <= 70 : size > 140 && size < 400;
	}

	static Object get(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null)
						throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static GCanvas canvas() {
		return (GCanvas) Gdx.app.getApplicationListener();
	}
}
