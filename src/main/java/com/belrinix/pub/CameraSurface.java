/*
 * Keeps an android.hardware.Camera tied to its surface's lifecycle: the camera is opened when the
 * surface is created, configured and bound to the surface when it changes, and stopped and
 * released when it is destroyed. Failures in these steps set the static isException flag, which
 * all instances share and which this class never clears. An open failure is also reported through
 * GCanvas.iap.onError.
 */
package com.belrinix.pub;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.badlogic.gdx.Gdx;

import java.util.List;

public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {
	
	private Camera camera;
	private static final String TAG = "CameraSurface";
	public static boolean isException = false;
	
	public CameraSurface(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Push buffers are what older Android versions need for a camera preview surface; newer
		// versions ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		Gdx.app.log(TAG, "CameraSurface Constructer");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			camera = Camera.open();
		}catch(Exception e){
			isException = true;
			camera = null;
			GCanvas.iap.onError(28, "Camera Open Err" , e);
		}
		Gdx.app.log(TAG, "surfaceCreated");
	}
	
	/**
	 * Rotates the display 90 degrees, then picks the supported preview size and the picture size
	 * with the greatest width, taking that entry's height. On a width tie the first entry wins:
	 * 1280x720 listed before 1280x960 gives 1280x720. Autofocus is requested before the parameters
	 * are applied.
	 */
	public static void setCameraParameters(Camera camera){
		camera.setDisplayOrientation(90);
		Parameters p = camera.getParameters();
		List<Size> previewSizes = p.getSupportedPreviewSizes();
		Gdx.app.log(TAG, "------------  getSupportedPreviewSizes -----------------------");
		int maxSupportedWidth = -1;
		int maxSupportedHeight = -1;
		for (Size s : previewSizes) {
			Gdx.app.log(TAG, "w : " + s.width + " , h = " + s.height);
			if(s.width > maxSupportedWidth){
				maxSupportedWidth = s.width;
				maxSupportedHeight = s.height;
			}
		}
		Gdx.app.log(TAG, "maxSupportedWidth = " + maxSupportedWidth + " , maxSupportedHeight = " + maxSupportedHeight);
		p.setPreviewSize(maxSupportedWidth, maxSupportedHeight);
		
		List<Size> pictureSizes = p.getSupportedPictureSizes();
		Gdx.app.log(TAG, "------------  getSupportedPictureSizes -----------------------");
		maxSupportedWidth = -1;
		maxSupportedHeight = -1;
		for (Size s : pictureSizes) {
			Gdx.app.log(TAG, "w : " + s.width + " , h = " + s.height);
			if(s.width > maxSupportedWidth){
				maxSupportedWidth = s.width;
				maxSupportedHeight = s.height;
			}
		}
		Gdx.app.log(TAG, "maxSupportedWidth = " + maxSupportedWidth + " , maxSupportedHeight = " + maxSupportedHeight);
		p.setPictureSize(maxSupportedWidth, maxSupportedHeight);
		p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	    camera.setParameters(p);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Gdx.app.log(TAG, "surfaceChanged : w = " + width + " , h = " + height);
		// After a failed open, camera is null, so both steps throw and only set isException. The
		// preview is not started here.
		try{
			setCameraParameters(camera);
		}catch(Exception e){
			isException = true;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			isException = true;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Gdx.app.log(TAG, "surfaceDestroyed.....................................");
		try{
			// The null check covers a failed open or an earlier destroy.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}catch(Exception e){}
		
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Replaces the reference without releasing the previous camera.
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

}
