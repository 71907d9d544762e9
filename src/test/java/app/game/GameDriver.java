package app.game;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.lwjgl.opengl.GL11;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;

import desktop.DesktopLauncher;

/**
 * Boots the game through the desktop launcher in a real window (one game per JVM) and drives it
 * from a test: waits on the game's state, runs code and sends input on the render thread, reads
 * what the window shows. Coordinates are the game's 480x854 layout, origin top-left.
 */
public final class GameDriver {
	private static File home;
	private static Thread thread;
	private static volatile Throwable failure;

	private GameDriver() {
	}

	/**
	 * Starts the game with target/game-home/NAME as its home folder (preferences and external
	 * files), emptied first unless keep is set, and waits until the game has been created.
	 */
	public static void boot(String name, boolean keep) {
		home = home(name);
		if (!keep)
			delete(home);
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		thread = new Thread(() -> {
			try {
				DesktopLauncher.main(new String[0]);
			} catch (Throwable t) {
				failure = t;
			}
		}, "game");
		thread.setDaemon(true);
		thread.start();
		waitFor("the game to start", 30000, () -> GamePlay.gameModel != null && Gdx.app != null);
	}

	public static File home() {
		return home;
	}

	/** The home folder boot(name, ...) uses. */
	public static File home(String name) {
		return new File("target/game-home/" + name).getAbsoluteFile();
	}

