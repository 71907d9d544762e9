package app.game;

import app.skill.data.TableLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.frames.FrameRenderer;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import java.util.ArrayList;
import java.util.Calendar;

public class GameMain implements GestureDetector.GestureListener, Game {
	public static int offsetY;
	public static int mode;
	public static int totalTeeth;
	public static boolean levelEnded;
	public static boolean tutorialPending;
	public static int faceCount;
	private static int progress;
	private static int completedLevels;
	private static int arcSlot;
	private static float feverDuration;
	private static boolean gameOver;
	static int enemyIndex;
	public static float cameraScale;
	public static boolean introSoundPlayed;
	private static boolean exitPending;
	public static int bestLevel;
	public static String cameraPath;
	public static String statusText;
	public static int arcIndex;
	public static int coinLimit;
	public static int bonusCount;
	public static int points;
	public static int roundCount;
	public static boolean dirty;
	public static int offsetX;
	public static final int[] bonusScores = { 2000, 4000, 6000, 8000, 500, 200, 200, 200 };
	public static final int[] arcWidths;
	public static final int[] arcDurations;
	public static int levelCount;
	private static int coins;
	private static int pendingBonus;
	private static int bestRecord;
	public static int bonusCount2;
	private static int bonusLevel;
	public static final int[] arcCosts;
	public static int pendingMode;
	public static int previousMode;
	public static boolean buttonPressed;
	public static DCActor hintActor;

	public int collectedCoins;
	public byte[] dataBytes;
	public int faceWidth;
	public int faceHeight;
	Stage stage;
	private Actor introActor;
	TutorialActionQueue actionQueue;
	private int faceLimit;
	private Button itemBarA;
	private Button startButton;
	private Button bannerImage;
	private FlyOver faceStatus;
	private HudPanel hudPanel;
	private Popup resultPopup;
	private Popup skillPopup;
	private int comboCount;
	private float skillPosA;
	private float skillPosB;
	private Button homeButton;
	private float shakeTime;
	int readyStep;
	private boolean hardMode;
	boolean settling;
	private float skillTimerA;
	private boolean isSlowMode;
	private boolean isSpecialFace;
	private float skillTimerB;
	private boolean needRestart;
	private Button coverButton;
	private Button coverBadge;
	private float introCountdown;
	private boolean pulsing;
	private boolean pulseUp;
	private boolean coverSoundPlayed;
	private float introFade;
	private int forcedArcType;
	private boolean dataRead;
	Actor readyActor;
	public int handCount;
	public int targetCount;
	public Fighter[] enemies = new Fighter[30];
	private ArrayList<Integer> pendingScores = new ArrayList<>();
	private ArrayList<StarParticle> effectList = new ArrayList<>();
	private ArrayList<StarParticle> coinList = new ArrayList<>();
	private Slot[] slots = new Slot[9];
	public GridCell[] itemGrid = new GridCell[72];
	public ItemSlot[] items = new ItemSlot[6];
	private Button[] bubbleImages = new Button[3];
	private Marker[] markers = new Marker[3];
	int spawnTimer = 0;
	private int bonusTotal;
	private Actor bannerRight;
	private Actor arrowRight;
	private float flashScale;
	public GamePlay game;
	public GameController controller;

	/**
	 * Landed coins are removed in place; the index and count step back so the element shifted into
	 * slot k is not skipped. Type 3 is worth 1, type 4 is worth 5, type 5 is worth 10.
	 */
	private void collectItems(NumberRenderer renderer) {
		int number = coinList.size();
		if (number > 0) {
			for (int k = 0; k < number; k++) {
				if (coinList.get(k).isLanded()) {
					switch (coinList.get(k).getType()) {
					case 3:
						addCoins(1);
						collectedCoins++;
						break;
					case 4:
						addCoins(5);
						collectedCoins += 5;
						break;
					case 5:
						addCoins(10);
						collectedCoins += 10;
						break;
					default:
						break;
					}
					coinList.remove(k);
					number--;
					k--;
				}
			}
			// The count is re-read after removals, and remaining coins are drawn between the
			// buffer's begin/end pair.
			number = coinList.size();
			if (number > 0) {
				renderer.setBuffer(true);
				renderer.batch.begin();

				for (int p = 0; p < number; p++) {
					coinList.get(p).update();
					coinList.get(p).draw(renderer);
				}
				renderer.batch.end();
				renderer.setBuffer(false);
			}
		}
	}

