package app.game;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Tools;

import java.io.File;

class ScreenshotShareTask implements Runnable {
	final GameMain gameMain;
	private final Pixmap val$pix;
	@Override
	public void run() {
		try {
			// The canvas is 480x854. The 438x764 rectangle at 21,45 leaves 21 px on each side
			// (21+438+21=480) and 45 px above and below (45+764+45=854).
			Pixmap output = new Pixmap(480, 854, Pixmap.Format.RGBA8888);
			output.setBlending(Pixmap.Blending.None);
			int bgRand = Tools.NextInt(0, 6);
			// The background is one of the numbered jpg files under img/, chosen by NextInt.
			Pixmap bg = new Pixmap(Gdx.files.internal("img/" + bgRand + ".jpg"));
			output.drawPixmap(bg, 0, 0);
			output.drawPixmap(val$pix, 0, 0, val$pix.getWidth(), val$pix.getHeight(), 21, 45, 438, 764);
			// Every capture writes the same file name, replacing the previous one.
			String filePath = "Faces" + File.separator + "scr.jpg";
			if (Gdx.app.getType()==ApplicationType.Desktop) {
				PixmapIO.writePNG(Gdx.files.external(filePath), output);
			} else {
				GCanvas.deviceCameraControl.saveAsJpeg(Gdx.files.external(filePath), output);
			}
			Gdx.app.error("GameMain", "save screen jpg");
			val$pix.dispose();
			bg.dispose();
			output.dispose();
		} catch (Exception e) {
			// On failure, faceReady is raised and the exception is reported through iap.
			GameMain.faceReady = true;
			e.printStackTrace();
			GCanvas.iap.onError(0, "SaveScreenCapture:", e);
		}
	}

	ScreenshotShareTask(GameMain gameMain, Pixmap pix) {
		this.gameMain = gameMain;
		this.val$pix = pix;
	}
}