	/** Polls cond until it holds; fails on time-out or when the game has died. */
	public static void waitFor(String what, long millis, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			if (failure != null)
				throw new AssertionError("the game died waiting for " + what, failure);
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out after " + millis + " ms waiting for " + what
						+ " (screenMode " + GamePlay.screenMode + ")");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs task on the render thread between two frames and returns its result. */
	public static <T> T onGame(Callable<T> task) {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError("on the render thread: " + e, failure != null ? failure : e);
		}
	}

	public static void onGame(Runnable task) {
		onGame(() -> {
			task.run();
			return null;
		});
	}

	/** Presses and, 100 ms later, releases at (x, y), through GCanvas as the window sends it. */
	public static void tap(float x, float y) {
		onGame(() -> canvas().touchDown(Math.round(x * GCanvas.zoomW), Math.round(y * GCanvas.zoomH), 0, 0));
		sleep(100);
		onGame(() -> canvas().touchUp(Math.round(x * GCanvas.zoomW), Math.round(y * GCanvas.zoomH), 0, 0));
	}

	/** The area {x, y, w, h} a Button or hit area registered under id with Key this frame, or null. */
	public static int[] button(int id) {
		try {
			int[][] a = new int[5][];
			String[] names = { "btnID", "btnX", "btnY", "btnW", "btnH" };
			for (int k = 0; k < 5; k++) {
				java.lang.reflect.Field f = com.belrinix.pub.Key.class.getDeclaredField(names[k]);
				f.setAccessible(true);
				Object v = f.get(null);
				a[k] = new int[java.lang.reflect.Array.getLength(v)];
				for (int i = 0; i < a[k].length; i++)
					a[k][i] = ((Number) java.lang.reflect.Array.get(v, i)).intValue();
			}
			for (int i = 1; i < a[0].length; i++)
				if (a[0][i] == id)
					return new int[] { a[1][i], a[2][i], a[3][i], a[4][i] };
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the hit area id to be registered, then taps its centre. */
	public static void tapButton(int id) {
		waitFor("button " + id, 15000, () -> button(id) != null);
		int[] b = button(id);
		tap(b[0] + b[2] / 2f, b[1] + b[3] / 2f);
	}

	/**
	 * Presses at (x0, y0), moves in steps to (x1, y1) over about millis, releases there, through
	 * the window's input processor (GCanvas, its stages and the scroll strips' stages).
	 */
	public static void drag(float x0, float y0, float x1, float y1, long millis) {
		onGame(() -> Gdx.input.getInputProcessor().touchDown(Math.round(x0 * GCanvas.zoomW), Math.round(y0 * GCanvas.zoomH), 0, 0));
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			float x = x0 + (x1 - x0) * i / steps, y = y0 + (y1 - y0) * i / steps;
			sleep(millis / steps);
			onGame(() -> Gdx.input.getInputProcessor().touchDragged(Math.round(x * GCanvas.zoomW), Math.round(y * GCanvas.zoomH), 0));
		}
		onGame(() -> Gdx.input.getInputProcessor().touchUp(Math.round(x1 * GCanvas.zoomW), Math.round(y1 * GCanvas.zoomH), 0, 0));
	}

	public static void key(int keycode) {
		onGame(() -> canvas().keyDown(keycode));
		onGame(() -> canvas().keyUp(keycode));
	}

	/**
	 * The last frame drawn, rows from the top: read between frames from the back buffer, which
	 * Mesa keeps after the swap (Xvfb gives no front buffer to read).
	 */
	public static Pixmap screenshot() {
		return onGame(() -> {
			int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
			Pixmap gl = ScreenUtils.getFrameBufferPixmap(0, 0, w, h);
			Pixmap shot = new Pixmap(w, h, Pixmap.Format.RGBA8888);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					shot.drawPixel(x, y, gl.getPixel(x, h - 1 - y));
			gl.dispose();
			return shot;
		});
	}

	/** Writes a screenshot to NAME.png in the home folder. */
	public static void save(Pixmap shot, String name) {
		PixmapIO.writePNG(Gdx.files.absolute(new File(home, name + ".png").getPath()), shot);
	}

	/** The RGBA8888 colour of pixel (x, y) of one of the game's loaded images (get it on the render thread), from its texture. */
	public static int texel(Image image, int x, int y) {
		return onGame(() -> {
			int w = image.tex.getWidth(), h = image.tex.getHeight();
			ByteBuffer pixels = BufferUtils.newByteBuffer(w * h * 4);
			image.tex.bind();
			GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
			return pixels.order(ByteOrder.BIG_ENDIAN).getInt(((image.region.getRegionY() + y) * w + image.region.getRegionX() + x) * 4);
		});
	}

	/** How many pixels of shot have colour rgba, within 3 per channel (alpha ignored). */
	public static int count(Pixmap shot, int rgba) {
		int n = 0;
		for (int y = 0; y < shot.getHeight(); y++)
			for (int x = 0; x < shot.getWidth(); x++) {
				int p = shot.getPixel(x, y);
				if (Math.abs((p >>> 24) - (rgba >>> 24)) <= 3 && Math.abs((p >> 16 & 255) - (rgba >> 16 & 255)) <= 3
						&& Math.abs((p >> 8 & 255) - (rgba >> 8 & 255)) <= 3)
					n++;
			}
		return n;
	}

	/** How many pixels of the last frame drawn have colour rgba (see count). */
	public static int countOnScreen(int rgba) {
		Pixmap shot = screenshot();
		int n = count(shot, rgba);
		shot.dispose();
		return n;
	}

	/** Whether the game still runs: the launcher has not returned. */
	public static boolean running() {
		return thread != null && thread.isAlive();
	}

	/** Ends the game as the window's close would and waits for the launcher to return. */
	public static void exit() {
		if (thread == null)
			return;
		Gdx.app.exit();
		try {
			thread.join(20000);
		} catch (InterruptedException e) {
		}
	}

	/** Waits until the shop (sub-mode 8) has dropped in and shows its tabs. */
	public static void waitForShop() {
		waitFor("the shop", 15000, () -> GamePlay.screenMode == 3 && GameMain.mode == 8 && button(1002) != null
				&& GameScene.shopPanel.getY() == 784 && GameScene.shopPanel.getActions().size == 0);
	}

	/**
	 * Boots a new game as a player who has seen the cover's first hints (tutorial steps 19 and
	 * 22), closes the day's sign-in by its close button and waits for the cover's buttons.
	 */
	public static void bootToCover(String name) {
		boot(name, false);
		onGame(() -> {
			Tutorial.completed[19] = true;
			Tutorial.completed[22] = true;
		});
		waitFor("the sign-in", 90000, () -> GamePlay.screenMode == 13);
		waitFor("its close button", 15000, () -> button(0) != null);
		tapButton(0);
		waitFor("the cover", 15000, () -> GamePlay.screenMode == 1);
		waitFor("the cover's buttons", 15000, () -> button(100) != null);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static GCanvas canvas() {
		return (GCanvas) Gdx.app.getApplicationListener();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}
