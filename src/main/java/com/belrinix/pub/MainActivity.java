package com.belrinix.pub;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The launcher activity. It builds the share, purchase and camera bridges, hands them to the
 * GCanvas, registers the canvas as their listener and starts libGDX with it. Billing results come
 * back as codes on the main-thread handler and go to the purchase bridge.
 */
public class MainActivity extends AndroidApplication {

	YQShareAndroid share;
	YQIAPAndroid iap;
	AndroidCameraController camera;
	GCanvas canvas;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return iap.onBillingResult(msg.what);
			}
		});
		share = new YQShareAndroid(this, handler);
		iap = new YQIAPAndroid(this, handler);
		camera = new AndroidCameraController(this);
		canvas = new GCanvas(share, iap, camera);
		share.setShareListener(canvas);
		iap.setIAPListener(canvas);
		share.init();
		iap.init();
		iap.onCreate();

		// The camera preview lies behind the GL view, which clears with alpha 0 in camera states,
		// so the GL surface needs an alpha channel and a translucent format.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.a = 8;
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(canvas, config);
		View view = graphics.getView();
		if (view instanceof SurfaceView) {
			((SurfaceView) view).setZOrderMediaOverlay(true);
			((SurfaceView) view).getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		// BACK goes to the game (GCanvas.keyDown) instead of closing the activity.
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	/**
	 * Shows a short toast; share results call it from other threads.
	 */
	void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		iap.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iap.onResume();
	}

	@Override
	protected void onPause() {
		iap.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		iap.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		iap.onDestroy();
		share.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!iap.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		camera.onActivityResult(requestCode, resultCode, data);
	}
}
