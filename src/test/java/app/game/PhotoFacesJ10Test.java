/*
 * Three tests run in name order against one game session that stays up between them, and stop
 * closes it after the last. Test a buys face slot 0 and saves a face through the camera, crop and
 * confirm screens. Test b relies on the coins a leaves to see slot 1 refused, and checks that a
 * face file for a locked slot is ignored by a rescan. Test c draws a frame with the face a saved
 * and checks that it still draws the enemy's parts from other banks.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.bin.BinFullCache;
import com.belrinix.frames.FrameRenderer;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;

/**
 * J10: on the infinity start screen the player buys face slot 0 with coins, takes a picture with
 * the in-app camera, crops and confirms it; the face is saved, enabled and shown on the strip. The
 * next slot, dearer than the coins left, is refused.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotoFacesJ10Test {
	@AfterClass
	public static void stop() {
		GameDriver.exit();
	}

	@Test(timeout = 240000)
	public void a_buysSlotTakesCropsConfirms() {
		GameDriver.bootToCover("PhotoFacesJ10Test");
		// a player who has won level 2 (infinity unlocked)
		GameDriver.onGame(() -> {
			// Set on the game thread before button 59 is tapped, so the cover leads to the
			// infinity start (screen mode 3, mode 11).
			GamePlay.coverFlag = true;
		});
		int coins = GameMain.getCoins();
		GameDriver.tapButton(59);
		GameDriver.waitFor("the infinity start", 20000, () -> GamePlay.screenMode == 3 && GameMain.mode == 11);
		GameDriver.waitFor("the faces hint", 10000, () -> Tutorial.currentId == 13);
		// Tips take taps only once delayTime reaches 1.0, so the tap at (240, 600) that dismisses
		// tip 13 waits for it.
		GameDriver.waitFor("the hint to take taps", 10000, () -> Tutorial.delayTime >= 1.0f);
		GameDriver.tap(240, 600);
		GameDriver.waitFor("the buy hint", 10000, () -> Tutorial.currentId == 14);
		GameDriver.tapButton(0);
		// Slot states seen here are 1 for locked, 2 for bought and 3 for holding a face; slot n
		// sits at levelState[n + 1], as the checks on levelState[2] for slot 1 show.
		GameDriver.waitFor("the slot bought", 10000, () -> GamePlay.gameModel.controller.levelState[1] == 2);
		assertEquals("coins", coins - GameConstants.facePrices[0], GameMain.getCoins());
		GameDriver.waitFor("the camera hint", 10000, () -> Tutorial.currentId == 15);
		GameDriver.tapButton(0);

		GameDriver.waitFor("the camera", 10000, () -> GameMain.mode == 12 && GameDriver.button(818) != null);
		assertTrue("no switch without a front camera", GameDriver.button(821) == null);
		GameDriver.save(GameDriver.screenshot(), "camera");
		GameDriver.tapButton(818);
		GameDriver.waitFor("the crop", 10000, () -> GameMain.mode == 13 && GameDriver.button(823) != null);
		// The crop is dragged from (240, 427) to (260, 447) before it is accepted.
		GameDriver.drag(240, 427, 260, 447, 300);
		GameDriver.sleep(500);
		GameDriver.save(GameDriver.screenshot(), "crop");
		GameDriver.tapButton(823);
		GameDriver.waitFor("the confirm", 10000, () -> GameMain.mode == 14 && GameDriver.button(825) != null);
		// The face file is already written when the crop is accepted, before the confirm tap.
		assertTrue("face file", new File(Gdx.files.getExternalStoragePath(), "Faces/face0.png").isFile());
		GameDriver.save(GameDriver.screenshot(), "confirm");
		GameDriver.tapButton(825);
		GameDriver.waitFor("the strip", 10000, () -> GameMain.mode == 11);
		GameDriver.sleep(1500);
		GameDriver.save(GameDriver.screenshot(), "strip");
		assertEquals("slot state", 3, GamePlay.gameModel.controller.levelState[1]);
		assertTrue("enabled", GamePlay.gameModel.controller.cleared[1]);
		Pixmap face = new Pixmap(Gdx.files.external("Faces/face0.png"));
		// Width times height must come to 388 × 406 = 157528.
		assertEquals("crop size", 388 * 406, face.getWidth() * face.getHeight());
		// (194, 203) is the centre of a 388 by 406 image; >>> 24 keeps the top byte of the value
		// getPixel returns, which must be above 0xd0 (208).
		assertTrue("the photo's face in the crop's centre", (face.getPixel(194, 203) >>> 24) > 0xd0);
		// A Pixmap holds native memory that garbage collection does not free, so it is disposed by
		// hand.
		face.dispose();
	}

	@Test(timeout = 240000)
	public void b_refusesSlotWhenCoinsShort() {
		int coins = GameMain.getCoins();
		// This test depends on a having run first: the coins a leaves after buying slot 0 must be
		// below slot 1's price.
		assertTrue("short of " + GameConstants.facePrices[1], coins < GameConstants.facePrices[1]);
		GameDriver.tapButton(1);
		// Dialog 5 is the one the game shows when coins are short; coins and slot 2's state must
		// stay unchanged.
		GameDriver.waitFor("the coins dialog", 10000, () -> Info.isShown() && Info.getID() == 5);
		assertEquals("coins", coins, GameMain.getCoins());
		assertEquals("slot still locked", 1, GamePlay.gameModel.controller.levelState[2]);

		// a face file left for the locked slot (from an earlier install) is not loaded at start
		Gdx.files.external("Faces/face0.png").copyTo(Gdx.files.external("Faces/face1.png"));
		GameDriver.onGame(() -> {
			// faceScanDone is private to GameMain, so it is cleared by reflection to make
			// loadFaceImages scan the Faces folder again.
			java.lang.reflect.Field scanned = GameMain.class.getDeclaredField("faceScanDone");
			scanned.setAccessible(true);
			scanned.set(GamePlay.gameModel, false);
			GamePlay.gameModel.loadFaceImages();
			// Returning null makes the lambda return a value, which lets the reflective calls
			// above throw their checked exceptions.
			return null;
		});
		assertEquals("slot still locked after the scan", 1, GamePlay.gameModel.controller.levelState[2]);
		// faceImages[1] is slot 1's face: the copied file must not have been loaded for the locked
		// slot.
		assertTrue("no face for it", GamePlay.gameModel.faceImages[1] == null);
	}

	@Test(timeout = 60000)
	public void c_faceKeepsTheEnemysPartsFromOtherBanks() {
		// enemy 1's first frame group with its head part in bank 0 and its body part in bank 1, drawn
		// with the face of slot 0: the body is drawn as well as the head
		assertTrue("the face of slot 0", GamePlay.gameModel.faceImages[0] != null);
		boolean[] drawn = GameDriver.onGame(() -> {
			ByteBuffer rdata = ByteBuffer.allocate(11 + 46);
			rdata.put((byte) 100).putShort((short) 2).putInt(0).putInt(46).putShort((short) 2);
			rdata.putShort((short) 0).putShort((short) 0).putInt(0).putInt(0).putShort((short) 0).putFloat(0).putInt(0);
			rdata.putShort((short) 1).putShort((short) 3).putInt(0).putInt(60).putShort((short) 0).putFloat(0).putInt(0);
			// The bin is built in memory from these bytes through readBody, without any file.
			BinFullCache bin = new BinFullCache();
			bin.readBody(new DataInputStream(new ByteArrayInputStream(rdata.array())));
			// Banks cached by the earlier rounds are dropped, so they do not answer the getBin
			// lookups below.
			FrameRenderer.clearBins();
			FrameRenderer frames = new FrameRenderer(bin);
			frames.setPack(GamePlay.gameModel);
			List<Image> images = new ArrayList<Image>();
			// Nothing is drawn; each image passed to drawImageRotation is recorded instead.
			NumberRenderer r = new NumberRenderer() {
				@Override
				public void drawImageRotation(Image image, float x, float y, float width, float height, float orgX, float orgY, float deg, int anchor, boolean flipX, boolean flipY) {
					images.add(image);
				}
			};
			frames.drawFrame(r, 0, 240, 427, 1, 240, 427, 255, 1, false, false);
			// Each flag tells whether that bank's image object was passed to the recording
			// renderer.
			return new boolean[] { images.contains(FrameRenderer.getBin(0).getImage(0)), images.contains(FrameRenderer.getBin(1).getImage(3)) };
		});
		assertTrue("the head", drawn[0]);
		assertTrue("the body", drawn[1]);
	}
}