	private void drawSprites(NumberRenderer renderer, boolean pause) {
		int effectCount = effectList.size();
		if (effectCount > 0) {
			// Landed effects are credited to progress and removed only while not paused, so
			// pausing never grants progress.
			if (!pause) {
				for (int m = 0; m < effectCount; m++) {
					StarParticle effect = effectList.get(m);
					if (effect.isLanded()) {
						addProgress(isPaused() ? 10 : 1);
						effectList.remove(m);
						effectCount--;
						m--;
					}
				}
			}
			effectCount = effectList.size();
			// Paused frames animate only falling effects; unpaused frames animate only the
			// non-falling ones.
			if (pause) {
				for (int i = 0; i < effectCount; i++) {
					StarParticle effect = effectList.get(i);
					if (effect.isFalling()) {
						effect.update();
						effect.draw(renderer);
					}
				}
			} else {
				for (int i = 0; i < effectCount; i++) {
					StarParticle effect = effectList.get(i);
					if (!effect.isFalling()) {
						effect.update();
						effect.draw(renderer);
					}
				}
			}
		}
	}

	private void drawAchievements(NumberRenderer toupper) {
		int effectType;
		int testLength = effectList.size();
		if (testLength > 0) {
			for (int k = 0; k < testLength; k++) {
				// Only landed effects of kind 2 grant charges: type 0 goes to items[1], type 1 to
				// items[2] (also advancing tutorial step 7), and type 2 to items[0]. Other kinds
				// are simply removed.
				if (effectList.get(k).isLanded()) {
					if (effectList.get(k).getKind() == 2) {
						effectType = effectList.get(k).getType();
						switch (effectType) {
						case 0:
							items[1].addCount(1);
							break;
						case 1:
							items[2].addCount(1);
							TutorialMain.setStep(7);
							break;
						case 2:
							items[0].addCount(1);
							break;
						default:
							break;
						}
					}
					effectList.remove(k);
					testLength--;
					k--;
				}
			}
			// testLength was decremented for each removal, so it matches the list size here.
			for (int m = 0; m < testLength; m++) {
				effectList.get(m).update();
				effectList.get(m).draw(toupper);
			}
		}
	}

	private void showSettlement(boolean hard) {
		int offset, gap;
		float rotation;
		Image image;
		DCActor actor;

		if (hard) {
			offset = 300;
			gap = 401; // 右侧
		} else {
			offset = 180;
			gap = 79; // 左侧
		}

		// Random rotation picked in tenths from NextInt(7, 10).
		rotation = Tools.NextInt(7, 10) * 0.1F;
		image = Resources.image5.getImage(Tools.NextInt(0, 1) == 0 ? 2 : 3);
		image.setAlpha(255);
		actor = image.actor;
		actor.setPosition(offset, 505);
		actor.setScale(0.0F);
		actor.setAnchor(3);
		actor.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		actor.addAction(
			Actions.sequence(
				Actions.sequence(
					Actions.parallel(
						Actions.moveTo(
							gap + Tools.NextInt(-30, 30), Tools.NextInt(-150, 50) + 583, 0.2F),
						Actions.scaleTo(rotation, rotation, 0.2F)),
					Actions.delay(0.3F, Actions.alpha(0.0F, 0.3F)))));
		stage.addActor(actor);
		if (hard) {
			offset = 280;
			gap = 360;
		} else {
			offset = 200;
			gap = 120;
		}

		rotation = Tools.NextInt(7, 10) * 0.1F;
		image = Resources.image5.getImage(Tools.NextInt(0, 1) == 0 ? 4 : 5);
		image.setAlpha(255);

		actor = image.actor;
		actor.setPosition(offset, 527);
		actor.setScale(0.0F);
		actor.setAnchor(3);
		actor.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		actor.addAction(
			Actions.sequence(
				Actions.sequence(
					Actions.parallel(
						Actions.moveTo(
							gap + Tools.NextInt(-30, 30), Tools.NextInt(-150, 50) + 642, 0.2F),
						Actions.scaleTo(rotation, rotation, 0.2F)),
					Actions.delay(0.5F, Actions.alpha(0.0F, 0.3F)))));
		stage.addActor(actor);

		// runs once the banner has faded out
		Action onFaded = new Action() {
			public boolean act(float delta) {
				settling = false;
				return true;
			}
		};
		settling = true;
		hardMode = hard;
		bannerRight.clearActions();
		bannerRight.setPosition(hard ? 273 : 206, 474.0F);
		bannerRight.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		bannerRight.addAction(Actions.sequence(Actions.alpha(0.0F, 0.5F), onFaded, Actions.removeActor()));
		arrowRight.clearActions();
		arrowRight.setPosition(hard ? 264 : 222, 486.0F);
		arrowRight.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		arrowRight.addAction(Actions.sequence(Actions.alpha(0.0F, 0.5F), Actions.removeActor()));
		stage.addActor(bannerRight);
		stage.addActor(arrowRight);
	}

