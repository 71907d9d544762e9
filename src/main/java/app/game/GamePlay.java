/*
 * GamePlay is the top-level game screen. It keeps shared global state in static fields: touch
 * positions, fonts, reward flags, the language index and mode numbers. Each engine callback
 * (paint, tick, touch, key, pause, resume, dispose) goes first to up to five sub-screens held in
 * subScreens, and then GamePlay does its own work according to screenMode. Mode switches are
 * deferred: requestMode only records nextMode, and _changeMode later applies it, running
 * _leaveMode and the new mode's entry setup. It also answers Info dialog buttons, clicks by button
 * id, finished fades (refresh) and in-app purchase results, mostly through GameMain and
 * GCanvas.iap. Finally, it builds and draws the animated cover screen and offers language-based
 * asset names and overlay drawing helpers.
 */
package app.game;

import app.skill.data.TableLoader;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.frames.FrameRenderer;
import com.belrinix.iap.YQIAP;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.IInfo;
import com.belrinix.pub.ITip;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.pub.LanguagesManager;
import com.belrinix.pub.Tip;
import com.belrinix.pub.Tools;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

import java.util.Calendar;
import java.util.Locale;

public class GamePlay implements Refreshable, ButtonListener, Game, IInfo,
		ITip {

	/**
	 * Position of the last release in 480x854 design coordinates; _touchUp stores it after
	 * dividing the raw position by GCanvas.zoomW and zoomH.
	 */
	public static int touchUpX;

	public static int touchUpY;

	/**
	 * Last drag position in design coordinates, written by _touchDragged.
	 */
	public static int dragX, dragY;

	/**
	 * Current top-level mode. _paint, onBack, _touchUp and _timerTicker branch on it, and within
	 * this class only _changeMode assigns it, copying it from nextMode.
	 */
	public static int screenMode;

	/**
	 * Built in loadStep(0) from the "rdata" bin, whose raw data is unloaded right afterwards, and
	 * handed gameModel through setPack.
	 */
	public static FrameRenderer saveStore;

	public static boolean launchedFromMenu;

	public static int signInDays;

	public static long signInStart;

	/**
	 * Compared with dayOfMonth in buildCoverScene: when the cover is rebuilt after mode 4 on a
	 * different day, needsCoverHint is set.
	 */
	public static int lastDay;

	/**
	 * Day of the month, 1 to 31, read once from Calendar.DATE in _init.
	 */
	public static int dayOfMonth;

	/**
	 * Set by dialog 60 in keyOK and cleared by button 806, the two paths that pause the game and
	 * open tutorial step 8.
	 */
	public static boolean fromShop;

	/**
	 * Selects what handleDoorBack and cancelPayDoor do. Entering mode 11 sets it to 1 and button
	 * 919 sets it to 2.
	 */
	public static int whereToDoor;

	/**
	 * GameMain.mode recorded by button 817, both in the tutorial and outside it, just before
	 * tutorial step 10 is queued.
	 */
	public static int savedMode;

	public static FontMeter fontSmall;

	public static FontMeter fontLarge;

	public static FontMeter font;

	public static FontMeter fontTitle;

	public static FontMeter itemFont;

	public static FontMeter fontMedium;

	public static FontMeter fontTiny;

	/**
	 * Rotation in degrees, kept between 0 and 359, advanced by one on each drawSpinningRing call.
	 */
	private static int spinAngle;

	/**
	 * Created in _init and registered first, so it takes slot 0: it receives most forwarded calls
	 * before the other sub-screens and _leaveMode last.
	 */
	public static GameMain gameModel;

	/**
	 * Counts _timerTicker calls and is reset to 0 on reaching 2147483646, one below
	 * Integer.MAX_VALUE, so the increment never overflows.
	 */
	public static int frameCounter;

	/**
	 * Ticks spent in screenMode 3 since the banner was last refreshed. Once it passes 700 the
	 * banner is refreshed and the count restarts; starting a level or infinity mode also resets
	 * it.
	 */
	public static int adTimer;

	/**
	 * When true, purchase 11 also opens shop tab 2 if the shop panel exists.
	 */
	public static boolean faceUnlocked;

	/**
	 * Wall-clock time in milliseconds of the last share reward, loaded from save offset 5352 in
	 * loadStep(0) and written back by grantShareReward.
	 */
	public static long lastShareTime;

	public static int unusedCounterE;

	/**
	 * Passed to the skill upgrades of purchases 4 and 5. When it is false, those purchases and
	 * purchase 10 show their success message with Info id 24 instead of -1.
	 */
	public static boolean premiumFlag;

	/**
	 * _touchDown sets touchPressed and clears the other two, _touchDragged sets touchDragging and
	 * clears touchPressed, and _touchUp sets touchReleased and clears the other two.
	 */
	public static boolean touchReleased;

	public static boolean touchDragging;

	public static boolean touchPressed;

	/**
	 * Position of the last press in design coordinates; _touchUp measures horizontal swipes from
	 * it.
	 */
	public static int pressX, pressY;

	/**
	 * Language names indexed by languageIndex, 0 to 8; _init passes the chosen one to
	 * LanguagesManager.setLanguageName.
	 */
	public static final String[] lanFiles = { "en_UK", "zh_CN", "zh_TW", "ES",
			"DE", "FR", "JA", "KO", "IT", };

	/**
	 * Font name per languageIndex, loaded into font in _init; indices 3, 4, 5 and 8 reuse the
	 * English entry.
	 */
	private static final String[] tipFiles = { "Tip_en", "Tip_cn", "Tip_tw",
			"Tip_en", "Tip_en", "Tip_en", "Tip_ja", "Tip_ko", "Tip_en" };

	/**
	 * Parallel to lanFiles, with indices 3, 4, 5 and 8 reusing the English name.
	 */
	public static final String[] skillFiles = { "Skill_en", "Skill_cn",
			"Skill_tw", "Skill_en", "Skill_en", "Skill_en", "Skill_ja",
			"Skill_ko", "Skill_en" };

	/**
	 * When true, onPurchaseDone skips purchaseNoAds and clears pendingAds.
	 */
	public static boolean adFreeBuild = true;

	/**
	 * Unlocks infinity mode in startInfinityMode, picks the cover label and the icon of cover
	 * button 3, and sends the cover tutorial to step 22 instead of 19.
	 */
	public static boolean coverFlag = false;

	/**
	 * infoShown and the toothReward flags are one-shot guards for grantReward: each guarded case
	 * runs only while its flag is false and sets it before paying, so a repeated event pays
	 * nothing more.
	 */
	public static boolean infoShown = false;

	public static boolean toothRewardA = false;

	public static boolean toothRewardC = false;

	public static boolean toothRewardB = false;

	public static boolean toothRewardD = false;

	public static boolean toothRewardE = false;

	/**
	 * isTutorialReady needs this to be false; purchase 14 sets it to true.
	 */
	public static boolean hasPay = true;

	public static boolean unusedFlagM2 = false;

	/**
	 * Mirrors the state chosen by toggleMusic.
	 */
	public static boolean musicOn = true;

	public static boolean bestScorePicked = false;

	/**
	 * When true, loadStep(8) skips submitting the best record.
	 */
	public static boolean skipScoreSubmit = false;

	public static boolean unusedFlagQ = false;

	public static boolean unusedFlagR = false;

	/**
	 * When true, drawCover draws and registers one cover button fewer, dropping the last one.
	 */
	public static boolean hideBonus = false;

	/**
	 * Index from 0 to 8 into lanFiles, tipFiles and skillFiles and into the switches of the
	 * get...BinName methods, which fall back to English names for any value they do not list.
	 */
	public static int languageIndex = 0;

	/**
	 * nextMode is a pending request, with -1 meaning none; _changeMode applies it and stores the
	 * old screenMode in prevMode.
	 */
	public static int nextMode = -1;

	public static int prevMode = -1;

	/**
	 * Up to five delegates, filled in slot order by registerSubScreen. Paint, tick, touch, key,
	 * pause, resume and dispose walk it from slot 0 upward; _leaveMode walks it backwards.
	 */
	public static Game[] subScreens = new Game[5];

	/**
	 * When false, the next _changeMode only swaps the mode numbers, skipping _leaveMode, the entry
	 * setup and the sub-screens, and then sets this back to true.
	 */
	public static boolean refreshPrevMode = true;

	/**
	 * Ping-pong sequences: each counts up to its peak and back without repeating either end. For
	 * example, waveTable has 18 entries (0 to 9, then 8 down to 1), so wrapping from its last
	 * entry to its first stays smooth.
	 */
	public static final int[] bounceOffsets = { 0, 1, 2, 1 };

	public static final int[] bonusSteps = { 0, 1, 2, 3, 2, 1 };

	/**
	 * Filled from the "Share_5" text at the end of _init.
	 */
	public static String shareText = "";

	/**
	 * Set in loadStep(8) from the "popbag" config value. A null or empty value gives true, and an
	 * exception while reading leaves the current value.
	 */
	public static boolean popBagOnStart = true;

	public static String pendingText = "";

	public static int[] waveTable = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7,
			6, 5, 4, 3, 2, 1 };

	public static boolean unusedFlagAj = false;

	/**
	 * Save byte 0: set by the first saveData of a session; loadData reads the rest of the save
	 * only when it is set.
	 */
	public static boolean dataSaved;

	/**
	 * Save byte 2, kept across runs by saveData and loadData.
	 */
	public static boolean activated;

	/**
	 * Save byte 3, kept across runs by saveData and loadData.
	 */
	public static int skillChoice;

	/**
	 * Save bytes 277 and 278, kept across runs by saveData and loadData.
	 */
	public static boolean flagB, flagC;

	/**
	 * Set once the story comic has ended (IntroEndAction). Level mode then fades straight to
	 * the saved screen instead of the comic (LevelModeAction).
	 */
	public static boolean hasSavedPosition;

	/**
	 * For button click feedback.
	 */
	private int[] buttonOffsetX, buttonOffsetY, buttonDirY;

	/**
	 * Gate for cover input: drawCover registers hit areas and reacts to presses only while this is
	 * true and screenMode is 1. buildCoverScene resets it to false.
	 */
	boolean particlesEnabled;

	/**
	 * Cover stage, created once and cleared on each rebuild; it is separate from GCanvas.stage,
	 * which the other modes draw.
	 */
	Stage stage;

	/**
	 * Recreated with each cover build, then updated and drawn in every drawCover frame after the
	 * stage.
	 */
	private DualActorMover backdrop;

	/**
	 * When true, drawCover adds image 0 of the cover title bin at (240, 162), behind the stage;
	 * buildCoverScene resets it to false.
	 */
	boolean showBackground;

	private Actor extraActor;

	/**
	 * Chooses the five-button cover layout over the three-button one; buildCoverScene sets it to
	 * true.
	 */
	private boolean fullLayout;

	/**
	 * Cover particles, loaded lazily in buildCoverScene and disposed along with the cover bins in
	 * refresh case 2.
	 */
	private ParticleSnapshot starFloat;

	private ParticleSnapshot levelFloat;

	private Button helpButton;

	/**
	 * Created only when enemy 0 is cleared; its id 839 picks a hand count and opens mode 12.
	 */
	private Button faceButton;

	/**
	 * Id 803, handled by toggleMusic; while music is off, drawCover draws ui image 29 over its
	 * centre.
	 */
	private Button playButton;

	/**
	 * Set when the cover is rebuilt after mode 4 on a new day. The first drawCover frame with
	 * input enabled requests mode 13 and clears it.
	 */
	boolean needsCoverHint;

	/**
	 * The Sign in panel.
	 */
	SignInActor sideMenu;

	private LoadingScreen loadingScreen;

	/**
	 * Set to true only by onPurchaseDone, in builds that are not ad-free when isQuery() is false;
	 * every handleIapSuccess call clears it.
	 */
	public static boolean pendingAds;

	/**
	 * Random unlocked enemy shown on the cover, drawn at coverActor's position.
	 */
	private Fighter enemyDisplay;

	/**
	 * Plain actors that draw nothing themselves. Their positions and scales, driven by actions,
	 * tell drawCover where and how large to draw the enemy, the two mode labels and the menu
	 * bubbles.
	 */
	private Actor coverActor, buttonActorA, buttonActorB;

	private Actor[] buttonActors;

	/**
	 * Parallel per-button layout arrays for the cover bubbles: centre, image id in the cover bin,
	 * anchor and draw mode.
	 */
	private int[] buttonX, buttonY, buttonImage, buttonAlign, buttonMode;

	private FloatOscillator fadeTint = new FloatOscillator(0.9f, 1f, 1f);

	/**
	 * Per cover button, the direction in which the icon is shifted by half its scaled width from
	 * the offset point.
	 */
	private final int[] flipSigns = { 1, -1, 1, -1, 1 };

	/**
	 * Icon image per cover button; drawCover swaps index 3 for image 8 while coverFlag is false.
	 */
	private final int[] imageIds = { 13, 9, 10, 6, 11 };

	/**
	 * SwingOut with tension 1 overshoots the target slightly before settling; it drives the
	 * enemy's entrance on the cover.
	 */
	private Interpolation swingInterp = new Interpolation.SwingOut(1.0f);

	/**
	 * A true argument queues tutorial step 13; false does nothing.
	 */
	public void onSettingsClosed(boolean showNewLevelReward) {
		if (showNewLevelReward) {
			GameMain.setPendingTutorialStep(13);
		}
	}

	/**
	 * Button 919 uses this gate to send a level at or beyond the last opened enemy to the pay
	 * door.
	 */
	public static boolean isTutorialReady() {
		// True only when the hasPay flag is false and tutorial step 27 has been completed.
		return !hasPay && Tutorial.completed[27];
	}

	/**
	 * Looks the key up in the language that _init set through LanguagesManager.setLanguageName.
	 */
	public static String getText(String key) {
		return LanguagesManager.getInstance().getString(key);
	}

	/**
	 * Formats the localized pattern with String.format, so the placeholders in the text must match
	 * the arguments, for example "Get_Tooth" with one Integer.
	 */
	public static String getFormatted(String key, Object... args) {
		return String.format(getText(key), args);
	}

	private void resetState() {

	}

	/**
	 * Pays one-time rewards by event id. Cases 1, 2, 5 and 6 add bonusScores[4], [5], [6] and [7]
	 * coins, show the Get_Tooth message and refresh an open shop. Case 3 adds a fixed 200 without
	 * the refresh. Case 0 closes the dialog once, case 4 closes it every time, and any other id is
	 * ignored.
	 */
	public void grantReward(int event) {
		switch (event) {
		case 0:
			if (!infoShown) {
				infoShown = true;
				Info.clearInfo();
			}
			break;
		case 1:
			if (!toothRewardA) {
				toothRewardA = true;
				int teeth = GameMain.bonusScores[4];
				GameMain.addCoins(teeth);
				Info.setCustom_1Info(14, getFormatted("Get_Tooth",
						new Object[] { Integer.valueOf(teeth) }));
				if (GameScene.shopPanel != null) {
					GameScene.shopPanel.refresh();
				}
			}
			break;
		case 2:
			if (!toothRewardB) {
				toothRewardB = true;
				int teeth = GameMain.bonusScores[5];
				GameMain.addCoins(teeth);
				Info.setCustom_1Info(14, getFormatted("Get_Tooth",
						new Object[] { Integer.valueOf(teeth) }));
				if (GameScene.shopPanel != null) {
					GameScene.shopPanel.refresh();
				}
			}
			break;
		case 3:
			if (!toothRewardC) {
				toothRewardC = true;
				GameMain.addCoins(200);
				Info.setCustom_1Info(14, getFormatted("Get_Tooth",
						new Object[] { Integer.valueOf(200) }));
			}
			break;
		case 4:
			Info.clearInfo();
			break;
		case 5:
			if (!toothRewardD) {
				toothRewardD = true;
				int teeth = GameMain.bonusScores[6];
				GameMain.addCoins(teeth);
				Info.setCustom_1Info(14, getFormatted("Get_Tooth",
						new Object[] { Integer.valueOf(teeth) }));
				if (GameScene.shopPanel != null) {
					GameScene.shopPanel.refresh();
				}
			}
			break;
		case 6:
			if (!toothRewardE) {
				toothRewardE = true;
				int teeth = GameMain.bonusScores[7];
				GameMain.addCoins(teeth);
				Info.setCustom_1Info(14, getFormatted("Get_Tooth",
						new Object[] { Integer.valueOf(teeth) }));
				if (GameScene.shopPanel != null) {
					GameScene.shopPanel.refresh();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True for modes 10, 15, 17 and 18; every other value, negatives included, gives false.
	 */
	public static boolean isBonusMode(int currentMode) {
		boolean isBonus;
		switch (currentMode) {
		case 10:
		case 15:
		case 17:
		case 18:
			isBonus = true;
			break;
		default:
			isBonus = false;
			break;
		}
		return isBonus;
	}

	/**
	 * Extra icon for Info dialogs 9, 11 and 13, drawn centred at x 240 and 15 below the dialog's
	 * y: id 13 uses ui image 24, 9 uses 27 and 11 uses 18. Other ids draw nothing.
	 */
	@Override
	public void drawCustom(NumberRenderer g, int x, int y, int w, int h) {
		int id = Info.getID();
		switch (id) {
		case 9:
		case 11:
		case 13:
			g.drawImage(Resources.image3.getImage(id == 13 ? 24 : id == 9 ? 27
					: id == 10 ? 20 : 18), 240.0f, y + 15, 3);
			break;
		default:
			break;
		}
	}

	@Override
	public void drawTip(NumberRenderer g, int tipStage, int tipId, int x, int y, int timer) {

	}

	@Override
	public void endTip(int tipId) {

	}

	/**
	 * Confirm button of the custom dialogs: each id first sends its analytics event through
	 * GCanvas.iap and then opens the matching platform view.
	 */
	@Override
	public void customBtnOKClick() {
		switch (Info.getID()) {
		case 9:
			GCanvas.iap.onEvent(7);
			GCanvas.iap.viewScore();
			break;
		case 10:
			GCanvas.iap.onEvent(5);
			GCanvas.iap.viewGPlus();
			break;
		case 11:
			GCanvas.iap.onEvent(8);
			GCanvas.iap.viewInviteForTooth();
			break;
		case 12:
			GCanvas.iap.onEvent(9);
			GCanvas.iap.viewInviteForRelive();
			break;
		case 15:
			GCanvas.iap.onEvent(6);
			GCanvas.iap.viewLike();
			break;
		case 17:
			GCanvas.iap.onEvent(30);
			GCanvas.iap.viewTweetShare();
			break;
		case 18:
			GCanvas.iap.onEvent(29);
			GCanvas.iap.viewFaceBookShare();
			break;
		default:
			break;
		}
	}

	@Override
	public void customBtnCloseClick() {

	}

	/**
	 * Continuation when the pay door is passed (OK on dialog 19), chosen by whereToDoor: 0 resets
	 * the enemy, 1 restarts infinity mode, and 2 starts a fade that refresh completes.
	 */
	public void handleDoorBack() {
		switch (whereToDoor) {
		case 0:
			gameModel.resetEnemy(false);
			break;
		case 1:
			startInfinityMode();
			break;
		case 2:
			Fade.startFade(-1, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * Backs out of the pay door: 0 and 1 return to the cover (mode 1), and 2 returns to mode 3
	 * with tutorial step 20. Any other value changes nothing, but the call is still logged.
	 */
	public void cancelPayDoor() {
		switch (whereToDoor) {
		case 0:
			requestMode(1);
			break;
		case 1:
			requestMode(1);
			break;
		case 2:
			requestMode(3);
			GameMain.setPendingTutorialStep(20);
			break;
		default:
			break;
		}
		Gdx.app.error("GSPlay", "cancel_payDoor : "
				+ "GSPlay.whereToDoor ================= " + whereToDoor);
	}

	/**
	 * OK button of the Info dialog, dispatched on the id given to Info.setInfo or setCustom_1Info
	 * when it was opened.
	 */
	@Override
	public void keyOK() {
		switch (Info.getID()) {
		case 1:
			Gdx.app.exit();
			break;
		case 2:
			Fade.startFade(1, 1);
			break;
		case 3:
			// Dialogs 3 to 6, 13 and 60 all store a value in totalTeeth, pause the game and open
			// tutorial step 8; dialog 6 does nothing while GameMain.mode is 8.
			GameMain.totalTeeth = 3;
			GameMain.isPaused = true;
			GameMain.setPendingTutorialStep(8);
			break;
		case 4:
			GameMain.totalTeeth = 2;
			GameMain.isPaused = true;
			GameMain.setPendingTutorialStep(8);
			break;
		case 5:
			GameMain.totalTeeth = 11;
			GameMain.isPaused = true;
			GameMain.setPendingTutorialStep(8);
			break;
		case 6:
			if (GameMain.mode != 8) {
				GameMain.totalTeeth = 18;
				GameMain.isPaused = true;
				GameMain.setPendingTutorialStep(8);
			}
			break;
		case 7:
			GCanvas.iap.pay(12);
			break;
		case 8:
			gameModel.controller.levelState[2] = 2;
			gameModel.controller.saveProgress();
			break;
		case 12:
			gameModel.useTooth(false);
			break;
		case 13:
			GameMain.totalTeeth = 18;
			GameMain.isPaused = true;
			GameMain.setPendingTutorialStep(8);
			break;
		case 19:
			handleDoorBack();
			break;
		// Skill upgrade priced at the skill's current level from getSkillLevelAt. With 2 coins and
		// a price of 3, dialog 62 opens with Tooth_Tip, and its OK switches the shop to tab 0.
		// With enough coins, the price is deducted and reported before the upgrade.
		case 21: {
			int price = gameModel.getSkillLevelAt(gameModel.controller.skillIndex);

			if (GameMain.getCoins() < price) {
				Info.setInfo(62, getText("Tooth_Tip"), -1);
				break;
			}

			GameMain.addCoins(-price);

			GCanvas.iap.umBuy("DJ101", 1, price);

			gameModel.upgradeSkillLevel(gameModel.controller.skillIndex);
			Info.setCustom_1Info(-1, getText("Skill_Up_OK"));
		}
			break;
		case 23:
			requestMode(1);
			break;
		case 24:
			gameModel.exitScreen();
			break;
		case 25:
		case 26:
			hideSideMenu();
			break;
		case 60:
			fromShop = true;
			GameMain.totalTeeth = 20;
			GameMain.isPaused = true;
			GameMain.setPendingTutorialStep(8);
			break;
		case 61:
			GameScene.shopPanel.setTab(0);
			GameScene.shopPanel.refresh();
			break;
		case 62:
			GameScene.shopPanel.setTab(0);
			GameScene.shopPanel.refresh();
			break;
		case 99:
			Fade.startFade(1, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * NO button: on dialog 19 it starts infinity mode where OK would pass the pay door, and
	 * dialogs 24, 25, 26 and 99 act as they do on OK. Other ids do nothing here.
	 */
	@Override
	public void keyNO() {
		switch (Info.getID()) {
		case 19:
			startInfinityMode();
			break;
		case 24:
			gameModel.exitScreen();
			break;
		case 25:
		case 26:
			hideSideMenu();
			break;
		case 99:
			Fade.startFade(1, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void endMultiInfo() {

	}

	/**
	 * Draws the shop's face slots for ids 905 to 910, centred on (px, py) and scaled. Every slot
	 * gets background image 37; 905 and 906 add image 40, 907 and 908 add image 50, and 909 and
	 * 910 add a price.
	 */
	@Override
	public void draw(int resId, float px, float py, float scale) {
		switch (resId) {
		case 905:
		case 906: {
			// bg
			Image image6 = Resources.image15.getImage(37);
			GCanvas.g.drawImage(image6, px, py, image6.getWidth() * scale,
					image6.getHeight() * scale, 3, 0);
			Image image7 = Resources.image15.getImage(40);
			GCanvas.g.drawImage(image7, px, py, image7.getWidth() * scale,
					image7.getHeight() * scale, 3, 0);
		}
			break;
		case 907:
		case 908: {
			// bg
			Image image8 = Resources.image15.getImage(37);
			GCanvas.g.drawImage(image8, px, py, image8.getWidth() * scale,
					image8.getHeight() * scale, 3, 0);
			Image image10 = Resources.image15.getImage(50);
			GCanvas.g.drawImage(image10, px, py, image10.getWidth() * scale,
					image10.getHeight() * scale, 3, 0);
		}
			break;
		// The price drawn for 909 and 910 uses the same GameConstants values that button 910
		// charges.
		case 909:
		case 910: {
			// bg
			Image bg = Resources.image15.getImage(37);
			GCanvas.g.drawImage(bg, px, py, bg.getWidth() * scale,
					bg.getHeight() * scale, 3, 0);
			// With DebugFlags.flagI set, slot 910 shows image 20 at 60% size instead of its price.
			if (DebugFlags.flagI && resId == 910) {
				Image image = Resources.image15.getImage(20);
				GCanvas.g.drawImage(image, px, py, image.getWidth() * 0.6f
						* scale, image.getHeight() * 0.6f * scale, 3, 0);
				break;
			}
			// price of the face, drawn with the digit images
			GCanvas.g.drawNumber(Resources.image3.getImage(96), 0.75f * scale,
					Resources.image3.getImage(76),
					resId == 909 ? GameConstants.firstFacePrice : GameConstants.secondFacePrice,
					px, py, 3, false, 10, -4);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Music and sound switch together: turning off disables both, and turning on starts music
	 * track 0 looping and calls enableSound(5).
	 */
	public void toggleMusic() {
		if (AudioManager.isMusicEnabled()) {
			AudioManager.disableMusic();
			AudioManager.disableSound();
			musicOn = false;
		} else {
			AudioManager.startMusic(0, true);
			AudioManager.enableSound(5);
			musicOn = true;
		}
	}

	/**
	 * Button dispatch. Id 835 works at any time. While a tutorial step runs (currentId 0 or more),
	 * only the button that step expects acts and the rest are ignored; otherwise the switch below
	 * handles the id.
	 */
	@Override
	public void clicked(int btnId) {
		int payIndex = 10;
		if (btnId == 835) {
			GCanvas.iap.viewMoreGames();
		} else if (Tutorial.currentId >= 0) {
			if (Tutorial.currentId == 24) {
				GameMain.hideBanner();
				Tutorial.setStep(-1);
				gameModel.startFever();
			} else if (Tutorial.currentId == 21) {
				Tutorial.setStep(-1);
				GameMain.hideBanner();
				gameModel.restart();
			} else if (Tutorial.currentId == 25) {
				// Tutorial 25 takes two presses in order: 817 at stepIndex 0 advances it to
				// stepIndex 1, and then 804 ends the tutorial and queues step 6.
				if (Tutorial.stepIndex == 0) {
					if (btnId == 817) {
						savedMode = GameMain.mode;
						GameMain.setPendingTutorialStep(10);
						Tutorial.stepIndex = 1;

						GameMain.showBanner(270, 100);
					}
				} else if (Tutorial.stepIndex == 1 && btnId == 804) {
					GameMain.hideBanner();
					Tutorial.setStep(-1);
					GameMain.setPendingTutorialStep(6);
				}
			} else if (Tutorial.currentId == 6) {
				if (btnId == 812) {
					// btnId - 812 maps buttons 812, 813 and 814 to arcCosts entries 0, 1 and 2.
					gameModel.useItem(GameMain.arcCosts[btnId - 812]);
					Tutorial.setStep(-1);
					GameMain.faceCount = 1;
				}
			} else if (Tutorial.currentId == 7) {
				if (btnId == 813) {
					gameModel.useItem(GameMain.arcCosts[btnId - 812]);
					Tutorial.setStep(-1);
					GameMain.faceCount = 2;
				}
			} else if (Tutorial.currentId == 8 && btnId == 814) {
				gameModel.useItem(GameMain.arcCosts[btnId - 812]);
				Tutorial.setStep(-1);
				GameMain.faceCount = 2;
				GameMain.unpause();
			}
		} else {
			switch (btnId) {
			case 803:
				toggleMusic();
				break;
			case 804:
				GameMain.setPendingTutorialStep(6);
				break;
			case 805:
				Info.setInfo(2, getText("Return_Confirm"), -1);
				break;
			case 806:
				if (GameMain.mode != 10) {
					fromShop = false;
					GameMain.totalTeeth = GameMain.mode;
					GameMain.isPaused = false;
					GameMain.setPendingTutorialStep(8);
				}
				break;
			case 812:
			case 813:
			case 814:
				gameModel.useItem(GameMain.arcCosts[btnId - 812]);
				break;
			case 816:
				// The countdown loop stops while purchase 12 runs; onIapFailure and onIapCancel
				// set introSoundPlayed so the countdown loops it again.
				AudioManager.stopSound(13);
				GameMain.waitTime = 2.0f;
				GCanvas.iap.pay(12);
				break;
			case 817:
				savedMode = GameMain.mode;
				GameMain.setPendingTutorialStep(10);
				break;
			case 818:
				Gdx.app.log("GSPlay", "capture ...............................");
				gameModel.requestPictureTake();
				break;
			case 819:
				gameModel.openGalleryPick();
				break;
			case 820:
				gameModel.stopCamera();
				break;
			case 821:
				gameModel.switchCamera();
				break;
			case 822:
				GameMain.setPendingTutorialStep(11);
				break;
			case 823:
				// Any exception while saving the camera face is reported with a toast and error
				// code 24, and the camera is stopped.
				try {
					gameModel.saveCameraFace();
				} catch (Exception ex) {
					GCanvas.iap.showToastMessage(getText("CreateFaceImageError"));
					GCanvas.iap.onError(24, "createFaceImage err:", ex);
					gameModel.stopCamera();
				}
				break;
			case 824:
				gameModel.goToFaceMenu();
				break;
			case 825:
				gameModel.confirmFace();
				break;
			case 826:
				gameModel.goToState13();
				break;
			case 827:
				gameModel.hideResultPanel();
				break;
			case 832:
				Info.setCustomInfo(11, getFormatted("Invite_For_Teeth",
						new Object[] { Integer.valueOf(GameMain.bonusScores[5]) }));
				break;
			case 834:
				// When the model is enabled, tutorial step 25 opens; otherwise purchase 13 starts,
				// the same as button 837.
				if (gameModel.isEnabled()) {
					GameMain.setPendingTutorialStep(25);
					break;
				}
				GCanvas.iap.pay(13);
				break;
			case 836:
				gameModel.useTooth(true);
				break;
			case 837:
				GCanvas.iap.pay(13);
				break;
			case 838:
				GameMain.setPendingTutorialStep(1);
				break;
			case 839:
				// The hand count is 2 when every level is passed and otherwise comes from
				// Tools.NextInt(0, 2); entering mode 12 then opens the result panel.
				if (gameModel.isAllPassed()) {
					gameModel.handCount = 2;
				} else {
					gameModel.handCount = Tools.NextInt(0, 2);
				}
				requestMode(12);
				break;
			case 904:
				if (!gameModel.tryActivateSpecialSkill()) {
					Fade.startFade(-1, 3);
				}
				break;
			case 905:
			case 907:
				gameModel.pendingAction = 0;
				GameMain.setPendingTutorialStep(12);
				break;
			case 906:
			case 908:
				gameModel.pendingAction = 1;
				GameMain.setPendingTutorialStep(12);
				break;
			case 910:
				if (DebugFlags.flagI) {
					Info.setInfo(8, getText("Face2_Tip"), -1);
					break;
				}
				// Pays secondFacePrice and unlocks face slot 2 (levelState[2] = 2, then saved),
				// the same as OK on dialog 8; with too few coins, dialog 5 opens instead.
				if (GameMain.getCoins() >= GameConstants.secondFacePrice) {
					GameMain.addCoins(-GameConstants.secondFacePrice);
					gameModel.controller.levelState[2] = 2;
					gameModel.controller.saveProgress();
					break;
				}
				Info.setInfo(5, getText("Tooth_Tip"), -1);
				break;
			case 911:
			case 912:
			case 913:
			case 914:
			case 915:
			case 916:
				// Buttons 911 to 916 select faces 0 to 5.
				gameModel.controller.selectFace(btnId - 911);
				break;
			case 917:
				GCanvas.iap.pay(14);
				break;
			case 918:
				cancelPayDoor();
				break;
			case 919:
				// At or beyond the last opened enemy, with the tutorial gate open, this goes to
				// the pay door with whereToDoor 2. Otherwise a random skill is tried, and a fade
				// starts if it cannot activate.
				if (isTutorialReady() && gameModel.controller.selectLevel >= GameMain.maxEnemyOpen) {
					whereToDoor = 2;
					GameMain.setPendingTutorialStep(26);
					break;
				}
				if (!gameModel.tryActivateRandomSkill()) {
					Fade.startFade(-1, 3);
				}
				break;
			case 920: {
				// Purchase index by handCount: 0 buys item 4, 1 buys item 5, and any other count
				// keeps the default 10.
				YQIAP iap = GCanvas.iap;
				if (gameModel.handCount == 0) {
					payIndex = 4;
				} else if (gameModel.handCount == 1) {
					payIndex = 5;
				}
				iap.pay(payIndex);
			}
				break;
			case 921:
				gameModel.exitScreen();
				break;
			case 922:
				Fade.startFadeFrom(19, 0, 16777215);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void refresh() {
		// Listener for finished fades, registered in loadStep(2). It branches on Fade.getOriginY()
		// and takes a mode or tutorial step from Fade.getOriginX(); its mode requests take effect
		// only at the next _changeMode.
		switch (Fade.getOriginY()) {
		case 0:
			requestMode(3);
			GameMain.setPendingTutorialStep(Fade.getOriginX());
			break;
		case 1:
			requestMode(Fade.getOriginX());
			break;
		case 2:
			// Origins 9, 11 and 20 switch the fighter table (tableC for 9 and 11, tableD for 20),
			// refresh every enemy image and reset every item cell, and 9 also resets the round and
			// enables faces; 24 only changes mode. Whatever the origin, case 2 then frees the
			// cover bins and particles, and _changeMode reloads image8, image14 and image17 when
			// mode 1 is entered again.
			if (Fade.getOriginX() == 9) {
				Fighter.setActiveTable(Fighter.tableC);
				for (int i = 0; i < gameModel.enemies.length; i++) {
					gameModel.enemies[i].refreshImage();
				}
				for (int i = 0; i < gameModel.itemGrid.length; i++) {
					gameModel.itemGrid[i].reset();
				}
				gameModel.resetRound();
				gameModel.enableFaces();

				requestMode(3);
				GameMain.setPendingTutorialStep(9);
			} else if (Fade.getOriginX() == 11) {
				Fighter.setActiveTable(Fighter.tableC);
				for (int i = 0; i < gameModel.enemies.length; i++) {
					gameModel.enemies[i].refreshImage();
				}
				for (int i = 0; i < gameModel.itemGrid.length; i++) {
					gameModel.itemGrid[i].reset();
				}

				requestMode(3);
				GameMain.setPendingTutorialStep(Fade.getOriginX());
			} else if (Fade.getOriginX() == 20) {
				Fighter.setActiveTable(Fighter.tableD);
				for (int i = 0; i < gameModel.enemies.length; i++) {
					gameModel.enemies[i].refreshImage();
				}
				for (int i = 0; i < gameModel.itemGrid.length; i++) {
					gameModel.itemGrid[i].reset();
				}

				requestMode(3);
				GameMain.setPendingTutorialStep(Fade.getOriginX());
			} else if (Fade.getOriginX() == 24) {
				requestMode(3);
				GameMain.setPendingTutorialStep(Fade.getOriginX());
			}

			// release the cover resources
			if (Resources.image8 != null) {
				Resources.image8.unload(true);
				Resources.image8 = null;
			}
			if (Resources.image17 != null) {
				Resources.image17.unload(true);
				Resources.image17 = null;
			}
			if (Resources.image14 != null) {
				Resources.image14.unload(true);
				Resources.image14 = null;
			}
			if (Resources.image16 != null) {
				Resources.image16.unload(true);
				Resources.image16 = null;
			}
			if (starFloat != null) {
				starFloat.dispose();
				starFloat = null;
			}
			if (levelFloat != null) {
				levelFloat.dispose();
				levelFloat = null;
			}
			break;
		case 3:
			// Frees three bins and the images of four more, then starts play for GameMain's mode:
			// 0 starts the selected level and difficulty, and 1 prepares an infinity round and
			// starts level "31-1" through GCanvas.iap.
			if (Resources.image10 != null) {
				Resources.image10.unload(true);
				Resources.image10 = null;
			}
			if (Resources.image15 != null) {
				Resources.image15.unload(true);
				Resources.image15 = null;
			}
			if (Resources.image18 != null) {
				Resources.image18.unload(true);
				Resources.image18 = null;
			}

			Resources.image2.disposeImages();
			Resources.image9.disposeImages();
			Resources.image5.disposeImages();
			Resources.image4.disposeImages();

			switch (GameMain.getMode()) {
			case 0:
				GCanvas.iap.loadBannerAds();
				adTimer = 0;
				gameModel.resetFaces();
				gameModel.startLevel(gameModel.controller.selectLevel, gameModel.controller.selectDiff);
				break;
			case 1:
				GameMain.cursor = gameModel.controller.selectedIndex;
				gameModel.enableFaces();
				gameModel.resetRound();
				gameModel.useTooth(false);
				GCanvas.iap.startLevel("31-1");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void _paint(NumberRenderer graphics) {

		// Fills the full 480x854 design screen with colour 0 at alpha 255 before anything else is
		// drawn.
		graphics.fillAlphaRect(0, 0, 480, 854, 0, 255);

		// sub object render
		for (int i = 0; i < subScreens.length; i++) {
			// Sub-screens paint first, so the mode layer, the dialog and the fade are drawn over
			// them.
			if (subScreens[i] != null) {
				subScreens[i]._paint(graphics);
			}
		}

		// screen render
		switch (screenMode) {
		// Modes 1, 6 and 10 draw the cover under GCanvas.stage, so the cover stays visible behind
		// modes 6 and 10; mode 12 draws it under the result panel.
		case 1:
			drawCover(graphics);
			GCanvas.stage.act();
			GCanvas.stage.draw();
			break;
		case 6:
			drawCover(graphics);
			GCanvas.stage.act();
			GCanvas.stage.draw();
			break;
		case 10:
			drawCover(graphics);
			GCanvas.stage.act();
			GCanvas.stage.draw();
			break;
		case 11:
			gameModel.drawBackground(graphics);
			gameModel.drawSkillPanel(graphics);
			break;
		case 12:
			drawCover(graphics);
			gameModel.drawResultPanel(graphics);
			break;
		case 13:
			drawGameLayer(graphics);
			break;
		default:
			break;
		}

		// Dims everything with alpha 60 while a dialog is shown; the fade is drawn last, so it
		// covers the dialog as well.
		if (Info.isShown()) {
			graphics.fillAlphaRect(0, 0, 480, 854, 0, 60);
		}
		Info.paint(graphics);
		// Auto fade in/out rendering
		Fade.render(graphics);
	}

	/**
	 * Opens the mode 13 sign-in panel on a cleared GCanvas.stage, reusing one SignInActor. The
	 * panel starts at (240, 0) and bounces to (240, 774) over 1.5 seconds, and SignInShownAction
	 * runs when it lands.
	 */
	private void showSideMenu() {
		GCanvas.stage.clear();
		if (sideMenu == null) {
			sideMenu = new SignInActor(gameModel);
		}
		sideMenu.setupButtons();
		// Clearing old actions keeps a panel that is shown again from running an earlier slide
		// alongside the new one.
		sideMenu.clearActions();
		sideMenu.setPosition(240.0f, 0.0f);
		sideMenu.setOrigin(200.0f, 300.0f);
		Action slideDone = new SignInShownAction(this);
		sideMenu.addAction(Actions.sequence(Actions.moveTo(240.0f, 774.0f, 1.5f, Interpolation.bounceOut), slideDone));
		GCanvas.stage.addActor(sideMenu);
	}

	private void drawGameLayer(NumberRenderer graphics) {
		gameModel.drawBackground(graphics);
		GCanvas.stage.act();
		GCanvas.stage.draw();
	}

	@Override
	public void _changeMode() {
		// Applies a pending request once: after the swap, nextMode is -1 again, so later calls do
		// nothing until requestMode is called.
		if (nextMode >= 0) {
			// Old hit areas are cleared so that buttons of the previous mode stop responding.
			Key.ClearBtn();
			GCanvas.reCounter();
			prevMode = screenMode;
			screenMode = nextMode;
			nextMode = -1;
			if (!refreshPrevMode) {
				refreshPrevMode = true;
			} else {
				_leaveMode();
				switch (screenMode) {
				case 1:
					// Cover entry: the three cover bins load only when missing, since refresh case
					// 2 frees them, and then the cover scene is rebuilt.
					GameMain.playing = false;
					if (Resources.image8 == null) {
						Resources.image8 = BinFile.load("cover");
					}
					if (Resources.image14 == null) {
						Resources.image14 = BinFile.load(getCoverBinName());
					}
					if (Resources.image17 == null) {
						Resources.image17 = BinFile.load(getModBinName());
					}
					if (prevMode == 4) {
						resetState();
					}
					if (loadingScreen != null) {
						loadingScreen.release();
						loadingScreen = null;
					}
					AudioManager.playMusic(0, true);
					GCanvas.stage.clear();
					buildCoverScene();
					GCanvas.iap.hideBannerAds();
					break;
				case 6:
					gameModel.controller.showSelect(true);
					AudioManager.playSound(10);
					break;
				case 8:
					AudioManager.playSound(1);
					break;
				case 9:
					AudioManager.playSound(1);
					break;
				case 10:
					gameModel.controller.showMenu(true);
					AudioManager.playSound(10);
					break;
				case 11:
					gameModel.showSkillPanel(true);
					whereToDoor = 1;
					break;
				case 12:
					gameModel.showResultPanel(true);
					break;
				case 13:
					showSideMenu();
					break;
				default:
					break;
				}
				// Sub-screens learn of the mode change only after this class's own entry setup.
				for (int i = 0; i < subScreens.length; i++) {
					if (subScreens[i] != null) {
						subScreens[i]._changeMode();
					}
				}
			}
		}
	}

	@Override
	public void _leaveMode() {
		// Sub-screens leave in reverse order of registration, the mirror of the ascending order of
		// every other forwarded call.
		for (int i = subScreens.length - 1; i >= 0; i--) {
			if (subScreens[i] != null) {
				subScreens[i]._leaveMode();
			}
		}
		switch (prevMode) {
		case 11:
		case 12:
			// Leaving 11 or 12 frees the panels that entering them opened with showSkillPanel or
			// showResultPanel.
			gameModel.disposePanels();
			break;
		default:
			break;
		}
	}

	@Override
	public void _init() {
		dayOfMonth = Calendar.getInstance().get(Calendar.DATE);
		Locale locale = Locale.getDefault();
		String lan = locale.getLanguage().toLowerCase();
		String cou = locale.getCountry().toLowerCase();

		Gdx.app.log("GSPlay", "lan = " + lan + " ,country : " + cou);

		Gdx.app.setLogLevel(Application.LOG_DEBUG);

		if (lan.contains("zh")) { // chinese
			if (cou.contains("tw") || cou.contains("hk")) {
				languageIndex = 2;
			} else {
				languageIndex = 1;
			}
		} else if (lan.contains("es")) {
			languageIndex = 3;
		} else if (lan.contains("de")) {
			languageIndex = 4;
		} else if (lan.contains("fr")) {
			languageIndex = 5;
		} else if (lan.contains("ja")) {
			languageIndex = 6;
		} else if (lan.contains("ko")) {
			languageIndex = 7;
		} else if (lan.contains("it")) {
			languageIndex = 8;
		} else {
			languageIndex = 0;
		}

		// the language is fixed to simplified Chinese
		languageIndex = 1;

		// The language must be set before the first getText call and before the fonts below are
		// created.
		String lanXmlStr = lanFiles[languageIndex];
		Gdx.app.log("GSPlay", "lanXmlStr = " + lanXmlStr);
		LanguagesManager.setLanguageName(lanXmlStr);

		Resources.initEffectPool();

		// The UI bin loads before Info.Init, and the drawing helpers in this class take their
		// images from it.
		if (Resources.image3 == null) {
			Resources.image3 = BinFile.load("ui");
		}
		Info.Init(this);
		Resources.image1 = BinFile.load("raw");
		// Each table is read from its own stream of the "raw" bin, by index. One try covers all
		// eight, so a failure skips the remaining loads, but the bin is still unloaded afterwards.
		try {
			TableLoader.loadItemTable(Resources.image1.openStream(2));
			TableLoader.loadSkillTable(Resources.image1.openStream(3));
			TableLoader.loadGroupTable(Resources.image1.openStream(6));
			TableLoader.loadLevelTable(Resources.image1.openStream(0));
			TableLoader.loadUnitTable(Resources.image1.openStream(4));
			TableLoader.loadShopTable(Resources.image1.openStream(7));
			TableLoader.loadTextTable(Resources.image1.openStream(1));
			TableLoader.loadMapTable(Resources.image1.openStream(5));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Resources.image1.unload(true);
		Resources.image1 = null;

		// gameModel is registered first so that it owns slot 0; the logo and loading screens take
		// slots 1 and 2.
		gameModel = new GameMain(this);
		registerSubScreen(gameModel);

		// requestMode only overwrites nextMode, so the request at the end of _init replaces this
		// one unless _changeMode runs in between.
		requestMode(3);

		GameMain.setPendingTutorialStep(gameModel.computeLimit());

		registerSubScreen(new LogoScreen());
		registerSubScreen(new LoadingScreen(this));

		itemFont = new FontMeter("item");
		// The dialog font follows the language through tipFiles and is handed to Info.
		font = new FontMeter(tipFiles[languageIndex]);
		Info.setFont(font);

		Resources.initParticles();

		// Requests mode 4 when DebugFlags.flagC is set and mode 2 otherwise.
		requestMode(DebugFlags.flagC ? 4 : 2);

		// Logging was raised to debug for the start-up messages and is switched off here.
		Gdx.app.setLogLevel(Application.LOG_NONE);
		shareText = getText("Share_5");
	}

	/**
	 * Stores the game in the first empty slot. With all five slots taken, it is not stored and no
	 * error is raised.
	 */
	public static void registerSubScreen(Game game) {
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] == null) {
				subScreens[i] = game;
				break;
			}
		}
	}

	@Override
	public void _sizeChanged(int width, int height) {

	}

	@Override
	public void _dispose() {
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._dispose();
			}
		}
	}

	@Override
	public void _pause() {
		// Pausing disposes every bin texture before the sub-screens pause; _resume reloads them
		// before the sub-screens resume.
		BinFile.disposeAllTextures();
		Image.onPause();

		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._pause();
			}
		}
		Gdx.app.log("GSPlay", "_pause...");
	}

	@Override
	public void _resume() {
		BinFile.reloadAll();
		Image.onResume();

		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._resume();
			}
		}
		Gdx.app.log("GSPlay", "_resume...");
	}

	@Override
	public boolean _touchDown(int screenX, int screenY) {
		// While a fade runs, the touch is reported as handled and nothing is updated, neither Key
		// nor the stored positions.
		if (Fade.isActive()) {
			return true;
		}
		// Key gets raw screen coordinates, while the sub-screens and the stored fields get design
		// coordinates; with zoomW 2.25, for example, raw x 540 becomes 240.
		Key.pointerPressed(screenX, screenY);

		screenX = (int) (screenX / GCanvas.zoomW);
		screenY = (int) (screenY / GCanvas.zoomH);
		// sub screen touch
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._touchDown(screenX, screenY);
			}
		}

		pressX = screenX;
		pressY = screenY;
		touchDragging = false;
		touchReleased = false;
		touchPressed = true;

		return false;
	}

	@Override
	public boolean _touchDragged(int screenX, int screenY) {
		if (Fade.isActive()) {
			return true;
		}
		Key.pointerDragged(screenX, screenY);

		screenX = (int) (screenX / GCanvas.zoomW);
		screenY = (int) (screenY / GCanvas.zoomH);
		// sub screen touch
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._touchDragged(screenX, screenY);
			}
		}

		dragX = screenX;
		dragY = screenY;
		touchDragging = true;
		touchPressed = false;

		return false;
	}

	@Override
	public boolean _touchUp(int screenX, int screenY) {
		if (Fade.isActive()) {
			return true;
		}
		Key.pointerReleased(screenX, screenY);

		screenX = (int) (screenX / GCanvas.zoomW);
		screenY = (int) (screenY / GCanvas.zoomH);
		// sub screen touch
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._touchUp(screenX, screenY);
			}
		}

		touchUpX = screenX;
		touchUpY = screenY;

		touchPressed = false;
		touchDragging = false;
		touchReleased = true;

		switch (screenMode) {
		// Swipes count only on map selection: screenMode 6, or screenMode 3 while GameMain.mode is
		// 6.
		case 3:
			if (GameMain.mode != 6) {
				return false;
			}
			break;
		case 6:
			break;
		default:
			return false;
		}
		// a horizontal swipe turns the map page
		if (touchUpX > pressX + 20) {
			// The move must exceed 20 units: with pressX 100, a release at 125 sends 801, one at
			// 75 sends 802, and anything from 80 to 120 does nothing.
			gameModel.controller.selectPanel.clicked(801);
			return false;
		}
		if (touchUpX < pressX - 20) {
			gameModel.controller.selectPanel.clicked(802);
		}
		return false;
	}

	@Override
	public boolean _keyDown(int keyCode) {
		if (Fade.isActive()) {
			return true;
		}
		Key.keyDown(keyCode);

		// sub screen
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._keyDown(keyCode);
			}
		}

		switch (keyCode) {
		// In libGDX key codes, 4 is BACK and 111 is ESCAPE, so both lead to onBack. Every key is
		// reported as handled.
		case 4:
		case 111:
			onBack();
			Gdx.app.error("GSPlay", "keyDown : Back");
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean _keyUp(int keyCode) {
		// Releases are not blocked by a fade, so Key and the sub-screens always see a key come up.
		Key.keyRelease(keyCode);
		// sub screen
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._keyUp(keyCode);
			}
		}

		return true;
	}

	/**
	 * sideMenu exists only after showSideMenu has run; calling this earlier throws
	 * NullPointerException.
	 */
	public void hideSideMenu() {
		sideMenu.dismiss();
	}

	/**
	 * Back is ignored while a tutorial step above 0 runs. Step 0 does not block it, unlike
	 * clicked, where currentId 0 already counts as a running step.
	 */
	public void onBack() {
		if (Tutorial.currentId > 0) {
			return;
		}
		switch (screenMode) {
		case 1:
			if (Info.isShown()) {
				Info.clearInfo();
				break;
			}
			Info.setInfo(1, getText("Exit_Confirm"), -1);
			break;
		case 3:
			gameModel.updateModeTimer();
			break;
		case 6:
			gameModel.controller.selectPanel.slideOut();
			break;
		case 10:
			gameModel.controller.menuPanel.slideOut();
			break;
		case 11:
			cancelPayDoor();
			break;
		case 13:
			hideSideMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void _timerTicker() {
		frameCounter++;
		if (frameCounter >= 2147483646) {
			frameCounter = 0;
		}
		for (int i = 0; i < subScreens.length; i++) {
			if (subScreens[i] != null) {
				subScreens[i]._timerTicker();
			}
		}
		switch (screenMode) {
		case 3:
			adTimer++;
			if (adTimer > 700) {
				GCanvas.iap.refreshBannerAds();
				adTimer = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Share error callback (GCanvas.onShareError); the share service shows its own toast.
	 */
	public void onLevelPrepared() {

	}

	/**
	 * Share cancel callback (GCanvas.onShareCancel); the share service shows its own toast.
	 */
	public void onResumeHint() {

	}

	/**
	 * Runs only when the counter at save offset 5474 is below 7 and more than 24 hours have
	 * passed. A roll of 1 gives 500 coins; 2 gives 300 coins and one of a random item; any other
	 * roll gives 100 coins and two of one. The time and the incremented counter are then saved.
	 */
	public void grantShareReward() {
		if (!canShareForReward() && isShareCooldownOver()) {
			SaveData.setByte((byte) EndActor.lastEventId, 129);
			int roll = Tools.NextInt(1, 3);
			int prize;
			if (roll == 1) {
				prize = 500;
				Info.setCustom_1Info(-1, getFormatted("Share_Info",
						new Object[] { Integer.valueOf(500) }));
			} else if (roll == 2) {
				prize = 300;

				int idx = Tools.NextInt(0, 2);
				gameModel.itemStats[idx].addCount(1);
				Info.setCustom_1Info(-1, getFormatted("Share_Info1", new Object[] {
						Integer.valueOf(300), Integer.valueOf(1), gameModel.itemStats[idx].getName() }));

				Gdx.app.error("GSPlay", "shareSuccess : "
						+ getFormatted("Share_Info1", new Object[] { Integer.valueOf(300),
								Integer.valueOf(1), gameModel.itemStats[idx].getName() }));
			} else {
				prize = 100;

				int idx = Tools.NextInt(0, 2);
				gameModel.itemStats[idx].addCount(2);
				Info.setCustom_1Info(-1, getFormatted("Share_Info1", new Object[] {
						Integer.valueOf(100), Integer.valueOf(2), gameModel.itemStats[idx].getName() }));

				Gdx.app.error("GSPlay", "shareSuccess : "
						+ getFormatted("Share_Info1", new Object[] { Integer.valueOf(100),
								Integer.valueOf(2), gameModel.itemStats[idx].getName() }));
			}

			// The coins are added once for all three outcomes, and the same amount is reported
			// through umBonus.
			GameMain.addCoins(prize);
			GCanvas.iap.umBonus(prize, 1);

			// upon completion
			lastShareTime = System.currentTimeMillis();
			SaveData.setLong(lastShareTime, 5352, 0);
			SaveData.setInt(SaveData.getInt(5474, 0) + 1, 5474, 0);
		}
	}

	/**
	 * Pays bonusScores[bonusIdx] coins and saves before the message. isQuery() chooses a toast
	 * over Info dialog 16. Builds that are not ad-free also get purchaseNoAds, with Remove_Ads
	 * appended to the toast. Bonus indices 0 to 3 send analytics events 21 down to 18.
	 */
	public void onPurchaseDone(int bonusIdx) {
		boolean isAlipay = GCanvas.iap.isQuery();
		int coins = GameMain.bonusScores[bonusIdx];
		String toast = getFormatted("Pay_Success",
				new Object[] { Integer.valueOf(coins) });
		if (!adFreeBuild) {
			if (isAlipay) {
				pendingAds = false;
				toast += getText("Remove_Ads");
			} else {
				pendingAds = true;
			}
			GameMain.purchaseNoAds();
		} else {
			pendingAds = false;
		}

		GameMain.addCoins(coins);

		if (gameModel != null) {
			gameModel.saveData();
		}

		if (isAlipay) {
			GCanvas.iap.showToastMessage(toast);
		} else {
			Info.setCustom_1Info(16, toast);
		}

		switch (bonusIdx) {
		case 0:
			GCanvas.iap.onEvent(21);
			break;
		case 1:
			GCanvas.iap.onEvent(20);
			break;
		case 2:
			GCanvas.iap.onEvent(19);
			break;
		case 3:
			GCanvas.iap.onEvent(18);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies a completed purchase by index; the game is saved afterwards for every index,
	 * including ones not listed.
	 */
	public void handleIapSuccess(int iapIndex) {
		Gdx.app.error("GSPlay", "onIAPSuccess : index = " + iapIndex);
		pendingAds = false;

		switch (iapIndex) {
		// tooth packs
		case 0:
		case 1:
		case 2:
		case 3: {
			// Tooth packs 0 to 3 pay bonusScores plus arcDurations of the same index, so values of
			// 100 and 20 give 120 coins. Analytics events 32 to 35 follow the index.
			int actualScore = GameMain.bonusScores[iapIndex]
					+ GameMain.arcDurations[iapIndex];
			Info.setCustom_1Info(16, getFormatted("Pay_Success",
					new Object[] { Integer.valueOf(actualScore) }));

			GameMain.addCoins(actualScore);

			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], actualScore);

			GCanvas.iap.onEvent(iapIndex == 0 ? 32
					: iapIndex == 1 ? 33 : iapIndex == 2 ? 34 : 35);
		}
			break;
		case 4:
			gameModel.upgradeAllSkills(premiumFlag);
			Info.setCustom_1Info(!premiumFlag ? 24 : -1,
					getText("Pay_Success_Skill_1"));
			// Purchases 4 to 13 report itemCounts[index] times 500 as their value.
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ05", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(36);
			break;
		case 5:
			gameModel.maxAllSkills(premiumFlag);
			Info.setCustom_1Info(!premiumFlag ? 24 : -1,
					getText("Pay_Success_Skill_Max"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ06", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(37);
			break;
		case 6:
			gameModel.advanceHandLevel();
			Info.setCustom_1Info(-1, getText(GameMain.clampRow(GameMain
					.getToothLevel()) >= 3 ? "Pay_Success_UpHand_Final"
					: "Pay_Success_UpHand"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ07", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(38);
			break;
		case 7:
			gameModel.itemStats[1].addCount(1);
			Info.setCustom_1Info(-1, getText("Pay_Success_Item"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ08", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(39);
			break;
		case 8:
			gameModel.itemStats[2].addCount(1);
			Info.setCustom_1Info(-1, getText("Pay_Success_Item"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ09", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(40);
			break;
		case 9:
			gameModel.itemStats[0].addCount(1);
			Info.setCustom_1Info(-1, getText("Pay_Success_Item"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ10", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(41);
			break;
		case 10:
			for (int i = 0; i < 3; i++) {
				gameModel.itemStats[i].addCount(3);
			}
			Info.setCustom_1Info(!premiumFlag ? 24 : -1, getText("Pay_Success_Item"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ11", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(42);
			break;
		case 11:
			// Starts at 1, so entry 0 of levelState is left as it is; every other entry becomes 2,
			// the same value button 910 sets after payment.
			for (int i = 1; i < gameModel.controller.levelState.length; i++) {
				gameModel.controller.levelState[i] = 2;
			}

			if (faceUnlocked && GameScene.shopPanel != null) {
				GameScene.shopPanel.show(2);
			}

			Info.setCustom_1Info(-1, getText("Pay_Success_Face"));
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ12", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(43);
			break;
		case 12:
			gameModel.restart();
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ13", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(44);
			break;
		case 13:
			// Outside mode 1, the purchase also queues tutorial step 1 and frees the shared help
			// bin before fever starts.
			if (GameMain.mode != 1) {
				GameMain.setPendingTutorialStep(1);
				// released resources
				if (Resources.image12 != null) {
					Resources.image12.unload(true);
					Resources.image12 = null;
				}
			}
			gameModel.startFever();
			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], "DJ14", 1,
					YQIAP.itemCounts[iapIndex] * 500);
			GCanvas.iap.onEvent(45);
			break;
		case 14:
			Info.setCustom_1Info(19, getText("Pay_Bag"));
			GameMain.addCoins(3888);
			for (int i = 0; i < 3; i++) {
				gameModel.itemStats[i].addCount(1);
			}

			hasPay = true;

			GCanvas.iap.umPay(YQIAP.itemCounts[iapIndex], 3888);
			GCanvas.iap.onEvent(56);
			break;
		default:
			break;
		}

		gameModel.saveData();
	}

	public void onIapFailure(int iapIndex) {
		Gdx.app.error("GSPlay", "onIAPFailure : " + iapIndex);
		if (iapIndex == 12) {
			GameMain.introSoundPlayed = true;
		}
	}

	public void onIapCancel(int iapIndex) {
		Gdx.app.error("GSPlay", "onIAPCancel : " + iapIndex);
		if (iapIndex == 12) {
			GameMain.introSoundPlayed = true;
		}
	}

	/**
	 * Stretches ui image 89 over the box with anchor 20.
	 */
	public static void drawPanel(NumberRenderer g, int px, int py, int pw, int ph) {
		g.drawImage(Resources.image3.getImage(89), px, py, pw, ph, 20, 0);
	}

	/**
	 * One stage of start-up loading. Only steps 0, 2, 4, 6 and 8 do work, but every step is
	 * logged. Step 0 uses font, so _init must have run first.
	 */
	public void loadStep(int step) {
		switch (step) {
		case 0: {
			lastShareTime = SaveData.getLong(5352, 0);
			Gdx.app.error("GSPlay", "shareLastTime = " + lastShareTime);
			Gdx.app.log("GSPlay", "" + Gdx.files.getExternalStoragePath());

			GCanvas.g.setFont(font);
			String lan = LanguagesManager.getInstance().getLanguage();
			Gdx.app.log("GSPlay", "local : " + lan);

			BinFile binRdata = BinFile.load("rdata");
			saveStore = new FrameRenderer(binRdata);
			binRdata.unloadAll();
			saveStore.setPack(gameModel);
		}
			break;
		case 2:
			// Sub-screens are initialized here, after _init registered them; Fade.setListener
			// makes refresh the receiver of finished fades.
			for (int i = 0; i < subScreens.length; i++) {
				if (subScreens[i] != null) {
					subScreens[i]._init();
				}
			}

			Tip.init(this);
			Fade.setListener(this);
			AudioManager.loadSounds();
			break;
		case 4:
			// Shared bins load only when missing, so running this step again does not load them
			// twice.
			if (Resources.image2 == null) {
				Resources.image2 = BinFile.load("bg");
			}
			if (Resources.image5 == null) {
				Resources.image5 = BinFile.load("effect");
			}
			if (Resources.image6 == null) {
				Resources.image6 = BinFile.load("scores");
			}
			if (Resources.image9 == null) {
				Resources.image9 = BinFile.load("item");
			}
			break;
		case 6:
			// The language bin, named by getLanBinName; unlike step 4, it loads without a null
			// check.
			Resources.image4 = BinFile.load(getLanBinName());
			break;
		case 8:
			// Separate try blocks mean a failing score submission or star log does not stop the
			// popbag config from being read.
			try {
				if (!skipScoreSubmit) {
					GCanvas.iap.submitScore(GameMain.getBestRecord());
				}
				gameModel.logStarStats();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				String cm = GCanvas.iap.getConfigs("popbag");
				if (cm != null && cm.length() != 0) {
					popBagOnStart = Boolean.parseBoolean(cm);
				} else {
					popBagOnStart = true;
				}
			} catch (Exception ex) {
			}
			Gdx.app.error("GSPlay", "GSPlay.popBagOnStart = " + popBagOnStart);
			break;
		default:
			break;
		}

		Gdx.app.log("GSPlay", "GSPlay._loading()... step = " + step);
	}

	/**
	 * Pairs with disposeHelpAssets. Each bin loads only if missing, so repeated calls are
	 * harmless.
	 */
	public static void loadHelpAssets() {
		if (Resources.image11 == null) {
			Resources.image11 = BinFile.load(getHelpBinName());
			Gdx.app.log("GSPlay", "loadHelpBin...");
		}

		if (Resources.image12 == null) {
			Resources.image12 = BinFile.load("help_pub");
		}
	}

	/**
	 * Unloads both help bins and clears the fields, so the next loadHelpAssets loads them again.
	 */
	public static void disposeHelpAssets() {
		if (Resources.image11 != null) {
			Resources.image11.unload(true);
			Resources.image11 = null;
		}

		if (Resources.image12 != null) {
			Resources.image12.unload(true);
			Resources.image12 = null;
		}

		Gdx.app.log("GSPlay", "disposeHelpBin---");
	}

	public static void requestMode(int mode) {
		requestModeChange(mode, true);
	}

	/**
	 * Records the request for the next _changeMode, so of two calls before then only the last is
	 * kept; refreshPrev false asks for a swap without the leave and entry work.
	 */
	public static void requestModeChange(int mode, boolean refreshPrev) {
		refreshPrevMode = refreshPrev;
		nextMode = mode;
	}

	/**
	 * Enemy 0 being cleared gates the cover's face button and star particle.
	 */
	private boolean isEnemyUnlocked() {
		return gameModel.isCleared(0);
	}

	private void buildCoverScene() {
		// A full rebuild happens only when arriving from a mode other than 6, 10, 11, 12 and 13,
		// whose return keeps the existing cover. Back from 13, only the tutorial moves on: to step
		// 22 if coverFlag is set and to 19 otherwise.
		if (prevMode != 6 && prevMode != 10 && prevMode != 11
				&& prevMode != 12 && prevMode != 13) {
			needsCoverHint = prevMode == 4 && dayOfMonth != lastDay;

			if (levelFloat == null) {
				levelFloat = ParticleLoader.loadParticle("lvfloat");
				levelFloat.start();
			}

			if (isEnemyUnlocked()) {
				Image image = Resources.image8.getImage(3);
				faceButton = new Button(839, image, image.getWidth() / 2 - 3,
						854 - image.getHeight() / 2 + 8, this, null);
			}
			playButton = new Button(803, Resources.image3.getImage(28), 448, 32, 415, 0,
					65, 65, this);

			fullLayout = true;
			if (fullLayout) {
				buttonX = new int[] { 125, 370, 130, 342, 142 };
				buttonY = new int[] { 454, 504, 609, 644, 604 };
				buttonImage = new int[] { 19, 20, 20, 19, 21 };
				buttonAlign = new int[] { 40, 36, 24, 36, 40 };
				buttonMode = new int[] { 0, 0, 3, 5, 0 };
				buttonOffsetX = new int[] { -56, 48, -48, 89, -100 };
				buttonOffsetY = new int[] { -86, -97, 97, -55, -52 };
				buttonDirY = new int[] { 1, 1, -1, 1, 1 };
			} else {
				buttonX = new int[] { 125, 370, 142 };
				buttonY = new int[] { 454, 504, 604 };
				buttonImage = new int[] { 19, 20, 21 };
				buttonAlign = new int[] { 40, 36, 40 };
				buttonMode = new int[3];
				buttonOffsetX = new int[] { -56, 48, -99 };
				buttonOffsetY = new int[] { -86, -97, -53 };
				buttonDirY = new int[] { 1, 1, 1 };
			}

			if (isEnemyUnlocked()) {
				if (starFloat == null) {
					starFloat = ParticleLoader.loadParticle("starfloat");
				}
				starFloat.start();
			}
			showBackground = false;

			backdrop = new DualActorMover();

			particlesEnabled = false;
			if (stage == null) {
				stage = GCanvas.createStage();
			}
			stage.clear();

			buttonActorA = new Actor();
			buttonActorA.setScale(1.0f);
			// Both mode labels wait 1.5 seconds, run the tutorial action and then pulse between
			// 95% and 100% scale, one second each way.
			Action pulseStart = new CoverTutorialAction(this);
			buttonActorA.addAction(Actions.delay(1.5f, Actions.sequence(pulseStart,
					Actions.forever(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1.0f),
							Actions.scaleTo(1.0f, 1.0f, 1.0f))))));
			stage.addActor(buttonActorA);

			buttonActorB = new Actor();
			buttonActorB.setScale(1.0f);
			buttonActorB.addAction(Actions.delay(1.5f, Actions.sequence(pulseStart,
					Actions.forever(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1.0f),
							Actions.scaleTo(1.0f, 1.0f, 1.0f))))));
			stage.addActor(buttonActorB);

			buttonActors = new Actor[buttonX.length];
			for (int i = 0; i < buttonActors.length; i++) {
				buttonActors[i] = new Actor();
				buttonActors[i].setPosition(buttonX[i], buttonY[i]);
				buttonActors[i].setScale(0.0f);
				// Buttons appear 0.2 seconds apart, button 0 at 1.0 s and button 4 at 1.8 s. Each
				// grows from 0 to full size in 0.3 s and then pulses between 90% and 100%.
				buttonActors[i].addAction(Actions.delay(0.2f * i + 1.0f,
						Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.3f),
								Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1.0f),
										Actions.scaleTo(1.0f, 1.0f, 1.0f))))));
				stage.addActor(buttonActors[i]);
			}

			if (!fullLayout) {
				extraActor = new Actor();
				extraActor.setScale(0.0f);
				extraActor.addAction(Actions.delay(1.6f,
						Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.3f),
								Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1.0f),
										Actions.scaleTo(1.0f, 1.0f, 1.0f))))));
				stage.addActor(extraActor);
			}

			Gdx.app.log("GSPlay", "GameMain.maxEnemyOpen = " + GameMain.maxEnemyOpen);

			// Adding 1 makes the enemy ids start at 1.
			int enemyId = Tools.NextInt(0, GameMain.maxEnemyOpen) + 1;
			Gdx.app.log("GSPlay", "initCover : enemy id = " + enemyId);

			enemyDisplay = new Fighter(enemyId);

			// the enemy swings in from outside the screen
			coverActor = new Actor();
			// The start point lies exactly 700 units from the rest point (255, 789), since sin
			// squared plus cos squared is 1, with both offsets positive; the actor swings into
			// place over 0.7 seconds.
			coverActor.setPosition(255.0f + Math.abs(700f * (float) Math.sin(15.0)),
					Math.abs(700f * (float) Math.cos(15.0)) + 789.0f);
			Gdx.app.log("GSPlay", "" + (float) Math.tan(15.0));
			coverActor.addAction(Actions.delay(0.0f, Actions.moveTo(255.0f, 789.0f, 0.7f, swingInterp)));
			stage.addActor(coverActor);

			Image image = Resources.image14.getImage(1);
			DCActor logoImage = image.actor;
			logoImage.setPosition(240.0f, -350.0f);
			logoImage.setScale(1.0f);
			logoImage.setAnchor(3);
			logoImage.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			logoImage.addAction(Actions.delay(0.3f, Actions.moveTo(240.0f, 162.0f, 1.3f, Interpolation.bounceOut)));
			stage.addActor(logoImage);

			Image titleImage = Resources.image8.getImage(5);
			int titleX;
			int titleY;
			// The title position depends on the language: indices 1 and 2 share one spot, 6 and 7
			// each have their own, and the rest use (235, 82).
			switch (languageIndex) {
			case 1:
			case 2:
				titleX = 298;
				titleY = 130;
				break;
			case 6:
				titleX = 170;
				titleY = 65;
				break;
			case 7:
				titleX = 180;
				titleY = 69;
				break;
			default:
				titleX = 235;
				titleY = 82;
				break;
			}
			DCActor titleActor = titleImage.actor;
			titleActor.setPosition(titleX, titleY);
			titleActor.setScale(0.0f);
			titleActor.setAnchor(3);
			titleActor.setOrigin(titleImage.getWidth() / 2, titleImage.getHeight() / 2);
			Action showLogoBack = new TitleFlashAction(this, titleX, titleY);
			Action enableCover = new CoverEnableAction(this);
			// After 1.5 s, the title pops to double size in 0.2 s, runs TitleFlashAction and
			// shrinks back. CoverEnableAction follows after 0.5 s when the sign-in hint is due and
			// after 0.01 s otherwise.
			titleActor.addAction(Actions.delay(1.5f,
					Actions.sequence(Actions.scaleTo(2.0f, 2.0f, 0.2f), showLogoBack, Actions.scaleTo(1.0f, 1.0f, 0.2f),
							Actions.delay(needsCoverHint ? 0.5f : 0.01f, enableCover))));
			stage.addActor(titleActor);
		} else if (prevMode == 13) {
			Tutorial.setStep(19);
			if (coverFlag) {
				Tutorial.setStep(22);
			}
		}
	}

	/**
	 * Draws the cover every frame; once input is enabled, it also registers the hit areas and
	 * reacts to the pressed key.
	 */
	private void drawCover(NumberRenderer graphics) {
		gameModel.drawBackground(graphics);
		if (showBackground) {
			graphics.drawImage(Resources.image14.getImage(0), 240.0f, 162.0f, 3);
		}

		stage.act();
		stage.draw();
		backdrop.update();
		backdrop.draw(graphics);

		float x = coverActor.getX();
		float y = coverActor.getY();

		enemyDisplay.drawFull(graphics, x, y, 0.8f, -15, false, false);

		Image imgBoss = Resources.image17.getImage(0);
		// The labels take their scale from buttonActorA and buttonActorB, so those actors' pulse
		// and press actions animate them.
		graphics.drawImage(imgBoss, x - 10.0f, y + 10.0f, imgBoss.getWidth() * buttonActorA.getScaleX(),
				imgBoss.getHeight() * buttonActorA.getScaleY(), 3, 0);

		Image img11;
		if (coverFlag) {
			img11 = Resources.image17.getImage(1);
		} else {
			img11 = Resources.image17.getImage(2);
		}
		graphics.drawImage(img11, x + 135.0f, y - 25.0f, buttonActorB.getScaleX() * img11.getWidth(),
				buttonActorB.getScaleY() * img11.getHeight(), 3, 0);

		// With hideBonus set, the last button is neither drawn nor registered.
		int count = buttonActors.length - (hideBonus ? 1 : 0);

		for (int i = 0; i < count; i++) {
			Image imgBtn = Resources.image8.getImage(buttonImage[i]);
			graphics.drawImage(imgBtn, buttonActors[i].getX(), buttonActors[i].getY(),
					buttonActors[i].getScaleX() * imgBtn.getWidth(),
					buttonActors[i].getScaleY() * imgBtn.getHeight(),
					buttonAlign[i], buttonMode[i]);

			Image imgIcon;
			if (i == 3 && !coverFlag) {
				imgIcon = Resources.image8.getImage(8);
			} else {
				imgIcon = Resources.image8.getImage(imageIds[i]);
			}

			// Icon centre: the button position plus its scaled offset, shifted half the scaled
			// icon width in the flipSigns direction. For button 0 at scale 1 with a 60-wide icon,
			// that is 125 - 56 + 30 = 99.
			float ix = buttonActors[i].getX() + buttonOffsetX[i] * buttonActors[i].getScaleX()
					+ buttonActors[i].getScaleX() * flipSigns[i] * imgIcon.getWidth() / 2.0f;
			float iy = buttonActors[i].getY() + buttonOffsetY[i] * buttonActors[i].getScaleY()
					+ buttonActors[i].getScaleX() * buttonDirY[i] * imgIcon.getHeight() / 2.0f;

			graphics.drawImage(imgIcon, ix, iy, buttonActors[i].getScaleX() * imgIcon.getWidth(),
					buttonActors[i].getScaleY() * imgIcon.getHeight(), buttonAlign[i], 0);

			if (i != 0 && i == 3 && particlesEnabled && !coverFlag) {
				ParticleSnapshot snapshot = levelFloat;
				graphics.drawParticle(snapshot, ix + 43.0f, iy - 35.0f);
			}
		}

		if (screenMode == 1 && particlesEnabled) {
			// The sign-in hint fires once, because the flag is cleared right after mode 13 is
			// requested.
			if (needsCoverHint) {
				requestMode(13);
				needsCoverHint = false;
			}

			if (isEnemyUnlocked() && faceButton != null) {
				faceButton.draw(graphics);
				faceButton.updateBounds();
				if (starFloat != null) {
					graphics.drawParticle(starFloat, 41.0f, 854.0f);
				}
			}

			playButton.draw(graphics);
			playButton.updateBounds();

			if (!AudioManager.isMusicEnabled()) {
				graphics.drawImage(Resources.image3.getImage(29), playButton.getCenterX(),
						playButton.getCenterY(), 3);
			}

			// Hit areas are re-registered every frame: 57 leads to level mode and 59 to infinity
			// mode.
			Key.AddBtnAndRemoveOld(57, 154, 714, 156, 140);
			Key.AddBtnAndRemoveOld(59, 310, 696, 170, 158);

			for (int i = 0; i < count; i++) {
				// Each bubble's hit area is a fixed 130 by 130 square around its offset point,
				// whatever its scale. For button 0, it starts at (125 - 56 - 65, 454 - 86 - 65) =
				// (4, 303).
				Key.AddBtnAndRemoveOld(i + 100,
						(int) (buttonActors[i].getX() + buttonOffsetX[i]) - 65,
						(int) (buttonActors[i].getY() + buttonOffsetY[i]) - 65,
						130, 130);
			}

			if (!fullLayout) {
				Key.AddBtnAndRemoveOld(61, 0, 729, 125, 125);
			}

			if (Key.iKeyPress == 57) {
				AudioManager.playSound(5);
				// Presses squash the label to 80% and back over 0.2 s, and the mode action runs
				// only after that feedback.
				buttonActorA.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f), new LevelModeAction(this)));
			} else if (Key.iKeyPress == 59) {
				AudioManager.playSound(5);
				buttonActorB.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f), new InfinityModeAction(this)));
			}

			if (Key.iKeyPress == 55) {
				AudioManager.playSound(5);
				buttonActorA.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f), new LevelStartAction(this)));
				return;
			}

			if (Key.iKeyPress >= 100 && Key.iKeyPress <= count + 100) {
				final int index = Key.iKeyPress - 100;
				AudioManager.playSound(5);
				// While a tutorial step above 0 runs, a bubble press plays the sound but runs no
				// action.
				if (Tutorial.currentId <= 0) {
					buttonActors[index].addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
							Actions.scaleTo(1.0f, 1.0f, 0.1f), new CoverBubbleAction(this, index)));
				}
				return;
			}

			if (Key.iKeyPress == 61) {
				AudioManager.playSound(5);
				extraActor.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f), new MoreGamesAction(this)));
			}
		}
	}

	/**
	 * Infinity mode needs coverFlag. With it, the method sets GameMain mode 1, fades with the
	 * model's limit as origin, loads banners and resets adTimer; without it, the locked message
	 * appears.
	 */
	final void startInfinityMode() {
		if (coverFlag) {
			GameMain.setMode(1);
			Fade.startFade(gameModel.computeLimit(), 2);
			GCanvas.iap.loadBannerAds();
			adTimer = 0;
		} else {
			Info.setCustom_1Info(-1, getText("Infinity_Locked"));
		}
	}

	/**
	 * Help bin per languageIndex; 0 and any value not listed give the English name.
	 */
	public static String getHelpBinName() {
		String binName = "help_en";

		switch (languageIndex) {
		case 1:
			binName = "help_cn";
			break;
		case 2:
			binName = "help_tw";
			break;
		case 3:
			binName = "help_es";
			break;
		case 4:
			binName = "help_de";
			break;
		case 5:
			binName = "help_fr";
			break;
		case 6:
			binName = "help_ja";
			break;
		case 7:
			binName = "help_ko";
			break;
		case 8:
			binName = "help_it";
			break;
		default:
			break;
		}
		return binName;
	}

	/**
	 * Same mapping for the mod bin, with the English name as fallback.
	 */
	public static String getModBinName() {
		String string = "mod_en";

		switch (languageIndex) {
		case 1:
			string = "mod_cn";
			break;
		case 2:
			string = "mod_tw";
			break;
		case 3:
			string = "mod_es";
			break;
		case 4:
			string = "mod_de";
			break;
		case 5:
			string = "mod_fr";
			break;
		case 6:
			string = "mod_ja";
			break;
		case 7:
			string = "mod_ko";
			break;
		case 8:
			string = "mod_it";
			break;
		default:
			break;
		}
		return string;
	}

	/**
	 * Cover bins: indices 1 and 2 share cov_cn, 6 and 7 have their own, and all others use cov_en.
	 */
	public static String getCoverBinName() {
		String string = "cov_en";

		switch (languageIndex) {
		case 1:
		case 2:
			string = "cov_cn";
			break;
		case 6:
			string = "cov_ja";
			break;
		case 7:
			string = "cov_ko";
			break;
		default:
			break;
		}
		return string;
	}

	/**
	 * Language bin loaded in loadStep(6); indices not listed fall back to the English name.
	 */
	public static String getLanBinName() {
		String binName = "lan_en";

		switch (languageIndex) {
		case 1:
			binName = "lan_cn";
			break;
		case 2:
			binName = "lan_tw";
			break;
		case 3:
			binName = "lan_es";
			break;
		case 4:
			binName = "lan_de";
			break;
		case 5:
			binName = "lan_fr";
			break;
		case 6:
			binName = "lan_ja";
			break;
		case 7:
			binName = "lan_ko";
			break;
		case 8:
			binName = "lan_it";
			break;
		default:
			break;
		}
		return binName;
	}

	/**
	 * Dims the whole screen except the given rectangle.
	 */
	public static void shadeAroundBox(int px, int py, int pw, int ph, int color, int alpha) {
		// Four strips cover the screen outside the box. For a box at (100, 200) sized 80 by 60,
		// the top strip is 480 by 200, the bottom starts at 260 with height 594, the left is 100
		// wide, and the right starts at 180 and is 300 wide.
		GCanvas.g.setClip(0, 0, 480, 854);
		GCanvas.g.fillAlphaRect(0, 0, 480, py, color, alpha);
		GCanvas.g.fillAlphaRect(0, py + ph, 480, 854 - py - ph, color, alpha);
		GCanvas.g.fillAlphaRect(0, py, px, ph, color, alpha);
		GCanvas.g.fillAlphaRect(px + pw, py, 480 - px - pw, ph, color, alpha);
		GCanvas.g.restore();
	}

	/**
	 * px serves as a y coordinate here: the bands above px and below px + pw are filled, and ui
	 * image 12 is drawn at that row.
	 */
	public static void shadeAroundPoint(int px, int pw, int color, int alpha) {
		GCanvas.g.fillAlphaRect(0, 0, 480, px, color, alpha);
		GCanvas.g.fillAlphaRect(0, px + pw, 480, 854 - (px + pw), color, alpha);
		Image img = Resources.image3.getImage(12);
		// The image treats alpha as a percentage: 60 becomes 153 of 255.
		img.setAlpha(alpha * 255 / 100);
		GCanvas.g.drawImage(img, 0.0f, px, 20);
	}

	public static void drawFramedPanel(int px, int py, int pw, int ph, int color, int alpha) {
		GCanvas.g.setClip(0, 0, 480, 854);
		GCanvas.g.fillAlphaRect(0, 0, 480, py, color, alpha);
		GCanvas.g.fillAlphaRect(0, py + ph, 480, 854 - py - ph, color, alpha);
		GCanvas.g.fillAlphaRect(0, py, px, ph, color, alpha);
		GCanvas.g.fillAlphaRect(px + pw, py, 480 - px - pw, ph, color, alpha);

		// After the same four strips, ui image 13 is stretched over the box and clipped to it.
		Image img = Resources.image3.getImage(13);
		img.setAlpha(alpha * 255 / 100);
		GCanvas.g.save();
		GCanvas.g.setClip(px, py, pw, ph);
		GCanvas.g.drawImage(img, pw / 2 + px, ph / 2 + py, pw, ph, 3, 0);
		GCanvas.g.restore();
	}

	public static void shadeAroundSquare(int px, int py, int pw, int ph, int color, int alpha) {
		GCanvas.g.setClip(0, 0, 480, 854);
		GCanvas.g.fillAlphaRect(0, 0, 480, py, color, alpha);
		GCanvas.g.fillAlphaRect(0, py + ph, 480, 854 - py - ph, color, alpha);
		GCanvas.g.fillAlphaRect(0, py, px, ph, color, alpha);
		GCanvas.g.fillAlphaRect(px + pw, py, 480 - px - pw, ph, color, alpha);

		// Same as drawFramedPanel, with ui image 11 as the frame.
		Image img = Resources.image3.getImage(11);
		img.setAlpha(alpha * 255 / 100);
		GCanvas.g.save();
		GCanvas.g.setClip(px, py, pw, ph);
		GCanvas.g.drawImage(img, pw / 2 + px, ph / 2 + py, pw, ph, 3, 0);
		GCanvas.g.restore();
	}

	/**
	 * Ends a tutorial shade: the shade fills leave the renderer's shape colour at the shade colour
	 * and alpha, so it is set back to opaque white for whatever is drawn next.
	 */
	public static void finishShade() {
		GCanvas.g.resetColor();
	}

	/**
	 * True once the share reward has been granted seven times.
	 */
	public static boolean canShareForReward() {
		return SaveData.getInt(5474, 0) >= 7;
	}

	public static boolean isShareCooldownOver() {
		// Requires strictly more than 24 hours (86400000 ms); with lastShareTime 0, this is true.
		return System.currentTimeMillis() - lastShareTime > 86400000L;
	}

	/**
	 * Draws twelve copies of the image 30 degrees apart, each rotated about its bottom centre
	 * placed at (px, py). The ring turns one degree per call, so spinAngle 5 gives 5, 35, 65 and
	 * so on.
	 */
	public static void drawSpinningRing(NumberRenderer graphics, Image image, int px, int py) {
		GCanvas.g.setBuffer(true);
		GCanvas.g.batch.begin();

		spinAngle++;
		spinAngle %= 360;
		for (int i = 0; i < 12; i++) {
			GCanvas.g.drawImageRotation(image, px - image.getWidth() / 2, py - image.getHeight(),
					image.getWidth(), image.getHeight(), image.getWidth() / 2, image.getHeight(),
					spinAngle + i * 360 / 12, false, false);
		}
		GCanvas.g.batch.end();
		GCanvas.g.setBuffer(false);
	}
}
