/*
 * Stand-in for the phone's camera and photo gallery behind CameraController (on a phone the
 * Camera API and the gallery picker). This machine has neither: the camera is a back camera only,
 * ready at once, and a picture taken or picked from the gallery is its own placeholder photo drawn
 * into Faces/tmp.jpg on external storage, where the game reads it. Saving images is real: PNG
 * through libGDX, JPEG through ImageIO.
 */
package desktop;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.belrinix.camera.CameraController;

public class DesktopCamera implements CameraController {
	private static final String TAG = "DesktopCamera";

	private boolean ready;
	private boolean pictureTakenOver;
	private int selectPicResult;

	@Override
	public void prepareCameraAsync() {
		ready = true;
	}

	@Override
	public void stopPreviewAsync() {
	}

	@Override
	public void startPreviewAsync() {
	}

	@Override
	public void takePicture() {
		savePicture();
		pictureTakenOver = true;
	}

	// The placeholder photo: a plain disc on a plain background, 480x640, as Faces/tmp.jpg.
	private void savePicture() {
		Pixmap photo = new Pixmap(480, 640, Pixmap.Format.RGBA8888);
		photo.setColor(0x6f8fafff);
		photo.fill();
		photo.setColor(0xf0c8a0ff);
		photo.fillCircle(240, 320, 170);
		FileHandle file = Gdx.files.external("Faces/tmp.jpg");
		file.parent().mkdirs();
		saveAsJpeg(file, photo);
		photo.dispose();
	}

	@Override
	public boolean isPictureTakenOver() {
		return pictureTakenOver;
	}

	@Override
	public boolean isException() {
		return false;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public boolean isOnPictureError() {
		return false;
	}

	@Override
	public void changeFacing() {
	}

	@Override
	public boolean supportFrontCamera() {
		return false;
	}

	@Override
	public void saveAsJpeg(FileHandle file, Pixmap pixmap) {
		BufferedImage image = new BufferedImage(pixmap.getWidth(), pixmap.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < pixmap.getHeight(); y++)
			for (int x = 0; x < pixmap.getWidth(); x++)
				image.setRGB(x, y, pixmap.getPixel(x, y) >>> 8);
		OutputStream out = file.write(false);
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			Gdx.app.error(TAG, "saveAsJpeg " + file, e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void saveAsPng(FileHandle file, Pixmap pixmap) {
		PixmapIO.writePNG(file, pixmap);
	}

	/** The gallery holds the placeholder photo only: the pick answers with it. */
	@Override
	public void openGallery() {
		savePicture();
		selectPicResult = 1;
	}

	@Override
	public int getSelectPicResult() {
		return selectPicResult;
	}

	@Override
	public void setSelectPicResult(int result) {
		selectPicResult = result;
	}

	@Override
	public void faceEffect(String effect) {
	}
}