	public void useItem(int slot) {
		// a free charge is used first, otherwise a bought one (at most 3 per round)
		if (items[slot].getCount() > 0 || items[slot].getBought() > 0) {
			if (items[slot].getCount() > 0) {
				items[slot].addCount(-1);
			} else if (items[slot].getBought() > 0) {
				if (items[slot].getUsed() >= 3) {
					Info.setInfo(GamePlay.getText("Buy_Item_Used_Max_Count"), -1);
					return;
				}
				items[slot].addBought(-1);
				items[slot].addUsed(1);
			}
			// Slot 0 clears the action queue. Slots 1 and 2 each start a 20-second effect that
			// updateTimers counts down.
			switch (slot) {
			case 0:
				actionQueue.clearAll();
				break;
			case 1:
				skillTimerA = 20.0F;
				isSlowMode = true;
				skillPosA = 0.0F;
				break;
			case 2:
				skillTimerB = 20.0F;
				isSpecialFace = true;
				skillPosB = 0.0F;
				break;
			default:
				break;
			}
			GCanvas.iap.umUse(slot == 1 ? "DJ08" : ((slot == 2) ? "DJ09" : "DJ10"), 1, 500.0);
		}
	}

	/**
	 * Timers are decremented by frame time and their flags cleared at zero or below, so an effect
	 * can overrun by up to one frame.
	 */
	private void updateTimers() {
		if (isSlowMode) {
			skillTimerA -= Gdx.graphics.getDeltaTime();
			if (skillTimerA <= 0.0F) {
				isSlowMode = false;
			}
		}

		if (isSpecialFace) {
			skillTimerB -= Gdx.graphics.getDeltaTime();
			if (skillTimerB <= 0.0F) {
				isSpecialFace = false;
			}
		}
	}

	public void setButtonsEnabled(boolean enabled) {
		for (int k = 0; k < bubbleImages.length; k++) {
			bubbleImages[k].setEnabled(enabled);
		}
	}

	public void useTooth(boolean clear) {
		if (clear) {
			// Clearing costs 2000 coins. With fewer coins, only the tip is shown and the mode does
			// not change.
			if (getCoins() < 2000) {
				Info.setInfo(3, GamePlay.getText("Tooth_Tip"), -1);
				return;
			}
			addCoins(-2000);
			gameOver = true;
		}
		if (getGameType() != 0) {
			currentEnemy().reset();
		}
		actionQueue.flush();
		setMode(9);
	}

	public void restart() {
		for (int k = 0; k < items.length; k++) {
			items[k].setUsed(0);
		}
		gameOver = true;
		currentEnemy().reset();
		actionQueue.flush();
		setMode(9);
		needRestart = true;
	}

	public void resume() {
		actionQueue.flush();
		needRestart = false;
	}

	private void startPlay() {
		cameraScale = 0.0F;
		introSoundPlayed = false;
		introFade = 0.0F;
		resetRound();
		coverSoundPlayed = false;
		setButtonsEnabled(false);
		startButton.setEnabled(false);
		// Countdown starts at 5 seconds. drawIntro shows its whole seconds and finishes the round
		// when it reaches zero.
		introCountdown = 5.0F;

		Image image = Resources.image4.getImage(isEnabled() && TutorialMain.completed[21] ? 18 : 17);
		coverButton = new Button(816, image, 240, 587, 240 - image.getWidth() / 2, 587 - image.getHeight() / 2,
				image.getWidth(), image.getHeight(), game);
		coverBadge = new Button(836, Resources.image3.getImage(17), 395, 235, 355, 195, 80, 80, game, null);

		if (!TutorialMain.completed[21]) {
			TutorialMain.setStep(21);
			showBanner(240, 587);
		}
	}

