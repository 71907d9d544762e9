package com.belrinix.pub;

import java.util.Random;

/**
 * Small helpers shared by the game: random numbers, geometry and digit-sheet numbers.
 */
public class Tools {

	private static final Random random = new Random();

	/** A random int from min to max, both included; the bounds may come in either order. */
	public static int NextInt(int min, int max) {
		int low = Math.min(min, max);
		int high = Math.max(min, max);
		return low + random.nextInt(high - low + 1);
	}

	/** Shuffles the array in place (Fisher-Yates). */
	public static void shuffle(int[] values) {
		for (int i = values.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = values[i];
			values[i] = values[j];
			values[j] = t;
		}
	}

	public static boolean pointInRect(float px, float py, float x, float y, float w, float h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** True when the circles (x1, y1, r1) and (x2, y2, r2) overlap. */
	public static boolean collision(float x1, float y1, float r1, float x2, float y2, float r2) {
		return getDistance(x1, y1, x2, y2) < r1 + r2;
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** Direction from the first point to the second, in degrees. */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/** Point step of steps along the line from the first point to the second, as {x, y}. */
	public static int[] getPathXY(float x1, float y1, float x2, float y2, int steps, int step) {
		return new int[] { (int) (x1 + (x2 - x1) * step / steps), (int) (y1 + (y2 - y1) * step / steps) };
	}

	/** Number of decimal digits of value (its sign not counted). */
	public static int getNumLen(int value) {
		return String.valueOf(Math.abs(value)).length();
	}

	/**
	 * Draws value with the digit sheet of glyphCount glyphs, placed by anchor (1 / 8 centre or
	 * right-align horizontally, 2 / 0x20 centre or bottom-align vertically), one digit every step
	 * pixels.
	 */
	public static void drawNumber(Image sheet, int value, int glyphCount, float x, float y, int anchor, int step) {
		GCanvas.g.drawNumber(null, 1f, sheet, value, x, y, anchor, false, glyphCount, step - sheet.getWidth() / glyphCount);
	}

	/** Draws hours:minutes with the digit sheet; glyph 10 of the sheet is the colon. */
	public static void drawTime(Image sheet, int glyphCount, int hours, int minutes, float x, float y) {
		int w = sheet.getWidth() / glyphCount;
		int h = sheet.getHeight();
		int[] glyphs = { hours / 10 % 10, hours % 10, 10, minutes / 10, minutes % 10 };
		for (int i = 0; i < glyphs.length; i++) {
			GCanvas.g.drawPartImage(sheet, glyphs[i] * w, 0, w, h, x + i * w, y, w, h, 20, 0);
		}
	}
}
