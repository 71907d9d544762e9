/*
 * Captures the current frame into a PNG named screenshotN.png, where N is the first value of a
 * running counter for which no file exists yet. getScreenshot reads the pixels through OpenGL and
 * reorders their rows. saveScreenshot then writes the pixmap and disposes it, ignoring any
 * exception.
 */
package com.belrinix.pub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.nio.ByteBuffer;

public class ScreenshotFactory {
	private static int counter = 1;

	public static void saveScreenshot() {
		try {
			FileHandle file;
			do
				file = new FileHandle("screenshot" + counter++ + ".png");
			while (file.exists());
			Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight(), false);
			try {
				PixmapIO.writePNG(file, pixmap);
			} finally {
				pixmap.dispose();
			}
		} catch (Exception e) {
			// 截屏失败时忽略
		}
	}

	private static Pixmap getScreenshot(int x, int y, int w, int h,
			boolean yDown) {
		// An alignment of 1 keeps each row exactly w times 4 bytes long, which is the stride the
		// flip loop assumes.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE,
				pixels);

		final int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		if (!yDown) {
			// Flips the image vertically
			final int numBytesPerLine = w * 4;
			// OpenGL returns rows bottom first, so row h-i-1 is copied to row i; with h equal to
			// 3, row 2 becomes row 0.
			for (int i = 0; i < h; i++) {
				pixels.position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			pixels.clear();
			pixels.put(lines);
		} else {
			pixels.clear();
			pixels.get(lines);
		}

		return pixmap;
	}
}
