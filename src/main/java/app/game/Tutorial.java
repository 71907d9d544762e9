/*
 * Drives numbered tutorial steps through static state shared with the game screens. setStep
 * switches to a step and counts how many times it was requested. It marks the step completed once
 * that count reaches requiredHits, and builds any pointer or moving actor the step needs. Each
 * call to draw while a step is current renders the step's shading, hint images and those actors. A
 * completed step is never entered again, and setStep(-1) ends the current step; step 28's swipe
 * hint calls setStep(-1) itself when its animation ends.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;

public class Tutorial
{
	/**
	 * Only draw advances these actors, so they move only while their step is being drawn.
	 */
	public static Actor pointer, secondPointer;
	/**
	 * The pointers' press and release actions set and clear this flag, and draw shows the press
	 * image while it is true.
	 */
	public static boolean pressed;

	public static int currentId = -1;
	public static int stepIndex = 0;

	/**
	 * Indexed by step id, as hitCounts is, so ids must stay below 45.
	 */
	public static boolean completed[] = new boolean[45];
	/**
	 * Step 26 needs two requests before it is marked completed; every other entry is 1.
	 */
	public static final int requiredHits[] = {
	   1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
	   1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
	   1, 1, 1, 1, 1, 1, 1, 1
	};

	public static int hitCounts[] = new int[45];
	/**
	 * Holds the most recently completed step among 0, 1, 16, 17 and 30.
	 */
	public static int lastPersistentId = -1;
	/**
	 * Seconds spent drawing the current step. setStep refuses to switch while this is above zero,
	 * so after a step has been drawn, only setStep(-1) can replace it.
	 */
	public static float delayTime = 0;

	public static void setStep(final int id)
	{
		// Repeating the current id returns before anything is counted.
		if (currentId == id)
			return;

		// Completed steps are skipped; -1 never fails this check.
		if (id >= 0 && completed[id])
			return;

		Gdx.app.error("Tutorial", "setTuto : id = " + id);

		// Ending a step clears the delay first, so the branch below accepts -1.
		if (id == -1)
		{
			delayTime = 0;
			stepIndex = 0;
		}

		if (delayTime > 0)
		{
			Gdx.app.error("Tutorial", "delayTime = " + delayTime);
		}
		else
		{
			Gdx.app.error("Tutorial", "000");

			currentId = id;

			if (currentId >= 0)
			{
				// Counted even when the step will not complete yet. For example, step 26 reaches 1
				// on its first request; only a later request, made after the current id has
				// changed, brings it to 2 and completes it.
				hitCounts[currentId]++;
				Gdx.app.error("Tutorial", "cntPerTuto[" + currentId + "] = " + hitCounts[currentId]);
			}

			if (currentId >= 0)
			{
				if (hitCounts[id] >= requiredHits[id])
				{
					completed[currentId] = true;

					if (currentId == 0 || currentId == 1 || currentId == 16 || currentId == 17 || currentId == 30)
					{
						lastPersistentId = currentId;
					}

					Gdx.app.error("Tutorial", "Tutorial[" + currentId + "] = true");
				}
			}

			// Entering a step restarts its timer and clears the press flag before any new pointer
			// is built.
			delayTime = 0;
			pressed = false;

			switch (currentId)
			{
				case 0:
				case 1:
				case 9:
				case 16:
				case 17:
				case 30:
				case 33:
					pointer = new Actor();

					final Action pressAction = new Action()
					{
						public boolean act(float delta)
						{
							pressed = true;
							return true;
						}
					};

					final Action releaseAction = new Action()
					{
						public boolean act(float delta)
						{
							pressed = false;
							return true;
						}
					};

					// Each pointer starts at (480, 854) and slides to its first target in 0.8
					// seconds with sine easing.
					pointer.setPosition(480, 854);

					if (currentId == 16)
					{
						secondPointer = new Actor();
						secondPointer.setPosition(480, 854);
						// Both pointers share one press and release pair, and draw shows both
						// press images from the single pressed flag.
						pointer.addAction(Actions.sequence(Actions.moveTo(135, 542, 0.8f, Interpolation.sine), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(0.2f, releaseAction), Actions.moveBy(15, 15, 0.4f), Actions.forever(Actions.sequence(Actions.delay(1.0f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(0.2f, releaseAction), Actions.moveBy(15, 15, 0.4f)))));
						secondPointer.addAction(Actions.sequence(Actions.moveTo(375, 542, 0.8f, Interpolation.sine), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(0.2f, releaseAction), Actions.moveBy(15, 15, 0.4f), Actions.forever(Actions.sequence(Actions.delay(1.0f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(0.2f, releaseAction), Actions.moveBy(15, 15, 0.4f)))));
					}
					else if (currentId == 9 || currentId == 33)
					{
						// Target points come from GameConstants.tutorialArcX and tutorialArcY,
						// offset by 15, so this path follows the level data.
						pointer.addAction(Actions.sequence(Actions.moveTo(GameConstants.tutorialArcX[0] + 15, GameConstants.tutorialArcY[0] + 15, 0.8f, Interpolation.sine), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.moveTo(GameConstants.tutorialArcX[1], GameConstants.tutorialArcY[0], 1.0f), Actions.delay(0.2f, releaseAction), Actions.visible(false), Actions.forever(Actions.delay(1.0f, Actions.sequence(Actions.moveTo(GameConstants.tutorialArcX[0] + 15, GameConstants.tutorialArcY[0] + 15), Actions.visible(true), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.moveTo(GameConstants.tutorialArcX[1], GameConstants.tutorialArcY[0], 1.0f), Actions.delay(0.2f, releaseAction), Actions.visible(false))))));
					}
					else if (currentId == 17 || currentId == 30)
					{
						// Same loop as the default case, but each press is held for 1.5 seconds
						// instead of 0.2.
						pointer.addAction(Actions.sequence(Actions.moveTo(177, 554, 0.8f, Interpolation.sine), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(1.5f, releaseAction), Actions.moveBy(15, 15, 0.4f), Actions.forever(Actions.sequence(Actions.delay(1.0f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(1.5f, releaseAction), Actions.moveBy(15, 15, 0.4f)))));
					}
					else
					{
						// Loop: move by (-15, -15), press, release after 0.2 seconds, move back,
						// then repeat forever with a 1-second wait before each cycle.
						pointer.addAction(Actions.sequence(Actions.moveTo(177, 554, 0.8f, Interpolation.sine), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(0.2f, releaseAction), Actions.moveBy(15, 15, 0.4f), Actions.forever(Actions.sequence(Actions.delay(1.0f, Actions.moveBy(-15, -15, 0.4f)), pressAction, Actions.delay(0.2f, releaseAction), Actions.moveBy(15, 15, 0.4f)))));
					}
					break;

				default:
					break;
			}

			// Steps 6, 7 and 8 each call showBanner at a different x with the same y of 785.
			if (currentId == 6)
			{
				GameMain.showBanner(218, 785);
			}
			else if (currentId == 7)
			{
				GameMain.showBanner(328, 785);
			}
			else if (currentId == 8)
			{
				GameMain.showBanner(433, 785);
			}
			else if (currentId == 11)
			{
				// Steps 11, 12, 19 and 22 reuse the same actor from image3. Each slides it in from
				// x 680, then moves it back and forth by 10 pixels forever. Only step 11 adds its
				// actions without calling clear first.
				final DCActor actor = Resources.image3.select(40).actor;
				// Moved up 20 pixels whenever there is a banner height, giving 300 instead of 320.
				final int y = 320 - (GameMain.getBannerHeight() > 0 ? 20 : 0);
				actor.setPosition(680, y);
				actor.addAction(Actions.sequence(Actions.moveTo(370, y, 0.5f), Actions.forever(Actions.sequence(Actions.moveBy(10, 10, 0.4f), Actions.moveBy(-10, -10, 0.4f)))));
				GCanvas.stage.addActor(actor);
			}
			else if (currentId == 12)
			{
				final DCActor actor = Resources.image3.select(40).actor;
				actor.clear();
				final int y = 400 - (GameMain.getBannerHeight() > 0 ? 20 : 0);
				actor.setPosition(680, y);
				actor.addAction(Actions.sequence(Actions.moveTo(370, y, 0.5f), Actions.forever(Actions.sequence(Actions.moveBy(10, 10, 0.4f), Actions.moveBy(-10, -10, 0.4f)))));
				GCanvas.stage.addActor(actor);
			}
			else if (currentId == 19)
			{
				final DCActor actor = Resources.image3.select(40).actor;
				actor.clear();
				actor.setPosition(680, 1054);
				actor.addAction(Actions.sequence(Actions.moveTo(288, 801, 0.5f), Actions.forever(Actions.sequence(Actions.moveBy(10, 10, 0.4f), Actions.moveBy(-10, -10, 0.4f)))));
				GCanvas.stage.addActor(actor);
			}
			else if (currentId == 22)
			{
				final DCActor actor = Resources.image3.select(40).actor;
				actor.clear();
				actor.setPosition(680, 1054);
				actor.addAction(Actions.sequence(Actions.moveTo(404, 784, 0.5f), Actions.forever(Actions.sequence(Actions.moveBy(10, 10, 0.4f), Actions.moveBy(-10, -10, 0.4f)))));
				GCanvas.stage.addActor(actor);
			}
		}
	}

	private static int frame;
	private static Actor swipeHint;

	/**
	 * Does nothing until a step is current. Each call adds the frame delta to delayTime, which
	 * from then on blocks setStep from switching to another step.
	 */
	public static void draw(final NumberRenderer renderer)
	{
		if (currentId >= 0)
		{
			// The tips' art is in the help bins, which the round's end and the help panel free.
			GamePlay.loadHelpAssets();
			frame++;

			// Wraps before the counter can overflow; the counter indexes waveTable by modulo for
			// the moving hint offsets.
			if (frame >= Integer.MAX_VALUE - 1)
			{
				frame = 0;
			}

			delayTime += Gdx.graphics.getDeltaTime();

			// Shaded overlay for the current step
			switch (currentId)
			{
				// Step 2's overlay stops at height 843 instead of the default 854.
				case 2:
					renderer.fillAlphaRect(0, 0, 480, 843, 0, 75);
					break;

				case 6:
					GamePlay.shadeAroundBox(164, 732, 94, 94, 0, 70);
					break;

				case 7:
					GamePlay.shadeAroundBox(274, 732, 94, 94, 0, 70);
					break;

				case 8:
					GamePlay.shadeAroundBox(379, 732, 94, 94, 0, 70);
					break;

				case 0:
				case 1:
				case 17:
				case 30:
				{
					// Steps 0, 17 and 30 get a 150-pixel square, step 1 a 120-pixel one; both are
					// centred on (162, 539), so 150 starts at (87, 464).
					int size = currentId == 0 || currentId == 17 || currentId == 30 ? 30 : 0;
					size += 120;
					GamePlay.shadeAroundSquare(162 - size / 2, 539 - size / 2, size, size, 0, 70);
				}
					break;

				case 16:
					GamePlay.shadeAroundPoint(377, 300, 0, 70);
					break;

				case 9:
				case 33:
					GamePlay.shadeAroundPoint(GameConstants.tutorialArcY[0] - 150, 300, 0, 70);
					break;

				case 18:
					GamePlay.drawFramedPanel(5, 107, 75, 125, 0, 70);
					break;

				case 28:
					renderer.fillAlphaRect(0, 402, 480, 50, 0, 50);
					break;

				// These steps draw no shading; every unlisted step gets the full 480 by 854 area
				// at alpha 75.
				case 11:
				case 12:
				case 14:
				case 15:
				case 20:
				case 21:
				case 23:
				case 24:
				case 25:
					break;

				default:
					renderer.fillAlphaRect(0, 0, 480, 854, 0, 75);
					break;
			}

			// Runs after every step's shading case, including the cases that shade nothing.
			GamePlay.finishShade();

			// Hint images and pointers for the current step
			switch (currentId)
			{
				case 3:
				case 32:
				{
					Resources.image12.select(1);
					// The image12 image's size is reused to crop image11, so both layers are drawn
					// with the same size at (240, 427) with anchor 3.
					final int width = Resources.image12.currentImage.getWidth();
					final int height = Resources.image12.currentImage.getHeight();
					GCanvas.g.drawPartImage(Resources.image12.currentImage, 240, 427, 0, 0, width, height, 3);
					Resources.image11.select(3);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 427, 0, 0, width, height, 3);
				}
					break;

				case 4:
				{
					Resources.image12.select(2);
					final int width = Resources.image12.currentImage.getWidth();
					final int height = Resources.image12.currentImage.getHeight();
					GCanvas.g.drawPartImage(Resources.image12.currentImage, 240, 427, 0, 0, width, height, 3);
					Resources.image11.select(4);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 427, 0, 0, width, height, 3);
				}
					break;

				case 5:
				case 31:
				{
					Resources.image12.select(3);
					final int width = Resources.image12.currentImage.getWidth();
					final int height = Resources.image12.currentImage.getHeight();
					GCanvas.g.drawPartImage(Resources.image12.currentImage, 240, 427, 0, 0, width, height, 3);
					Resources.image11.select(5);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 427, 0, 0, width, height, 3);
				}
					break;

				case 6:
				{
					// Steps 6, 7 and 8 show three bands of one image: rows starting at 0, 179 and
					// 339, with heights 180, 160 and 205.
					Resources.image12.select(4);
					final int width = Resources.image12.currentImage.getWidth();
					GCanvas.g.drawPartImage(Resources.image12.currentImage, 240, 427, 0, 0, width, 180, 3);
					Resources.image11.select(6);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 427, 0, 0, width, 180, 3);
				}
					break;

				case 7:
				{
					Resources.image12.select(4);
					final int width = Resources.image12.currentImage.getWidth();
					GCanvas.g.drawPartImage(Resources.image12.currentImage, 240, 427, 0, 179, width, 160, 3);
					Resources.image11.select(6);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 427, 0, 179, width, 160, 3);
				}
					break;

				case 8:
				{
					Resources.image12.select(4);
					final int width = Resources.image12.currentImage.getWidth();
					GCanvas.g.drawPartImage(Resources.image12.currentImage, 240, 427, 0, 339, width, 205, 3);
					Resources.image11.select(6);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 427, 0, 339, width, 205, 3);
				}
					break;

				case 0:
				case 1:
				case 17:
				case 30:
				{
					// Source row of the tip strip: 40 for step 0, 199 for step 1, and 357 for
					// steps 17 and 30.
					final int sy = currentId == 0 ? 40 : currentId == 1 ? 199 : 357;
					Resources.image11.select(2);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 222.0f, 539.0f, 153, sy, 247, 117, 6);
					pointer.act(Gdx.graphics.getDeltaTime());

					if (pressed)
					{
						GCanvas.g.drawImage(Resources.image3.select(99), pointer.getX(), pointer.getY(), 3);
					}

					GCanvas.g.drawImage(Resources.image3.select(40), pointer.getX(), pointer.getY(), 20);
				}
					break;

				case 16:
					Resources.image11.select(1);
					GCanvas.g.drawImage(Resources.image11.currentImage, 240.0f, 675.0f, 17);
					pointer.act(Gdx.graphics.getDeltaTime());
					secondPointer.act(Gdx.graphics.getDeltaTime());

					if (pressed)
					{
						GCanvas.g.drawImage(Resources.image3.select(99), pointer.getX(), pointer.getY(), 3);
						GCanvas.g.drawImage(Resources.image3.select(99), secondPointer.getX(), secondPointer.getY(), 3);
					}

					GCanvas.g.drawImage(Resources.image3.select(40), pointer.getX(), pointer.getY(), 20);
					GCanvas.g.drawImage(Resources.image3.select(40), secondPointer.getX(), secondPointer.getY(), 20);
					break;

				case 9:
				case 33:
					Resources.image11.select(7);
					GCanvas.g.drawPartImage(Resources.image11.currentImage, 240, 627, 0, 307, Resources.image11.currentImage.getWidth(), 115, 17);
					pointer.act(Gdx.graphics.getDeltaTime());

					if (pressed)
					{
						GCanvas.g.drawImage(Resources.image3.select(99), pointer.getX(), pointer.getY(), 3);
					}

					// Steps 9 and 33 hide the pointer between loops with visible(false), so its
					// image is skipped then, while the press image still follows the flag.
					if (pointer.isVisible())
					{
						GCanvas.g.drawImage(Resources.image3.select(40), pointer.getX(), pointer.getY(), 20);
					}
					break;

				case 2:
				{
					Resources.image12.select(0);
					Resources.image12.currentImage.getWidth();
					Resources.image11.select(0);
					// Drawn at y 774 minus the banner height, so a 50-pixel banner puts it at 724.
					GCanvas.g.drawImage(Resources.image11.currentImage, 240, 774 - GameMain.getBannerHeight(), 3);
				}
					break;

				case 10:
					Resources.image12.select(6);
					GCanvas.g.drawImage(Resources.image12.currentImage, 240.0f, 427.0f, 3);
					Resources.image11.select(8);
					GCanvas.g.drawImage(Resources.image11.currentImage, 240.0f, 427.0f, 3);
					break;

				case 13:
					Resources.image12.select(6);
					GCanvas.g.drawImage(Resources.image12.currentImage, 230.0f, 357.0f, 3);
					Resources.image11.select(8);
					GCanvas.g.drawImage(Resources.image11.currentImage, 230.0f, 357.0f, 3);
					break;

				case 14:
				case 15:
					Resources.image3.select(40);
					// x and y get the same wave offset, so the image moves along a diagonal around
					// (260, 327) as frame advances.
					GCanvas.g.drawImage(Resources.image3.currentImage, GamePlay.waveTable[frame % GamePlay.waveTable.length] + 260, GamePlay.waveTable[frame % GamePlay.waveTable.length] + 327, 20);
					break;

				case 18:
					Resources.image3.select(40);
					GCanvas.g.drawImage(Resources.image3.currentImage, GamePlay.waveTable[frame % GamePlay.waveTable.length] + 55, GamePlay.waveTable[frame % GamePlay.waveTable.length] + 130, 20);
					break;

				case 28:
					// Built on the first draw of step 28: slides from x 630 to 240, holds for 3
					// seconds, slides out to -150, then ends the step through setStep(-1).
					if (swipeHint == null)
					{
						final Action endAction = new Action() {
							public boolean act(float delta)
							{
								setStep(-1);
								return true;
							}
						};

						swipeHint = new Actor();
						swipeHint.setPosition(630, 427);
						swipeHint.addAction(Actions.sequence(Actions.moveTo(240, 427, 0.8f), Actions.delay(3.0f, Actions.moveTo(-150, 427, 0.8f)), endAction));
					}

					swipeHint.act(Gdx.graphics.getDeltaTime());
					// Only the actor's x is used; y stays at 427.
					renderer.drawImage(Resources.image4.select(19), swipeHint.getX(), 427.0f, 3);
					break;

				default:
					break;
			}
		}
	}
}
