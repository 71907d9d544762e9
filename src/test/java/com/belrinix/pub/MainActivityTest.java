/*
 * Runs the Android start-up under Robolectric and checks what MainActivity and MyApplication hand
 * to the game. That covers the operator picked from the SIM's subscriber id, the share, purchase
 * and camera bridges set on GCanvas, and how their results come back. Some static state outlives a
 * test (the BillingUtils singleton, GCanvas.game and the shadow camera infos), so setUp and
 * tearDown reset it. start() must run before a test uses activity. Purchase answers are read
 * through pay(), which drains both the main looper and the queue of runnables meant for the GL
 * thread, then collects the "GSPlay" log lines.
 */
package com.belrinix.pub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import app.game.GameMain;
import app.game.GamePlay;
import app.game.SaveData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android start as MainActivity joins it: the application picks the operator, the activity
 * builds the share, purchase and camera bridges around a GCanvas, and their results reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set only by start(); tests that do not call it must not touch this field.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// BillingUtils keeps the context and handler of its first caller for the whole process.
		Field utils = BillingUtils.class.getDeclaredField("utils");
		// The field is private static, so reflection is the only way to clear it; the next
		// activity then becomes its context and handler again.
		utils.setAccessible(true);
		utils.set(null, null);
		// Camera infos are static in the shadow, so infos added by one test would otherwise add to
		// the next test's cameras.
		ShadowCamera.clearCameraInfo();
	}

	@After
	public void tearDown() throws Exception {
		setGame(null);
	}

	private MainActivity start(String imsi) throws Exception {
		// The subscriber id must be set before the activity is built, because MyApplication and
		// the activity read it while starting up.
		setImsi(imsi);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// create() would make the game on the GL thread, which does not run here.
		setGame(new GamePlay());
		return activity;
	}

	private static void setImsi(String imsi) {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// A null or empty id is allowed and stands for a device without a SIM card.
		shadowOf(tm).setSubscriberId(imsi);
	}

	/**
	 * GCanvas.game is a private static field; tearDown sets it back to null so no test sees
	 * another test's game.
	 */
	private static void setGame(Object game) throws Exception {
		Field field = GCanvas.class.getDeclaredField("game");
		field.setAccessible(true);
		field.set(null, game);
	}

	// What the GL thread does with runnables posted through Gdx.app before each frame.
	private void runGlThreadRunnables() {
		// The list is copied and cleared while holding its lock, then run outside it, so a
		// runnable that posts another one does not change the list while it is being walked;
		// anything it posts waits for the next call.
		Array<Runnable> runnables = activity.getRunnables();
		List<Runnable> queued = new ArrayList<Runnable>();
		synchronized (runnables) {
			for (Runnable r : runnables) {
				queued.add(r);
			}
			runnables.clear();
		}
		for (Runnable r : queued) {
			r.run();
		}
	}

	private static List<String> gameLog() {
		List<String> lines = new ArrayList<String>();
		// Only the "GSPlay" tag is read, so lines from the SDK's own tags do not reach the
		// compared list.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSPlay")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private List<String> pay(int index) {
		// The log is cleared first, so the returned list holds only the lines caused by this
		// payment.
		ShadowLog.clear();
		GCanvas.iap.pay(index);
		// The payment answer is posted to the main looper first and then handed on to the
		// GL-thread queue, so the looper has to be idled before the runnables are run.
		shadowOf(Looper.getMainLooper()).idle();
		runGlThreadRunnables();
		return gameLog();
	}

	@Test
	public void startsTheGameWithItsBridgesAndAPurchaseComesBackUnpaid() throws Exception {
		start("460001234567890");
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		// The activity itself serves as the libGDX application, so Gdx.app and its runnable queue
		// are the activity's own.
		assertSame(activity, Gdx.app);
		assertSame(activity.share, GCanvas.share);
		assertSame(activity.iap, GCanvas.iap);
		assertSame(activity.camera, GCanvas.deviceCameraControl);
		assertTrue(Gdx.input.isCatchKey(Keys.BACK));

		List<String> log = pay(7);
		// Under the test runtime no payment completes, so index 7 comes back only as a failure
		// carrying the same index.
		assertEquals(List.of("onIAPFailure : 7"), log);
	}

	@Test
	public void picksTheOperatorFromTheImsiPrefix() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Expected results: prefixes 46002 and 46007 give 0, 46006 gives 1, 46005 gives 2, a
		// missing or empty id gives -1, and any id outside the 460 country code gives -2.
		String[][] cases = { { "460021234567890", "0" }, { "460061234567890", "1" }, { "460051234567890", "2" },
				{ null, "-1" }, { "", "-1" }, { "460071234567890", "0" },
				// A foreign SIM's operator is unknown.
				{ "310260000000000", "-2" } };
		for (String[] c : cases) {
			setImsi(c[0]);
			// onCreate is called again on the same application, so each case reads the id that
			// setImsi just set.
			app.onCreate();
			assertEquals(c[0], Integer.parseInt(c[1]), MyApplication.getOperator());
			// The raw id is kept as it was read, null and empty included.
			assertEquals(c[0], MyApplication.getIMSI());
		}
	}

	@Test
	public void everyOperatorAnswersAPurchaseUnpaidWithThatItemsIndex() throws Exception {
		// Reset first, so the final assertion proves that a purchase in this loop set the flag.
		GameMain.introSoundPlayed = false;
		String[][] cases = { { "460021234567890", "3" }, { "460011234567890", "12" }, { "460031234567890", "5" } };
		for (String[] c : cases) {
			// setUp is called by hand so each operator starts with a fresh billing singleton and
			// camera state, as a new test would.
			setUp();
			start(c[0]);
			int index = Integer.parseInt(c[1]);
			// Unicom reads its channel from the shipped asset, so only its payment fails: one
			// answer, none dropped as a second.
			assertEquals(c[0], List.of("onIAPFailure : " + index), pay(index));
			// Checks that no second answer was dropped for lack of a pending purchase, so each
			// payment produced exactly one result.
			assertTrue(c[0], ShadowLog.getLogsForTag("YQIAPAndroid").stream().noneMatch(l -> l.msg.contains("no purchase pending")));
		}
		// Index 12 (revive) ends the wait for it.
		assertTrue(GameMain.introSoundPlayed);
	}

	@Test
	public void aMissingSimIsToldAndThePurchaseFails() throws Exception {
		start(null);
		// With no SIM the purchase is cancelled at once: the game is told it failed with index 2,
		// and the user is told by a toast.
		assertEquals(List.of("onIAPFailure : 2"), pay(2));
		assertEquals("未检测到手机卡，支付操作被取消。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareResultsReachTheGameAndAreToasted() throws Exception {
		start("460001234567890");
		// The screenshot that image shares attach; it must not exist yet for the failure cases
		// below.
		File image = new File(Gdx.files.getExternalStoragePath() + "Faces" + File.separator + "scr.jpg");
		assertFalse(image.exists());

		// Nothing to post: no text, and no screenshot to attach.
		activity.share.shareQZone("");
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

		// An image share with no screenshot fails with the platform's reason.
		activity.share.shareWX("score", true);
		// The toast quotes the platform's error text, which includes the full path of the missing
		// image.
		assertEquals("image not found: " + image.getPath(), ShadowToast.getTextOfLatestToast());

		// The game's share reward is used up (7 shares), so completing grants nothing more.
		SaveData.load();
		// Key 5474 holds the share count; at 7 the reward is used up, so the value must still be 7
		// after the share succeeds.
		SaveData.setInt(7, 5474, 0);
		activity.share.shareWX("score", false);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(7, SaveData.getInt(5474, 0));
		String post = new String(Files.readAllBytes(
				new File(activity.getFilesDir(), "sharesdk/WechatMoments.txt").toPath()), "UTF-8");
		assertTrue(post, post.contains("text=score"));
	}

	private static CameraSurface cameraSurface(AndroidCameraController camera) throws Exception {
		// The controller keeps its surface in a private field, and the test needs that surface to
		// drive its holder callbacks.
		Field field = AndroidCameraController.class.getDeclaredField("cameraSurface");
		field.setAccessible(true);
		return (CameraSurface) field.get(camera);
	}

	@Test
	public void theCameraOpensPreviewsAndTakesAPicture() throws Exception {
		// A back and a front camera are registered, so the controller opens camera 0 first and can
		// switch to camera 1.
		CameraInfo back = new CameraInfo();
		back.facing = CameraInfo.CAMERA_FACING_BACK;
		CameraInfo front = new CameraInfo();
		front.facing = CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		start("460001234567890");
		AndroidCameraController camera = activity.camera;

		camera.prepareCameraAsync();
		CameraSurface surface = cameraSurface(camera);
		// The camera surface is added to the activity's content view, and removed from it again
		// when the preview stops.
		assertSame(activity.findViewById(android.R.id.content), surface.getParent());
		assertFalse(camera.isReady());
		// The window creates the surface once it is laid out.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			// In this setup the window lays nothing out, so the holder callbacks are fired by
			// hand; the controller becomes ready only after surfaceCreated and surfaceChanged.
			cb.surfaceChanged(holder, 0, 480, 854);
		}
		assertTrue(camera.isReady());
		assertFalse(camera.isException());

		camera.startPreviewAsync();
		Camera opened = surface.getCamera();
		assertTrue(shadowOf(opened).isPreviewing());
		// A display orientation of 90 turns the preview for a portrait screen.
		assertEquals(90, shadowOf(opened).getDisplayOrientation());

		assertTrue(camera.supportFrontCamera());
		// Switching facing releases the open camera and then opens the front camera, id 1, which
		// starts previewing on the same surface.
		camera.changeFacing();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(opened).isReleased());
		assertTrue(shadowOf(surface.getCamera()).isPreviewing());

		// The camera here hands over an empty picture: taken, but an error.
		camera.takePicture();
		assertTrue(camera.isPictureTakenOver());
		assertTrue(camera.isOnPictureError());

		Camera last = surface.getCamera();
		camera.stopPreviewAsync();
		assertTrue(shadowOf(last).isReleased());
		// Stopping releases the last camera opened and detaches the surface, and isReady turns
		// false again.
		assertNull(surface.getParent());
		assertFalse(camera.isReady());
	}

	@Test
	public void aPictureFromTheGalleryOrAPixmapIsSaved() throws Exception {
		start("460001234567890");
		AndroidCameraController camera = activity.camera;

		// Opens the system picker through an ACTION_PICK intent; the result comes back through the
		// activity's onActivityResult.
		camera.openGallery();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg));
		// The picked stream is copied byte for byte to Faces/tmp.jpg in external storage, and the
		// select result becomes 1.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(1, camera.getSelectPicResult());
		assertArrayEquals(jpeg, Gdx.files.external("Faces/tmp.jpg").readBytes());

		camera.openGallery();
		pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled pick sets the select result to 2 and writes no file.
		assertEquals(2, camera.getSelectPicResult());

		Pixmap face = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
		face.setColor(0x11223344);
		face.fill();
		// One pixel differs from the fill, so the reread image must keep both its size and its
		// pixel positions.
		face.drawPixel(2, 1, 0xAABBCCFF);
		FileHandle png = Gdx.files.external("Faces/face1.png");
		camera.saveAsPng(png, face);
		Pixmap read = new Pixmap(png);
		assertEquals(3, read.getWidth());
		// The colour reads back unchanged, so the PNG keeps the RGBA8888 values, alpha included.
		assertEquals(0x11223344, read.getPixel(0, 0));
		assertEquals(0xAABBCCFF, read.getPixel(2, 1));
	}
}
