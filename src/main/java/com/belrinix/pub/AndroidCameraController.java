package com.belrinix.pub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.belrinix.camera.CameraController;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The device camera for the game's face capture. A CameraSurface added behind the translucent GL
 * view owns the camera while it is on screen; the picture and a picture picked from the gallery
 * both land in Faces/tmp.jpg on external storage, where GameMain reads them. Calls from the GL
 * thread are carried out on the UI thread.
 */
public class AndroidCameraController implements CameraController {

	private static final String TAG = "AndroidCameraController";
	static final int REQUEST_GALLERY = 1001;

	private final Activity activity;
	private CameraSurface cameraSurface;
	private int facing = CameraInfo.CAMERA_FACING_BACK;
	private volatile boolean pictureTaken;
	private volatile boolean pictureError;
	private volatile int selectPicResult;

	public AndroidCameraController(Activity activity) {
		this.activity = activity;
	}

	private static FileHandle tmpFile() {
		return Gdx.files.external("Faces/tmp.jpg");
	}

	@Override
	public void prepareCameraAsync() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cameraSurface == null) {
					CameraSurface.isException = false;
					cameraSurface = new CameraSurface(activity);
					activity.addContentView(cameraSurface,
							new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
			}
		});
	}

	@Override
	public void startPreviewAsync() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Camera camera = cameraSurface != null ? cameraSurface.getCamera() : null;
				if (camera == null) {
					return;
				}
				try {
					CameraSurface.setCameraParameters(camera);
				} catch (Exception e) {
					GCanvas.iap.onError(16, "setCameraParameters", e);
				}
				try {
					camera.startPreview();
				} catch (Exception e) {
					CameraSurface.isException = true;
					GCanvas.iap.onError(28, "startPreview", e);
				}
			}
		});
	}

	/**
	 * Releases the camera and takes its surface off the screen.
	 */
	@Override
	public void stopPreviewAsync() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cameraSurface != null) {
					cameraSurface.surfaceDestroyed(cameraSurface.getHolder());
					ViewGroup parent = (ViewGroup) cameraSurface.getParent();
					if (parent != null) {
						parent.removeView(cameraSurface);
					}
					cameraSurface = null;
				}
			}
		});
	}

	@Override
	public void takePicture() {
		pictureTaken = false;
		pictureError = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Camera camera = cameraSurface != null ? cameraSurface.getCamera() : null;
				if (camera == null) {
					pictureError = true;
					pictureTaken = true;
					return;
				}
				try {
					camera.takePicture(null, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera camera) {
							savePicture(data);
						}
					});
				} catch (Exception e) {
					GCanvas.iap.onError(14, "takePicture", e);
					pictureError = true;
					pictureTaken = true;
				}
			}
		});
	}

	// Writes the camera's JPEG to Faces/tmp.jpg; no data is a picture error.
	private void savePicture(byte[] data) {
		try {
			if (data == null || data.length == 0) {
				pictureError = true;
				GCanvas.iap.onError(14, "no picture data", null);
			} else {
				FileHandle file = tmpFile();
				file.parent().mkdirs();
				file.writeBytes(data, false);
			}
		} catch (Exception e) {
			pictureError = true;
			GCanvas.iap.onError(13, "save picture", e);
		}
		pictureTaken = true;
	}

	@Override
	public boolean isPictureTakenOver() {
		return pictureTaken;
	}

	@Override
	public boolean isException() {
		return CameraSurface.isException;
	}

	@Override
	public boolean isReady() {
		return cameraSurface != null && cameraSurface.getCamera() != null;
	}

	@Override
	public boolean isOnPictureError() {
		return pictureError;
	}

	/**
	 * Switches between the back and the front camera, reopening the other one on the same surface.
	 */
	@Override
	public void changeFacing() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int wanted = facing == CameraInfo.CAMERA_FACING_BACK ? CameraInfo.CAMERA_FACING_FRONT
						: CameraInfo.CAMERA_FACING_BACK;
				int id = findCamera(wanted);
				if (id < 0 || cameraSurface == null) {
					return;
				}
				Camera old = cameraSurface.getCamera();
				if (old != null) {
					old.stopPreview();
					old.release();
					cameraSurface.setCamera(null);
				}
				try {
					Camera camera = Camera.open(id);
					cameraSurface.setCamera(camera);
					facing = wanted;
					CameraSurface.setCameraParameters(camera);
					camera.setPreviewDisplay(cameraSurface.getHolder());
					camera.startPreview();
				} catch (Exception e) {
					CameraSurface.isException = true;
					GCanvas.iap.onError(28, "open camera " + id, e);
				}
			}
		});
	}

	private static int findCamera(int wanted) {
		CameraInfo info = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == wanted) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean supportFrontCamera() {
		return findCamera(CameraInfo.CAMERA_FACING_FRONT) >= 0;
	}

	@Override
	public void saveAsJpeg(FileHandle file, Pixmap pixmap) {
		try {
			int w = pixmap.getWidth();
			int h = pixmap.getHeight();
			int[] colors = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int rgba = pixmap.getPixel(x, y);
					colors[y * w + x] = (rgba >>> 8) | (rgba << 24);
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
			OutputStream out = file.write(false);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			bitmap.recycle();
		} catch (Exception e) {
			GCanvas.iap.onError(13, "saveAsJpeg " + file.path(), e);
		}
	}

	@Override
	public void saveAsPng(FileHandle file, Pixmap pixmap) {
		try {
			PixmapIO.writePNG(file, pixmap);
		} catch (Exception e) {
			GCanvas.iap.onError(13, "saveAsPng " + file.path(), e);
		}
	}

	@Override
	public void openGallery() {
		selectPicResult = 0;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				try {
					activity.startActivityForResult(intent, REQUEST_GALLERY);
				} catch (Exception e) {
					GCanvas.iap.onError(25, "openGallery", e);
					selectPicResult = 2;
				}
			}
		});
	}

	/**
	 * The gallery's answer: a picked picture is copied to Faces/tmp.jpg (result 1); no picture or
	 * a failed copy is a cancel (result 2).
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_GALLERY) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			selectPicResult = 2;
			return;
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			FileHandle file = tmpFile();
			file.parent().mkdirs();
			file.write(in, false);
			selectPicResult = 1;
		} catch (Exception e) {
			GCanvas.iap.onError(25, "copy " + data.getData(), e);
			selectPicResult = 2;
		}
	}

	@Override
	public int getSelectPicResult() {
		return selectPicResult;
	}

	@Override
	public void setSelectPicResult(int result) {
		selectPicResult = result;
	}

	/**
	 * No face effect is part of the app; the saved face stays as it is.
	 */
	@Override
	public void faceEffect(String effect) {
		Log.i(TAG, "faceEffect " + effect + ": none");
	}
}
