/*
 * Stand-in for the phone's camera and photo gallery behind CameraController (on a phone the
 * Camera API and the gallery picker). This machine has neither: preparing the camera reports an
 * error, a picture taken fails, and the gallery answers as cancelled. Saving images is real: PNG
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

	private boolean exception;
	private boolean pictureTakenOver;
	private boolean pictureError;
	private int selectPicResult;

	/** No camera here. */
	@Override
	public void prepareCameraAsync() {
		exception = true;
		Gdx.app.log(TAG, "no camera on this machine");
	}

	@Override
	public void stopPreviewAsync() {
	}

	@Override
	public void startPreviewAsync() {
	}

	@Override
	public void takePicture() {
		pictureError = true;
		pictureTakenOver = true;
	}

	@Override
	public boolean isPictureTakenOver() {
		return pictureTakenOver;
	}

	@Override
	public boolean isException() {
		return exception;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isOnPictureError() {
		return pictureError;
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

	/** No gallery here: the pick answers as cancelled. */
	@Override
	public void openGallery() {
		selectPicResult = 2;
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