	private void drawIntro(NumberRenderer renderer) {
		introFade += Gdx.graphics.getDeltaTime();
		// Overlay alpha rises at 75 per second of introFade and is capped at 75 once introFade is
		// clamped to 1.
		renderer.fillRect(0, 0, 480, 854, 0, (int) (75.0F * introFade));

		if (introFade > 1.0F) {
			introFade = 1.0F;
		}

		// 绘制剩余时间
		if (!(introFade < 1.0F)) {
			renderer.drawImage(Resources.image3.getImage(34), 240.0F, 542, 33);

			// 绘制遮罩
			float angle = 360.0F * (introCountdown % 1.0F);
			renderer.setColor(16744512);
			renderer.fillAr(240.0F, 432, 60.0F, 90.0F, angle);

			if (!coverSoundPlayed) {
				GameAudioManager.loopSound(13);
				coverSoundPlayed = true;
			}

			// During tutorial step 21, a fixed 4 is shown and the countdown is not advanced.
			if (TutorialMain.currentId == 21) {
				renderer.drawNumber(null, 1.0F, Resources.image3.getImage(65), 4, 240.0F, 432, 3, false, 5, 0);
			} else if (introCountdown > 0.0F) {
				// The fractional part drops below one frame's delta only on the frame just past a
				// whole second, so the pulse starts once per second.
				if (introCountdown % 1.0F < Gdx.graphics.getDeltaTime()) {
					pulsing = true;
					flashScale = 1.0F;
					pulseUp = true;
				}
				if (pulsing) {
					// Scale moves 0.05 per frame from 1.0 to 1.4 and back, about 8 frames each
					// way.
					if (pulseUp) {
						flashScale += 0.05F;
						if (flashScale >= 1.4F) {
							pulseUp = false;
						}
					} else {
						flashScale -= 0.05F;
						if (flashScale <= 1.0F) {
							pulsing = false;
						}
					}
				}
				renderer.drawNumber(null, flashScale,
						Resources.image3.getImage(65), (int) introCountdown, 240.0F,
						432, 3, false, 5, 0);
			}

			if (!Info.isShown()) {
				coverButton.draw(renderer);
				if (TutorialMain.currentId != 21) {
					renderer.drawImage(
							Resources.image4.getImage(23),
							240.0F, 651.0F, 3);
					coverBadge.draw(renderer);

					// While cameraScale is positive, it is drained instead of the countdown, which
					// pauses the countdown. The countdown also does not advance while an Info
					// popup is shown.
					if (cameraScale > 0.0F) {
						cameraScale -= Gdx.graphics.getDeltaTime();
					} else {
						if (introSoundPlayed) {
							GameAudioManager.loopSound(13);
							introSoundPlayed = false;
						}
						introCountdown -= Gdx.graphics.getDeltaTime();
					}
				}
			}

			if (TutorialMain.currentId == 21) {
				drawBanner(renderer);
			} else if (introCountdown <= 0.0F) {
				finishRound();
			}
		}
	}

	public void finishRound() {
		levelEnded = true;
		// Game type 0 ends the level. Other types instead convert the remaining inventory value
		// into points.
		if (getGameType() == 0) {
			endLevel(false);
		} else {
			int otherItemScore = getInventoryValue();
			addPoints(otherItemScore);
			Gdx.app.log("GameMain", "add otherItemScore : " + otherItemScore);
		}
		setMode(18);
		// Stops the loop sound 13 started during the intro.
		GameAudioManager.stopSound(13);
	}

	public void onModeChanged() {
		// A queued mode is applied only while screenMode is 3. Resetting pendingMode to -1 means
		// each request is applied once.
		if (GamePlay.screenMode == 3 && pendingMode >= 0) {
			Key.ClearBtn();
			// previousMode must be captured before the switch, because case 18 uses it to skip
			// initClear when arriving from mode 8.
			previousMode = mode;
			mode = pendingMode;
			pendingMode = -1;
			disposeMode();
			if (controller != null) {
				controller.enterMode();
			}

			switch (mode) {
			case 1:
				// Cleared on every entry to play, then set again only for the specific enemyIndex
				// and game type cases below.
				forcedArcType = -1;
				if (enemyIndex == 0) {
					if (getGameType() == 1) {
						TutorialMain.setStep(4);
						if (!TutorialMain.completed[26]) {
							tutorialPending = true;
							faceCount = 0;
						}
					}
				} else if (enemyIndex == 1) {
					if (getGameType() == 0) {
						TutorialMain.setStep(28);
					}
				} else if (enemyIndex != 0) {
					if (enemyIndex == 2) {
						forcedArcType = 2;
					} else if (enemyIndex == 4 && !dirty) {
						if (getGameType() == 1) {
							forcedArcType = 5;
						}
					} else if (enemyIndex == 6) {
						TutorialMain.setStep(25);
						showBanner(270, 32);
					}
				}
				if (getGameType() == 0 && enemyIndex == 4) {
					TutorialMain.setStep(24);
					showBanner(255, 167);
				}
				setButtonsEnabled(true);
				startButton.setEnabled(false);
				itemBarA.setEnabled(true);
				if (Resources.image15 == null) {
					Resources.image15 = BinFile.load("start");
				}
				break;
			case 2:
			case 11:
			case 20:
				exitPending = false;
				offsetY = 0;
				startButton.setEnabled(true);
				break;
			case 3:
				startPlay();
				break;
			case 9:
				// Frame bins and image9 are released before enterReady builds the new round.
				FrameRenderer.clearBins();
				Resources.image9.disposeImages();
				enterReady();
				break;
			case 10:
				startButton.setEnabled(false);
				initMenu();
				break;
			case 12:
				GCanvas.iap.hideBannerAds();
				try {
					initStore();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				initDialog();
				break;
			case 14:
				initFace();
				break;
			case 15:
				shakeTime = 0.0F;
				break;
			case 16:
				initLevelSelect();
				break;
			case 17:
				initReset();
				break;
			case 18:
				if (previousMode != 8) {
					initClear();
				}
				break;
			case 19:
				initIap();
				break;
			case 24:
				// Loaded lazily on first entry and kept afterwards.
				if (Resources.gutImages == null) {
					Resources.gutImages = BinFile.load("gut");
				}
				initFaceCapture();
				break;
			case 25:
				resetState();
				break;
			case 26:
				showOptions(false);
				break;
			case 27:
				setHudVisible(false);
				showResultPanel(false);
				break;
			case 28:
				initBonusMode();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing until loadData has run, so default in-memory values never overwrite a stored
	 * save. The offsets here must stay identical to the ones loadData reads.
	 */
	public void saveData() {
		if (dataRead) {
			// The day of month is written only on the first save of a session, because dataSaved
			// is set true right after.
			if (!GamePlay.dataSaved) {
				int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				SaveData.setByte((byte) day, 17);
				Gdx.app.error("GameMain", "saveData : day = " + day);
			}
			GamePlay.dataSaved = true;

			SaveData.setByte((byte) (GamePlay.coverFlag ? 1 : 0), 113);
			SaveData.setByte((byte) (GamePlay.unusedFlagAj ? 1 : 0), 161);
			SaveData.setByte((byte) (GamePlay.dataSaved ? 1 : 0), 1);
			SaveData.setByte((byte) (GamePlay.activated ? 1 : 0), 33);
			SaveData.setByte((byte) (GamePlay.hasPay ? 1 : 0), 177);
			SaveData.setByte((byte) (GamePlay.soundOn ? 1 : 0), 193);

			SaveData.setInt(GamePlay.skillChoice, 49, 0);
			SaveData.setInt(GamePlay.infoShown ? 1 : 0, 65, 0);
			SaveData.setInt(GamePlay.toothRewardA ? 1 : 0, 81, 0);
			SaveData.setInt(GamePlay.toothRewardB ? 1 : 0, 97, 0);
			SaveData.setInt(getCoins(), 212, 0);
			SaveData.setInt(getProgress(), 274, 0);
			SaveData.setInt(getCompletedLevels(), 308, 0);
			SaveData.setInt(bestRecord, 404, 0);
			for (int k = 0; k < 3; k++) {
				SaveData.setInt(items[k].getBought(), 466, k);
			}
			SaveData.setInt(pendingBonus, 562, 0);
			SaveData.setInt(bonusCount2, 594, 0);
			SaveData.setInt(bonusTotal, 625, 0);
			controller.saveState();
			// Tutorial flags are split across two blocks: indices below 30 go to offset 897 at
			// slot k, the rest to 5105 at slot k - 30 (index 31 lands in slot 1). loadData uses
			// the same split.
			for (int k = 0; k < TutorialMain.completed.length; k++) {
				SaveData.setInt(TutorialMain.completed[k] ? 1 : 0,
						k < 30 ? 897 : 5105,
						k < 30 ? k : k - 30);
			}
			SaveData.setInt(GamePlay.unusedFlagO ? 1 : 0, 1377, 0);
			SaveData.setInt(GamePlay.pendingAds ? 1 : 0, 1393, 0);
			SaveData.setInt(GamePlay.unusedFlagQ ? 1 : 0, 1409, 0);
			SaveData.setInt(GamePlay.unusedFlagR ? 1 : 0, 1425, 0);
			SaveData.setInt(GamePlay.hideBonus ? 1 : 0, 1441, 0);
			for (int k = 0; k < dataBytes.length; k++) {
				SaveData.setInt(dataBytes[k], 1457, k);
			}
			for (int k = 0; k < enemies.length; k++) {
				SaveData.setInt(enemies[k].getFlags(), 1553, k);
			}
			for (int k = 0; k < itemGrid.length; k++) {
				SaveData.setInt(itemGrid[k].getGold(), 2130, k);
			}
			SaveData.setByte((byte) (GamePlay.flagB ? 1 : 0), 4433);
			SaveData.setByte((byte) (GamePlay.flagC ? 1 : 0), 4449);
			SaveData.setInt(faceWidth, 4465, 0);
			SaveData.setInt(faceHeight, 4481, 0);
			SaveData.setByte((byte) (GamePlay.toothRewardC ? 1 : 0), 4497);
			for (int k = 0; k < enemies.length; k++) {
				SaveData.setInt(enemies[k].getExtraFlags(), 4513, k);
			}
			SaveData.setInt(GamePlay.unusedCounterO, 5633, 0);
			SaveData.setLong(GamePlay.unusedTimeP, 5512, 0);
			SaveData.setInt(GamePlay.lastDay, 5649, 0);
			SaveData.save();
			Gdx.app.log("GameMain", "saveData..........");
			return;
		} else {
			Gdx.app.error("GameMain", "saveData. hasReaded = false.");
			return;
		}
	}

	public void loadData() {
		// Set before loading so later saves are allowed even when no stored data exists.
		dataRead = true;
		SaveData.load();
		GamePlay.dataSaved = SaveData.getByte(1) == 1;
		int i;
		if (GamePlay.dataSaved) {
			Gdx.app.log("GameMain", "readData..........");
			GamePlay.unusedFlagAj = SaveData.getByte(161) == 1;
			GamePlay.coverFlag = SaveData.getByte(113) == 1;

			GamePlay.activated = (SaveData.getByte(33) == 1);
			Gdx.app.error("GameMain", "actived = " + GamePlay.activated);

			GamePlay.skillChoice = SaveData.getInt(49, 0);

			GamePlay.infoShown = SaveData.getByte(65) == 1;

			GamePlay.toothRewardA = SaveData.getByte(81) == 1;

			GamePlay.toothRewardB = SaveData.getByte(97) == 1;

			GamePlay.hasPay = true;

			GamePlay.soundOn = SaveData.getByte(193) == 1;

			if (!GamePlay.soundOn) {
				GameAudioManager.disableMusic();
				GameAudioManager.disableSound();
			}

			coins = SaveData.getInt(212, 0);
			progress = SaveData.getInt(274, 0);
			completedLevels = SaveData.getInt(308, 0);
			bestRecord = SaveData.getInt(404, 0);
			for (i = 0; i < 3; i++) {
				items[i].setBought(SaveData.getInt(466, i));
			}

			pendingBonus = SaveData.getInt(562, 0);
			// pendingBonus indexes TableLoader.groupKinds on the next call, so it is capped at 35
			// to stay within that table.
			if (pendingBonus > 35) {
				pendingBonus = 35;
			}

			actionQueue.init(0, 100,
					TableLoader.groupKinds[pendingBonus], 10, 1);
			bonusCount2 = SaveData.getInt(594, 0);
			bonusTotal = SaveData.getInt(625, 0);
			controller.loadState();

			for (i = 0; i < TutorialMain.completed.length; i++) {
				TutorialMain.completed[i] = SaveData.getInt(i < 30 ? 897 : 5105, i < 30 ? i : i - 30) == 1;
			}

			GamePlay.unusedFlagO = SaveData.getInt(1377, 0) == 1;

			GamePlay.pendingAds = SaveData.getInt(1393, 0) == 1;

			GamePlay.unusedFlagQ = SaveData.getInt(1409, 0) == 1;

			GamePlay.unusedFlagR = SaveData.getInt(1425, 0) == 1;

			GamePlay.hideBonus = SaveData.getInt(1441, 0) == 1;

			for (i = 0; i < dataBytes.length; i++) {
				dataBytes[i] = (byte) SaveData.getInt(1457, i);
				if (DebugFlags.unlockAllSkills) {
					unlockSkill(i);
				}
			}

			for (i = 0; i < enemies.length; i++) {
				enemies[i].setFlags((byte) SaveData.getInt(1553, i));
				// Fighter 0 is always unlocked, whatever its stored flags say.
				if (i == 0) {
					enemies[i].setUnlocked(true);
				}
				if (DebugFlags.unlockAllFighters) {
					enemies[i].setUnlocked(true);
				}
			}
			for (i = 0; i < itemGrid.length; i++) {
				itemGrid[i].setGold((short) SaveData.getInt(2130, i));
			}

			GamePlay.flagB = SaveData.getByte(4433) == 1;

			GamePlay.flagC = SaveData.getByte(4449) == 1;

			faceWidth = SaveData.getInt(4465, 0);
			faceHeight = SaveData.getInt(4481, 0);
			GamePlay.toothRewardC = SaveData.getByte(4497) == 1;

			GamePlay.unusedCounterO = SaveData.getInt(5633, 0);
			GamePlay.unusedTimeP = SaveData.getLong(5512, 0);
			GamePlay.lastDay = SaveData.getInt(5649, 0);
			for (i = 0; i < enemies.length; i++) {
				enemies[i].setExtraFlags((byte) SaveData.getInt(4513, i));
			}
			// one-time migration of older save data
			if (SaveData.getByte(5089) == 0) {
				SaveData.setByte((byte) 1, 5089);
				if (GamePlay.coverFlag) {
					GamePlay.hasPay = true;

					TutorialMain.completed[26] = true;
					TutorialMain.completed[27] = true;
					SaveData.setByte((byte) 1, 177);
				}
				Gdx.app.error("GameMain", "once102....................................");
			}
			Gdx.app.error("GameMain", "hasPay =============== " + GamePlay.hasPay);
		} else {
			SaveData.setByte((byte) 1, 5089);
		}
	}

	private void enterReady() {
		if (bannerImage != null) {
			bannerImage.cancelPress();
		}
		if (homeButton != null) {
			homeButton.cancelPress();
		}
		initObjects();
		initIntro();
		resetTimers();
		clearArc();
		GameAudioManager.playSound(15);
		readyStep = 0;
		readyActor = new Actor();
		readyActor.setScale(0.0F);
		readyActor.setPosition(240.0F, 427.0F);
		readyActor.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		// Runs twice in the sequence below, so readyStep goes 0, 1, 2. drawReady leaves for mode 1
		// once it passes 1.
		Action nextStep = new Action() {
			public boolean act(float delta) {
				readyStep++;
				return true;
			}
		};
		readyActor.addAction(Actions.delay(0.3F, Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.5F,
				Interpolation.pow5Out), Actions.delay(0.3F, Actions.scaleTo(0.0F, 0.0F, 0.1F)),
				nextStep, Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.pow5Out), Actions
						.delay(0.2F, Actions.scaleTo(0.0F, 0.0F, 0.1F)), nextStep)));
		spawnTimer = 0;
	}

	private void drawReady(NumberRenderer toupper) {
		// Same 75-alpha overlay as the finished intro fade.
		toupper.fillRect(0, 0, 480, 854, 0, 75);
		// Image 20 is shown for the first animation pulse and image 16 for the second.
		Image mask = Resources.image5.getImage(readyStep == 0 ? 20 : 16);
		toupper.drawImage(mask, readyActor.getX(), readyActor.getY(), mask.getWidth() * readyActor.getScaleX(),
				mask.getHeight() * readyActor.getScaleY(), 3, 0);
		readyActor.act(Gdx.graphics.getDeltaTime());
		// needRestart is set only by restart, so fever is enabled only on a round entered that
		// way, and only once.
		if (readyStep > 1) {
			setMode(1);
			Gdx.app.log("GameMain", "paintReady : setMode : MODE_PLAY");
			if (needRestart) {
				needRestart = false;
				enableFever();
			}
		}
	}
}
