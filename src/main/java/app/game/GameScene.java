/*
 * Drives the menu-side screens of the game by switching on GameMain.mode: enterMode builds a
 * mode's screen, draw paints it each frame, updateMode closes the panel that mode opened, and
 * leaveMode cleans up according to GameMain.nextMode. The end, rank, help, team and shop panels
 * are scene2d actors put alone on GCanvas.stage, which slide up with a bounce and are enabled by a
 * final Action once they arrive. The level-select screen (mode 20) puts a horizontal ScrollWidget
 * on a private input stage and registers this object as its PaneRenderer, so drawArea paints the
 * enemy figures and calls updateScroll, which snaps the scroll to multiples of levelSpacing and
 * keeps selectLevel and selectDiff in step. The per-slot progress arrays and selectedIndex live
 * here and are written to and read from SaveData by saveProgress and loadProgress.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.scroll.ScrollWidget;
import com.belrinix.ui.Button;

// 游戏场景类，负责管理不同游戏模式下的界面绘制与交互
public class GameScene implements PaneRenderer {
	/**
	 * Static, so every GameScene shares it; created lazily in enterMode mode 8 and reused on later
	 * visits.
	 */
	public static ShopActor shopPanel;       // 商店面板
	/**
	 * Created once by attachInput, added as an input processor while level select is shown, and
	 * removed again by releaseScreen.
	 */
	private Stage inputStage;                 // 关卡选择界面的输入stage
	/**
	 * Only a carrier for animated scrolls: its X moves toward the target, and updateScroll copies
	 * that X into the scroller while scrolling is true.
	 */
	private Actor slideActor;                // 滑动动画用的Actor
	/**
	 * Rebuilt each time the level view settles; its Y places the reward strip and its scale is
	 * copied onto the start button, so both pop in together.
	 */
	private Actor tipActor;                   // 弹出动画用的Actor
	/**
	 * Its X and Y both swing between 0 and 5 in a loop; the level-select arrows and the free-extra
	 * badge add these offsets.
	 */
	private Actor swayActor;                 // 关卡选择箭头摇摆动画用的Actor
	private Actor headerLeft;                // 头部左侧Actor
	private Actor headerRight;               // 头部右侧Actor
	private Actor headerCenter;              // 头部中央Actor
	/**
	 * Enters from off screen during slideToNext and slideToPrev to take the place left by the
	 * header that moves to the center.
	 */
	private Actor headerExtra;              // 头部切换时的临时Actor
	public ScoresActor menuPanel;                // 排行榜面板
	public EndActor endPanel;             // 结束面板
	/**
	 * HelpPanel shown in mode 6; created once and reused by showSelect.
	 */
	public HelpPanel selectPanel;
	/**
	 * Limits the unlock branch of the end-panel callback to a single pass until something sets it
	 * back to false.
	 */
	public boolean unlockShown;
	public Button startButton;               // 开始按钮
	public Button leftButton;
	public Button rightButton;
	public Button backButton;
	public Button nextButton;
	public Button shareButton;
	public Button rankButton;
	/**
	 * Replaced by a new TeamPanel on every showEnemy call.
	 */
	TeamPanel enemyPanel;
	private Actor shakeActor;                // 摇摆提示动画Actor
	/**
	 * Built anew in initIntro with this scene as its owner; drawIntro reads its scroll position to
	 * decide which arrows to show.
	 */
	private ShopPanel introPanel;
	/**
	 * Filled by initLevelSelect with key ids 911 to 916.
	 */
	public Button[] levelButtons = new Button[6]; // 一排6个按钮
	/**
	 * initIntro sets this to 147, and drawIntro lays out both panels and the slot row relative to
	 * it.
	 */
	private int baseY = 277;                  // 基准Y坐标
	/**
	 * Index into unlocked; drawIntro only moves it to an unlocked slot.
	 */
	public int selectedIndex = 0;            // 当前选中的槽位索引
	/**
	 * Three slots; entry 0 is forced to true by loadProgress, so at least the first slot is always
	 * selectable after a load.
	 */
	public boolean[] unlocked;                // 各槽位的解锁状态
	/**
	 * Five entries; entry 0 is forced to 0 on load, a value of 1 counts as still closed for
	 * isChainOpen and isSoldOut, and a value of 3 lets selectFace toggle that entry.
	 */
	public int[] levelState;         // 关卡状态
	/**
	 * Five entries toggled by selectFace, which refuses to turn off the last entry that is on, so
	 * countCleared stays at least 1 once any entry is on.
	 */
	public boolean[] cleared;               // 是否通过
	/**
	 * Handed to the level-select start button by setAnimation.
	 */
	private FloatOscillator tint;          // 开始按钮的动画参数
	public ScrollWidget scroller;       // 关卡选择界面的ScrollWidget控件
	private PaneRenderer scrollListener;
	/**
	 * One level per 230 pixels of horizontal scroll, so scroll X divided by this gives the level
	 * index; snapToLevel repeats 230 and its half, 115, as literals, so they must change together
	 * with this value.
	 */
	private final int levelSpacing = 230 * 1;   // 每个关卡选择项之间的间距
	/**
	 * Content width given to the scroller; with a 480-wide view it bounds how far right the list
	 * can scroll.
	 */
	private int scrollMax = 7150;          // ScrollWidget内容面板总长度
	private final int scrollTop = 85 * 1;           // ScrollWidget顶部位置
	private final int screenWidth = 480 * 1;          // ScrollWidget宽度
	private final int screenHeight = 654 * 1;         // ScrollWidget高度
	/**
	 * Vertical anchor for the side arrows and the reward pop-in on the level-select screen.
	 */
	private int panelY = 247;               // 关卡选择面板基准Y坐标
	private int btnY = 180;                  // 按钮行基准Y坐标
	public int skillIndex = 0;               // 当前选中技能索引
	public int selectLevel = 0; // 选中的关卡
	public int selectDiff = 0;  // 选中的难度
	/**
	 * True while slideActor drives the scroll; cleared by slideActor's last Action or as soon as
	 * the user pans or flings.
	 */
	boolean scrolling = false;                // 是否正在滚动动画中
	/**
	 * Keeps the reward pop-in from restarting every frame: it is created once per settled period
	 * and reset when the view moves.
	 */
	private boolean bonusShown = false;      // 弹出动画是否已开始
	/**
	 * Both flags block a second header slide while one runs; initHeaders resets them when the
	 * slide finishes.
	 */
	private boolean animatingNext = false;   // 下一个关卡切换动画中
	private boolean animatingPrev = false;  // 上一个关卡切换动画中
	public GameMain game; // 游戏主类引用

	// 构造函数
	public GameScene(GameMain game) {
		// Only the first of the three slots starts open.
		unlocked = new boolean[]{true, false, false};           // 初始仅第一个槽位解锁
		levelState = new int[]{0, 1, 1, 1, 1};    // 关卡状态初始值
		cleared = new boolean[]{true, false, false, false, false}; // 仅第一项为true
		// Animation values for the start button, passed on in initLevelSelect.
		tint = new FloatOscillator(0.9F, 1.0F, 1.0F);
		// The scroller and its listener are built lazily by createScroller the first time level
		// select opens.
		this.scroller = null;                                    // 初始化ScrollWidget为空
		this.scrollListener = null;                              // 初始化滚动监听器为空
		this.game = game;                                        // 保存游戏主类引用
	}

	// 根据当前模式（GameMain.mode）关闭对应面板
	public void updateMode() {
		Gdx.app.log("U", "GameMain.mode = " + GameMain.mode);
		// Each case closes the panel that enterMode opened for the same mode, so the panel must
		// already exist; mode 8 uses the static shopPanel.
		switch (GameMain.mode) {
			case 2:
				endPanel.clickBack();
				break;
			case 4:
				menuPanel.slideOut();
				Gdx.app.log("U", "MODE_RANK ------------- back");
				break;
			case 6:
				selectPanel.slideOut();
				break;
			case 7:
				enemyPanel.slideOut();
				break;
			case 8:
				shopPanel.exit();
				break;
			// Modes 11 and 20 share the fade; only mode 20 first hides the scroller, drops its
			// input stage and frees the small font.
			case 11:
			case 20:
				if (GameMain.mode == 20) {
					releaseScreen();
				}

				Fade.startFade(1, 1);
				break;
			default:
				break;
		}

	}

	// 选取要提交到排行榜的分数
	private int pickScore() {
		// The first call returns the best record and sets bestScorePicked, the second returns it
		// again and sets pendingAds, and every later call returns the current points; both flags
		// are static on GamePlay, so the sequence spans calls from any scene.
		int score;
		if (!GamePlay.bestScorePicked) {
			GamePlay.bestScorePicked = true;
			score = GameMain.getBestRecord();
		} else if (!GamePlay.pendingAds) {
			GamePlay.pendingAds = true;
			score = GameMain.getBestRecord();
		} else {
			score = GameMain.getPoints();
		}

		return score;
	}

	// 根据下一模式执行清理工作
	public void leaveMode() {
		// Switches on the mode being entered next, not the current one, so the same exit can clean
		// up differently by destination.
		switch (GameMain.nextMode) {
			case 2:
				// The end panel is released only when a level actually ended, matching enterMode,
				// which only initialises it in that case.
				if (GameMain.levelEnded) {
					endPanel.release();
				}
				break;
			case 11:
				// Requires initIntro to have built introPanel earlier.
				introPanel.detachInput();
				break;
			case 20:
				releaseScreen();
				Gdx.app.error("U", "leaveSelectLevel..................");
				break;
			default:
				break;
		}

	}

	// 根据当前模式初始化界面和数据
	public void enterMode() {
		// Called once when a mode starts; each case loads images it needs, resets game state and
		// sets up the mode's panel or widgets.
		switch (GameMain.mode) {
			case 2:
				game.resetGame();
				game.setHudVisible(true);
				// The end image sheet is loaded only the first time and kept in Resources
				// afterwards.
				if (Resources.image16 == null) {
					Resources.image16 = BinFile.load("end");
				}

				if (endPanel == null) {
					endPanel = new EndActor(game);
				}

				endPanel.setButtonsEnabled(true);
				// Result reporting runs only for a finished level: panel reset, save, share text,
				// leaderboard submission and coin bonus.
				if (GameMain.levelEnded) {
					endPanel.init();
					EndActor.showPanel = false;
					game.saveData();
					// Mode 0 picks the share text at random between naming the selected enemy and
					// a fixed line when the level is over, otherwise it reports beatCount minus
					// beatMiss.
					if (GameMain.getMode() == 0) {
						if (game.isLevelOver) {
							if (Tools.NextInt(0, 1) == 0) {
								GamePlay.shareText = GamePlay.getFormatted("Share_1", game.enemies[selectLevel].getName());
							} else {
								GamePlay.shareText = GamePlay.getText("Share_5");
							}
						} else {
							GamePlay.shareText = GamePlay.getFormatted("Share_2", GameMain.beatCount - GameMain.beatMiss);
						}

						GCanvas.iap.submitStar(game.getTotalPoints());
						game.logEnemyStats();
					} else {
						// In other modes a positive stage type picks between the stage text and a
						// coin text when coins were collected, and falls back to the beat count
						// when the stage type is not positive.
						if (GameMain.getStageType() > 0) {
							if (GameMain.coinCount > 0) {
								if (Tools.NextInt(0, 1) == 0) {
									GamePlay.shareText = GamePlay.getFormatted("Share_3", GameMain.getStageType());
								} else {
									GamePlay.shareText = GamePlay.getFormatted("Share_4", GameMain.coinCount);
								}
							} else {
								GamePlay.shareText = GamePlay.getFormatted("Share_3", GameMain.getStageType());
							}
						} else {
							GamePlay.shareText = GamePlay.getFormatted("Share_2", GameMain.beatCount - GameMain.beatMiss);
						}

						game.logRoundResult();
						// Submission bounds: a score of 10,000,000 or more is never sent; one
						// above 5,000,000 is sent only when isScoreValid is true, so 6,000,000
						// with an invalid flag is only logged.
						int score = this.pickScore();
						Gdx.app.error("U", "changeMode to End : sub : " + score);
						if (score < 10000000) {
							if (!GameMain.isScoreValid() && score > 5000000) {
								Gdx.app.error("U", "oh no.");
							} else {
								GCanvas.iap.submitScore(score);   // 提交分数到排行榜
							}

							Gdx.app.error("U", "sss");
						}
					}

					// Reports the coins earned in this round, only when there are any.
					if (game.coins > 0) {
						GCanvas.iap.umBonus(game.coins, 1);
					}
				}

				// When the next mode is 27, the panel is prepared but neither animated nor placed
				// on the stage.
				if (GameMain.nextMode != 27) {
					GCanvas.stage.clear();
					endPanel.clearActions();
					// Starts at the bottom center and bounces up over 1.5 s to y 774, or 734 when
					// a banner takes space.
					endPanel.setPosition(480.0F / 2, 0.0F * 1);
					endPanel.setOrigin(200.0F * 1, 300.0F * 1);
					endPanel.addAction(Actions.sequence(Actions.moveTo(480.0F / 2, 774 - (GameMain.getBannerHeight() > 0 ? 40 : 0), 1.5F, Interpolation.bounceOut), new Action() {
						// Runs once after the move ends; returning true lets the sequence finish
						// so the callback does not repeat.
						public boolean act(float delta) {
							endPanel.activate();
							// The infinity unlock notice shows once, guarded by coverFlag.
							// unlockShown likewise limits the other branch to once per level (startLevel clears it).
							if (GameMain.getMode() == 0 && selectLevel >= 1 && !GamePlay.coverFlag && game.isLevelOver) {
								Info.setCustom_1Info(23 * 1, GamePlay.getText("Infinity_Unlock"));
								GamePlay.coverFlag = true;
							} else if (!unlockShown && Tutorial.completed[27]) {
								unlockShown = true;
								if (game.isLevelOver) {
									if (selectLevel % 3 == 2) {
										int faceLimit = game.faceLimit;
									}
								} else {
									int failCount = game.failCount;
								}
							}

							return true;
						}
					}));
					GCanvas.stage.addActor(endPanel);
					AudioManager.playSound(10 * 1);
				}
				break;
			case 4:
				this.showMenu(false);
				AudioManager.playSound(10 * 1);
				break;
			case 6:
				this.showSelect(false);
				AudioManager.playSound(10 * 1);
				break;
			case 7:
				this.showEnemy(false);
				AudioManager.playSound(10 * 1);
				break;
			case 8:
				// Entering the shop sets premiumFlag and hides the HUD.
				GamePlay.premiumFlag = true;
				game.setHudVisible(false);
				GCanvas.stage.clear();
				if (shopPanel == null) {
					shopPanel = new ShopActor(game);
				}

				shopPanel.initialize();
				shopPanel.clearActions();
				// Bounces from y 0 to y 784 over 1.5 s; unlock() and the tutorial banner for steps
				// 20 or 23 wait for the move to finish.
				shopPanel.setPosition(240.0F, 0.0F);
				shopPanel.setOrigin(200.0F * 1, 300.0F * 1);
				shopPanel.addAction(Actions.sequence(Actions.moveTo(480.0F / 2, 392.0F * 2, 1.5F, Interpolation.bounceOut), new Action() {
					public boolean act(float delta) {
						shopPanel.unlock();
						if (Tutorial.currentId == 20) {
							GameMain.showBanner(403 * 1, 553 * 1);
							Tutorial.stepIndex = 0;    // 重置教程步骤索引
						} else if (Tutorial.currentId == 23) {
							GameMain.showBanner(403 * 1, 274 * 1);
							Tutorial.stepIndex = 0;
						}

						return true;
					}
				}));
				GCanvas.stage.addActor(shopPanel);
				// Tutorial checks come first: step 20 opens tab 1 and step 23 opens tab 2 with the
				// list active; without a tutorial, mode 1 returning to 11 opens tab 2 unless
				// paused (then tab 0), mode 0 opens tab 1 unless paused (then tab 0), and any
				// other case keeps the tab the panel already had.
				if (GameMain.getMode() == 0 && game.isSkillUnlocked(0) && !game.isSkillMaxed(0) && !Tutorial.completed[20]) {
					Tutorial.setStep(20 * 1);
					shopPanel.setTab(1 * 1);
					shopPanel.refresh();                      // 刷新商店数据
					shopPanel.setListActive(true);
				} else if (GameMain.getMode() == 1 && !Tutorial.completed[23] && GameMain.canAffordUpgrade()) {
					Tutorial.setStep(23 * 1);
					shopPanel.setTab(2 * 1);
					shopPanel.refresh();
					shopPanel.setListActive(true);
				} else if (GameMain.getMode() == 1 && GameMain.nextMode == 11) {
					shopPanel.setTab(!GameMain.isPaused ? 2 * 1 : 0 * 1);
					shopPanel.refresh();
				} else if (GameMain.getMode() == 0) {
					shopPanel.setTab(!GameMain.isPaused ? 1 * 1 : 0 * 1);
					shopPanel.refresh();
				}

				AudioManager.playSound(10 * 1);
				break;
			case 11:
				game.setHudVisible(true);
				this.initIntro();
				game.setButtonsEnabled(false);
				game.resetGame();
				// Once the player can pay the first face price, tutorial step 13 starts.
				if (GameMain.getCoins() >= GameConstants.facePrices[0]) {
					Tutorial.setStep(13 * 1);
				}

				// Unless launched from the menu or heading on to mode 8, 14 or 12, a completed
				// tutorial 15 queues tutorial step 8.
				if (!GamePlay.launchedFromMenu && GameMain.nextMode != 8 * 1 && GameMain.nextMode != 14 * 1 && GameMain.nextMode != 12 * 1) {
					if (Tutorial.completed[15]) {
						GameMain.totalTeeth = 11 * 1;
						GameMain.isPaused = false;
						GameMain.setPendingTutorialStep(8 * 1);
					}
				}
				break;
			case 20: // 关卡选择
				// The banner ad is hidden for the whole level-select screen.
				GCanvas.iap.hideBannerAds();
				game.setHudVisible(true);
				game.resetGame();

				if (Resources.image18 == null) {
					Resources.image18 = BinFile.load("allrole");
				}

				if (Resources.image15 == null) {
					Resources.image15 = BinFile.load("start");
				}

				// Must run before scrollToLevel, which uses the scroller and input stage built
				// here.
				this.initLevelSelect();
				// Restores the previous level and difficulty from the game; hasBonus chooses an
				// animated scroll over a jump.
				this.scrollToLevel(game.skillTarget, game.rank, game.hasBonus);
				Gdx.app.error("U", "gm.uSelectLevel = " + game.skillTarget);
				Gdx.app.error("U", "gm.uSelectDiff = " + game.rank);
				// Coming back from the shop with fromShop set shows the upgrade hint for the last
				// chosen skill.
				if (GameMain.nextMode == 8 * 1 && GamePlay.fromShop) {
					this.showSkillUp(skillIndex);
				}

				if (GameMain.nextMode != 8 * 1 && game.isSkillUnlocked(0)) {
					GameMain.totalTeeth = 20 * 1;
					GameMain.isPaused = false;
					GameMain.setPendingTutorialStep(8 * 1);
				}
				break;
			default:
				break;
		}

	}


	// 主绘制方法，根据当前模式调用相应的子绘制方法
	public void draw(NumberRenderer renderer) {
		// Called every frame; modes 2, 7, 8 and 4 or 6 act and draw GCanvas.stage here, while
		// modes 11 and 20 draw their own widgets.
		switch (GameMain.mode) {
			case 2:
				game.drawStage(renderer);
				game.drawBottomBar(renderer);
				this.refreshStage(renderer);
				game.drawHud(renderer);
				break;
			case 4:
				this.drawSelect(renderer);
				break;
			case 6:
				this.drawPlain(renderer);
				break;
			case 7:
				game.drawStage(renderer);
				game.drawBottomBar(renderer);
				GCanvas.stage.act();
				GCanvas.stage.draw();
				game.drawHud(renderer);
				break;
			case 8:
				game.drawBackground(renderer);
				game.drawBottomBar(renderer);
				GCanvas.stage.act();
				GCanvas.stage.draw();
				// Tutorial frames are drawn only while the banner is visible and busy; the banner
				// itself is drawn whenever any tutorial is current.
				if (Tutorial.currentId > 0) {
					if (GameMain.isBannerVisible() && GameMain.isBannerBusy()) {
						switch (Tutorial.currentId) {
							case 20:
								if (Tutorial.stepIndex == 0) {
									GamePlay.drawFramedPanel(320 * 1, 500 * 1, 118 * 1, 86 * 1, 0, 80 * 1);
									renderer.drawImage(Resources.image4.getImage(29), 235.0F, 679.0F, 3);
								} else if (Tutorial.stepIndex == 2) {
									GamePlay.drawFramedPanel(52 * 1, 482 * 1, 106 * 1, 104 * 1, 0, 80 * 1);
									renderer.drawImage(Resources.image4.getImage(27), 285.0F, 677.0F, 3);
								}
								break;
							case 23:
								if (Tutorial.stepIndex == 0) {
									GamePlay.drawFramedPanel(320 * 1, 212 * 1, 120 * 1, 112 * 1, 0, 80 * 1);
									renderer.drawImage(Resources.image4.getImage(28), 235.0F, 261.0F, 3);
								}
								break;
							default:
								break;
						}
					}

					GameMain.drawBanner(renderer);
				}

				game.drawHud(renderer);
				break;
			case 11:
				game.drawBackground(renderer);
				game.drawHud(renderer);
				this.drawIntro(renderer);
				break;
			case 20:
				game.drawBackground(renderer);
				game.drawHud(renderer);
				this.drawLevelSelect(renderer);
				break;
			default:
				break;
		}

	}

	// 刷新并绘制舞台
	public void refreshStage(NumberRenderer renderer) {
		// Draws before acting, so each frame shows the panel as it stood before this frame's
		// actions advance it.
		GCanvas.stage.draw();
		GCanvas.stage.act();
	}

	// 显示排行榜面板（ScoresActor）
	public void showMenu(boolean isOver) {
		// Clearing the stage first leaves the rank panel as its only actor.
		GCanvas.stage.clear();
		if (menuPanel == null) {                                            // 如果面板未创建，则新建
			menuPanel = new ScoresActor(game);
		}

		// The panel is reset with the game-over flag and the current coin limit before its entry
		// animation starts.
		menuPanel.start(isOver, GameMain.coinLimit);
		menuPanel.clearActions();                                            // 清除旧动画
		menuPanel.setPosition(480.0F / 2, 0.0F * 1);                    // 设置初始位置
		menuPanel.setOrigin(200.0F * 1, 300.0F * 1);
		// Bounces up to y 774 over 1.5 s; show() is called only once it arrives.
		menuPanel.addAction(Actions.sequence(Actions.moveTo(480.0F / 2, 387.0F * 2, 1.5F, Interpolation.bounceOut), new Action() { // 上升动画
			public boolean act(float delta) {
				menuPanel.show();
				return true;                                                // 动作完成
			}
		}));
		GCanvas.stage.addActor(menuPanel);
	}

	// 绘制排行榜界面
	private void drawSelect(NumberRenderer renderer) {
		game.drawStage(renderer);
		game.drawBottomBar(renderer);
		GCanvas.stage.act();
		GCanvas.stage.draw();
		game.drawHud(renderer);
	}

	// 显示TeamPanel面板
	public void showEnemy(boolean isOver) {
		GCanvas.stage.clear();
		// A new panel is built on every call, so whatever state the previous TeamPanel held is
		// dropped.
		enemyPanel = new TeamPanel(game, 30 * 1);
		enemyPanel.clearActions();
		enemyPanel.setPosition(480.0F / 2, 0.0F * 1);
		enemyPanel.setOrigin(200.0F * 1, 300.0F * 1);
		// Slides to x 250, y 804 and then calls requestClose on arrival.
		enemyPanel.addAction(Actions.sequence(Actions.moveTo(250.0F * 1, 402.0F * 2, 1.5F, Interpolation.bounceOut), new Action() {
			public boolean act(float delta) {
				enemyPanel.requestClose();
				return true;
			}
		}));
		GCanvas.stage.addActor(enemyPanel);
		// The enemy image sheet is loaded only the first time.
		if (Resources.image13 == null) {
			Resources.image13 = BinFile.load("enemy");
		}

	}

	// 显示HelpPanel面板
	public void showSelect(boolean isOver) {
		GCanvas.stage.clear();
		if (selectPanel == null) {
			selectPanel = new HelpPanel(game);
		}

		// Reset with the game-over flag before sliding in; finish() is called once the 1.5 s move
		// ends.
		selectPanel.start(isOver);
		selectPanel.clearActions();
		selectPanel.setPosition(480.0F / 2, 0.0F * 1);
		selectPanel.setOrigin(200.0F * 1, 300.0F * 1);
		selectPanel.addAction(Actions.sequence(Actions.moveTo(480.0F / 2, 387.0F * 2, 1.5F, Interpolation.bounceOut), new Action() {
			public boolean act(float delta) {
				selectPanel.finish();
				return true;
			}
		}));
		GCanvas.stage.addActor(selectPanel);
	}

	// 初始化开始界面动画和按钮
	private void initIntro() {
		// The shake actor is kept across visits; resetting X before adding the loop keeps its
		// motion between 0 and 7.
		if (shakeActor == null) {
			shakeActor = new Actor();
		}

		shakeActor.setX(0.0F);                                                        // 重置X坐标
		shakeActor.clearActions();
		// Moves +7 over 0.5 s then back, a one-second cycle; drawIntro subtracts this X from the
		// left arrow and adds it to the right one so the arrows sway apart.
		shakeActor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(7.0F * 1, 0.0F, 0.5F), Actions.moveBy(-7.0F * 1, 0.0F, 0.5F))));
		introPanel = new ShopPanel(this);
		if (Resources.image15 == null) {
			Resources.image15 = BinFile.load("start");
		}

		// With baseY 147 the start button is centred at x 240, y 727, its hit box derived from the
		// image size.
		baseY = 147 * 1;                                                         // 设置基准Y坐标
		int startY = this.baseY + 580 * 1;                                    // 计算开始按钮的Y坐标
		Image imgS = Resources.image15.getImage(38 * 1);                        // 获取开始按钮图像
		startButton = new Button(904 * 1, imgS, 240 * 1, startY, 240 * 1 - imgS.getWidth() / 2, startY - imgS.getHeight() / 2, imgS.getWidth(), imgS.getHeight(), game.game);
		// These buttons get ids 905 to 910 and zero position; only the start button has an image
		// and size here.
		leftButton = new Button(905 * 1, 0 * 1, 0 * 1, game.game, null);
		rightButton = new Button(906 * 1, 0 * 1, 0 * 1, game.game, null);
		backButton = new Button(907 * 1, 0 * 1, 0 * 1, game.game, null);
		nextButton = new Button(908 * 1, 0 * 1, 0 * 1, game.game, null);
		shareButton = new Button(909 * 1, 0 * 1, 0 * 1, game.game, null);
		rankButton = new Button(910 * 1, 0 * 1, 0 * 1, game.game, null);
		game.loadFaceImages();
	}

	// 绘制HelpPanel所在的界面
	private void drawPlain(NumberRenderer renderer) {
		game.drawStage(renderer);
		game.drawBottomBar(renderer);
		GCanvas.stage.act();
		GCanvas.stage.draw();
		game.drawHud(renderer);
	}

	// 绘制开始界面：滚动面板、槽位和开始按钮
	private void drawIntro(NumberRenderer renderer) {
		// Two framed panels are drawn: the first at baseY, the second 280 pixels lower, with the
		// slot row inside it.
		int y = this.baseY;
		Resources.image3.getImage(89 * 1);
		renderer.drawImage(Resources.image3.currentImage, 240.0F, (float) y, 17);
		Resources.image4.getImage(26 * 1);
		renderer.drawImage(Resources.image4.currentImage, 240.0F, (float) (y - 30 * 1), 17);
		Image imgArrow = Resources.image15.getImage(0 * 1);
		// Scroll position is treated as a 0 to 1 range: the left arrow shows above 0 and the right
		// arrow below 1, so at either end only one arrow appears.
		if (introPanel.getScrollPosition() > 0.0F) {
			renderer.drawImage(imgArrow, 65.0F * 1 - shakeActor.getX(), (float) (y + 110 * 1), 10);
		}

		if (introPanel.getScrollPosition() < 1.0F) {
			renderer.drawImage(imgArrow, 407.0F * 1 + shakeActor.getX(), (float) (y + 110 * 1), 6 * 1, 2 * 1);
		}

		introPanel.release();
		// Advanced with the frame time, since shakeActor sits on no stage.
		shakeActor.act(Gdx.graphics.getDeltaTime());
		y += 280 * 1;
		Resources.image3.getImage(89 * 1);
		renderer.drawImage(Resources.image3.currentImage, 240.0F, (float) y, 17);
		Resources.image4.getImage(25 * 1);
		renderer.drawImage(Resources.image4.currentImage, 240.0F, (float) (y - 30 * 1), 17);

		// Slots sit at x 120, 230 and 340; key ids 272 to 274 get a 100 by 120 box starting 50
		// left and 70 above each slot, registered only when no tutorial is running.
		for (int i = 0; i < this.unlocked.length; ++i) {
			this.drawSlot(i * 1, 120 * 1 + i * 110 * 1, y + 110 * 1, this.selectedIndex == i * 1);
			if (Tutorial.currentId < 0) {
				Key.AddBtnAndRemoveOld(i * 1 + 272 * 1, i * 110 + 120 * 1 - 50 * 1, y + 110 * 1 - 70 * 1, 100 * 1, 120 * 1);
			}
		}

		Resources.image4.getImage(24 * 1);
		y += 110;
		GCanvas.g.drawImage(Resources.image4.currentImage, 230.0F, (float) (y + 70 * 1), 3);
		// A release on ids 272 to 274 maps back to slot 0 to 2; a locked slot keeps the current
		// selection and shows the unlock tip instead.
		if (!Info.isShown() && Key.iKeyUp >= 272 && Key.iKeyUp < 275) {
			int slot = Key.iKeyUp - 272;
			if (this.unlocked[slot]) {
				this.selectedIndex = slot;
			} else {
				Info.setInfo(GamePlay.getText("Unlock_Tip"), -1);
			}
		}

		this.startButton.draw(renderer);
	}

	// 解锁指定槽位
	public void unlock(int diff) {
		// diff must be 0 to 2, the size of unlocked.
		this.unlocked[diff * 1] = true;
	}

	// 绘制单个槽位
	private void drawSlot(int diff, int x, int y, boolean selected) {
		// Draws the frame, then image 45 for a locked slot or 41 plus diff for an open one; open
		// slots also get image 47 and, when selected, image 34 above it.
		Resources.image15.getImage(35 * 1);
		GCanvas.g.drawImage(Resources.image15.currentImage, x, y, 3);
		Resources.image15.getImage(!this.unlocked[diff * 1] ? 45 * 1 : 41 * 1 + diff * 1);
		GCanvas.g.drawImage(Resources.image15.currentImage, x, y, 3);
		if (this.unlocked[diff * 1]) {
			Resources.image15.getImage(47 * 1);
			GCanvas.g.drawImage(Resources.image15.currentImage, x + 42 * 1, y - 50 * 1, 3);
			if (selected) {
				Resources.image15.getImage(34 * 1);
				GCanvas.g.drawImage(Resources.image15.currentImage, x + 50 * 1, y - 55 * 1, 3);
			}
		}

	}

	// 计算已通过的数量
	public int countCleared() {
		int sum = 0;

		for (int i = 0; i < this.cleared.length; ++i) {
			if (this.cleared[i * 1]) {
				++sum;
			}
		}

		return sum;
	}

	// Turns face entry `face` on or off for enableFaces, by the rule of the face strip in
	// ShopPanel: entry 0 always toggles, others only once they hold a picture (state 3), and the
	// last face that is on stays on.
	public void selectFace(int face) {
		// Example: with cleared {true,false,...} and levelState[2] == 3, selectFace(2) turns entry
		// 2 on; selectFace(0) then would turn entry 0 off, but selectFace(0) before that does
		// nothing because it is the only entry on.
		if ((face == 0 || this.levelState[face] == 3) && (!this.cleared[face] || this.countCleared() != 1)) {
			this.cleared[face] = !this.cleared[face];
		}
	}

	// 检查索引1到diff-1之间是否没有状态为1的关卡
	public boolean isChainOpen(int diff) {
		// Example: diff 3 checks entries 1 and 2 and fails if either is 1; diff 0 or 1 checks
		// nothing and returns true.
		boolean allOpen = true;
		if (diff * 1 > 1) {
			for (int j = 1; j < diff * 1; ++j) {
				if (this.levelState[j * 1] == 1) {
					return false;
				}
			}
		}

		return allOpen;
	}

	// 检查除第0项外是否没有状态为1的关卡
	public boolean isSoldOut() {
		// Entry 0 is never checked, so the result depends only on entries 1 to 4.
		boolean result = true;

		for (int diff = 1; diff < this.levelState.length; ++diff) {
			if (this.levelState[diff * 1] == 1) {
				result = false;
				break;
			}
		}

		return result;
	}

	// 保存关卡进度到SaveData
	public void saveProgress() {
		// Each array is stored under its own group id with the index as the sub-key; loadProgress
		// reads the same ids, so any change must be made in both.
		int i;
		for (i = 0; i < this.cleared.length; ++i) {
			SaveData.setInt(this.cleared[i * 1] ? 1 : 0, 721, i);
		}

		for (i = 0; i < this.levelState.length; ++i) {
			SaveData.setInt(this.levelState[i], 641, i);
		}

		for (i = 0; i < this.unlocked.length; ++i) {
			SaveData.setInt(this.unlocked[i * 1] ? 1 : 0, 817 * 1, i);
		}

		SaveData.setInt(this.selectedIndex, 801 * 1, 0 * 1);
	}

	// 从SaveData加载关卡进度
	public void loadProgress() {
		int i;
		for (i = 0; i < this.cleared.length; ++i) {
			this.cleared[i * 1] = SaveData.getInt(721 * 1, i) == 1;
		}

		for (i = 0; i < this.levelState.length; ++i) {
			// Entry 0 of levelState is not read back but forced to 0, as the constructor sets it.
			if (i * 1 == 0) {
				this.levelState[0] = 0;
			} else {
				this.levelState[i] = SaveData.getInt(641 * 1, i);
			}
		}

		for (i = 0; i < this.unlocked.length; ++i) {
			// Slot 0 is always reopened regardless of what was saved.
			if (i * 1 == 0) {
				this.unlocked[0] = true;
			} else {
				this.unlocked[i] = SaveData.getInt(817 * 1, i) == 1;
			}
		}

		// Read back from the same key saveProgress writes.
		this.selectedIndex = SaveData.getInt(801 * 1, 0 * 1);
	}

	// 释放屏幕资源（隐藏滚动控件，移除输入stage，释放字体）
	private void releaseScreen() {
		// The scroller is only hidden, not destroyed, so createScroller reuses it on the next
		// visit.
		if (this.scroller != null) {
			this.scroller.setVisible(false);
		}

		if (this.inputStage != null) {
			GCanvas.removeInputProcessor(this.inputStage);
		}

		if (GamePlay.fontTiny != null) {
			// Disposed and set to null so initLevelSelect builds a fresh font; drawLevelSelect
			// skips the enemy name while it is null.
			GamePlay.fontTiny.dispose();
			GamePlay.fontTiny = null;
		}

	}

	// 初始化关卡选择界面
	private void initLevelSelect() {
		int i;
		Gdx.app.error("U", "iSelectLevel = " + this.selectLevel);
		Gdx.app.error("U", "iSelectDiff = " + this.selectDiff);
		// Built on first entry and after each releaseScreen.
		if (GamePlay.fontTiny == null) {
			GamePlay.fontTiny = new FontMeter("ename");
		}

		// Every enemy is put back to state 0 with stunned, attacking and defending cleared before
		// the figures are shown.
		for (i = 0; i * 1 < game.enemies.length; ++i) {
			game.enemies[i].setState(0);
			game.enemies[i].setStunned(false);
			game.enemies[i].setAttacking(false);
			game.enemies[i].setDefending(false);
		}

		GameMain.setMode(0);
		game.resetStates();
		this.initHeaders();
		Image imgS = Resources.image15.getImage(9 * 1);
		// Start button id 919 centred at x 240, y 764, sized from image 9.
		this.startButton = new Button(919 * 1, imgS, 240 * 1, 764 * 1, 240 * 1 - imgS.getWidth() / 2, 764 * 1 - imgS.getHeight() / 2, imgS.getWidth(), imgS.getHeight(), game.game);
		this.startButton.setAnimation(this.tint);                        // 为开始按钮添加动画
		int x = 40 * 1;
		Image imgSel = Resources.image15.getImage(10 * 1);

		// Six buttons 80 apart at x 40, 120 to 440, centred on y 220 with ids 911 to 916.
		for (i = 0; i < 6 * 1; ++i) {
			this.levelButtons[i * 1] = new Button((911 * 1) + i, imgSel, x, btnY + 40 * 1, x - imgSel.getWidth() / 2, btnY + 40 * 1 - imgSel.getHeight() / 2, imgSel.getWidth(), imgSel.getHeight(), game.game);
			x += 80 * 1;
		}

		this.swayActor = new Actor();
		// Moves by (5,5) and back every 0.4 s; drawLevelSelect adds these offsets to arrows and
		// badges.
		this.swayActor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(5.0F * 1, 5.0F * 1, 0.2F), Actions.moveBy(-5.0F * 1, -5.0F * 1, 0.2F))));
		this.attachInput();                                                // 附加输入（水平滚动）
	}

	// 将输入stage绑定到GCanvas并显示
	private void attachInput() {
		// The stage is built once and added again as an input processor on each entry, after
		// releaseScreen removed it.
		if (this.inputStage == null) {
			this.inputStage = GCanvas.createStage();
		}

		this.createScroller();
		this.scroller.setVisible(true);
		GCanvas.addInputProcessor(this.inputStage);
	}

	// 创建ScrollWidget控件用于关卡列表滚动
	private void createScroller() {
		// Built only once; later calls keep the existing widget and its scroll position.
		if (this.scroller == null) {
			this.scrollListener = this;
			this.scroller = ScrollWidget.create(0 * 1, this.scrollTop, this.screenWidth, this.screenHeight, this.inputStage, this.scrollListener);
			this.scroller.setContentSize(this.scrollMax, this.screenHeight);
			// Horizontal scrolling only, with no overscroll on either axis, so scroll X stays
			// within the content width.
			this.scroller.setScrollingDisabled(false, true);
			this.scroller.setOverscroll(false, false);
			this.scroller.setVerticalBarSize(30 * 1, 200 * 1);
			this.scroller.setVerticalKnobSize(30 * 1, 50 * 1);
		}
	}

	// 初始化头部Actor和位置
	public void initHeaders() {
		// Fresh actors drop any running header actions; clearing both flags lets the next slide
		// start.
		this.headerLeft = new Actor();
		this.headerLeft.setPosition(10.0F, 739.0F);
		this.headerLeft.setScale(0.5F);
		this.headerRight = new Actor();
		this.headerRight.setPosition(470.0F, 739.0F);
		this.headerRight.setScale(0.5F);
		this.headerCenter = new Actor();
		this.headerCenter.setPosition(240.0F, 699.0F);
		this.headerCenter.setScale(1.0F);
		this.headerExtra = new Actor();
		this.animatingNext = false;
		this.animatingPrev = false;
	}

	// 判断总点数是否满足该关卡该难度的需求
	private boolean canBuy(int level, int diff) {
		// faceSlots holds 30 entries per difficulty, indexed diff * 30 + level; e.g. level 4 at
		// difficulty 2 reads entry 64.
		return game.getTotalPoints() >= game.faceSlots[diff * 30 * 1 + level].getRank();
	}

	// 获取指定难度的星级
	private int getStars(int level, int diff) {
		return game.enemies[level].getSlot(diff);
	}

	// 显示技能升级提示信息
	public void showSkillUp(int skillIndex) {
		this.skillIndex = skillIndex;
		String hint = "";
		// Skill id is skillIndex * 10 + current level, and the hint compares that entry's points
		// with the next one; e.g. skill 2 at level 3 compares faceTools[23] and faceTools[24].
		int skillId = skillIndex * 10 + game.getSkillLevel(skillIndex);
		boolean bonus = game.faceTools[skillId * 1].meetsRequirements();
		int oldVal = game.faceTools[skillId * 1].getPoints();
		int newVal = game.faceTools[(skillId + 1) * 1].getPoints();
		// Skill indices 0 to 5 map to texts Skill_1_UP to Skill_6_UP; any other index leaves the
		// hint empty.
		switch (skillIndex * 1) {
			case 0:
				hint = GamePlay.getFormatted("Skill_1_UP", oldVal, newVal);
				break;
			case 1 * 1:
				hint = GamePlay.getFormatted("Skill_2_UP", oldVal, newVal);
				break;
			case 2 * 1:
				hint = GamePlay.getFormatted("Skill_3_UP", oldVal, newVal);
				break;
			case 3 * 1:
				hint = GamePlay.getFormatted("Skill_4_UP", oldVal, newVal);
				break;
			case 4 * 1:
				hint = GamePlay.getFormatted("Skill_5_UP", oldVal, newVal);
				break;
			case 5 * 1:
				hint = GamePlay.getFormatted("Skill_6_UP", oldVal, newVal);
				break;
			default:
				break;
		}

		Info.setSkillUp(skillIndex * 1, bonus, hint);
	}

	// 滚动到指定关卡和难度
	public void scrollToLevel(int index, int diff, boolean animate) {
		this.selectLevel = index;
		this.selectDiff = diff;
		int targetX;
		// Without animation the scroller jumps at once, and inputStage.draw() runs only when a jump
		// is needed. Both scroller and inputStage must already exist, created by initLevelSelect.
		if (!animate) {
			// Example: level 3 gives target X 690.
			targetX = index * this.levelSpacing;
			if (this.scroller.getScrollX() != targetX) {
				this.inputStage.draw();
				this.scroller.setScrollX((float) targetX);
				this.scroller.updateVisualScroll();
			}
		} else {
			this.scrolling = true;
			this.slideActor = new Actor();
			this.slideActor.setPosition(this.scroller.getScrollX(), this.scroller.getScrollY());
			// 0.4 s plus 0.2 s per level of distance; scrolling from X 0 to level 3 (690) takes
			// 0.4 + 0.2 * 3 = 1.0 s.
			float duration = 0.4F + 0.2F * Math.abs(this.scroller.getScrollX() - index * this.levelSpacing) / (float) this.levelSpacing;
			// The actor is never drawn or staged; updateScroll acts it and copies its X into the
			// scroller, and the final Action clears scrolling when it lands.
			this.slideActor.addAction(Actions.sequence(Actions.moveTo(index * this.levelSpacing, this.scroller.getScrollY(), duration), new Action() {
				public boolean act(float delta) {
					scrolling = false;
					return true;
				}
			}));
		}
	}

	// 更新滚动状态，并对齐到最近的关卡
	private void updateScroll() {
		// While the user pans or flings, any running slide is cancelled by clearing scrolling, and
		// no snapping or selection update happens.
		if (!this.scroller.isPanning() && !this.scroller.isFlinging()) {
			if (this.scrolling) {
				this.slideActor.act(Gdx.graphics.getDeltaTime());
				this.scroller.setScrollX(this.slideActor.getX());
				this.scroller.updateVisualScroll();
			} else {
				this.snapToLevel();
			}

			// Integer division floors the scroll position: X 500 gives level 2; when the level
			// changes, its difficulty is reset to the enemy's stored extra slot.
			int nearestLevel = (int) this.scroller.getScrollX() / this.levelSpacing;
			if (this.selectLevel != nearestLevel * 1) {
				this.selectLevel = nearestLevel * 1;
				this.selectDiff = game.enemies[this.selectLevel].getExtraSlot();
			}
		} else {
			this.scrolling = false;
		}

	}

	// 对齐到最近的关卡位置（由updateScroll调用）
	private void snapToLevel() {
		if (!this.scroller.isFlinging() && !this.scroller.isPanning()) {
			// Example: X 500 gives nearest 2 with remainder 40, under half of 230, so it slides
			// back to level 2; X 600 has remainder 140 and slides on to level 3.
			if (this.scroller.getScrollX() % 230.0F != 0.0F) {
				int nearest = (int) this.scroller.getScrollX() / this.levelSpacing;
				if (this.scroller.getScrollX() - nearest * this.levelSpacing < 115.0F) {
					this.scrollToLevel(nearest, game.enemies[nearest].getExtraSlot(), true);
				} else {
					this.scrollToLevel(nearest * 1 + 1, game.enemies[nearest * 1 + 1].getExtraSlot(), true);
				}
			}
		}

	}

	// 绘制关卡编号和难度编号
	private void drawLevelNumber(NumberRenderer renderer, int level, int diff, int x, int y) {
		Resources.image15.getImage(29 * 1);
		// The digit strip holds ten equal-width digits; e.g. level index 11 prints "12", two
		// digits wide, and the whole label is that width plus 24 for the separator plus one digit,
		// centred on x.
		int digitW = Resources.image15.currentImage.Width / 10;    // 每个数字的宽度
		int levelW = ("" + (level * 1 + 1)).length() * digitW;      // 第一个数字占用宽度
		int totalW = levelW + 24 * 1 + digitW;                        // 整体宽度
		renderer.drawNumber(null, 1.0F, Resources.image15.currentImage, level * 1 + 1, x - totalW / 2, y, 6 * 1, false, 5 * 2, -2);
		Resources.image15.getImage(65 * 1);                // 绘制分隔符
		renderer.drawImage(Resources.image15.currentImage, x - totalW / 2 + levelW, (float) y, 6);
		Resources.image15.getImage(29 * 1);               // 绘制难度数字
		renderer.drawNumber(null, 1.0F, Resources.image15.currentImage, diff * 1 + 1, x - totalW / 2 + levelW + 24 * 1, y, 6 * 1, false, 5 * 2, 0);
	}

	// 绘制完整的关卡选择界面
	public void drawLevelSelect(NumberRenderer renderer) {
		int totalLevels = game.enemies.length;
		// The input stage holds the scroller whose renderer is this object, so figures and scroll
		// updates happen before the overlay below is drawn.
		this.inputStage.draw();
		this.inputStage.act();
		// Stable means no animated slide, no user motion and the scroll resting exactly on a
		// level; overlays, the start button and side taps only appear then.
		boolean stable = !this.scrolling && !this.scroller.isFlinging() && !this.scroller.isPanning() && this.scroller.getScrollX() % 230.0F == 0.0F;
		this.swayActor.act(Gdx.graphics.getDeltaTime());
		if (game.hasEarlierReady(this.selectLevel)) {
			Resources.image15.getImage(26 * 1);
			renderer.drawImage(Resources.image15.currentImage, this.swayActor.getX(), (float) (panelY + 23 * 1), 6);
		}

		if (game.hasLaterReady(this.selectLevel)) {
			Resources.image15.getImage(27 * 1);
			renderer.drawImage(Resources.image15.currentImage, 480.0F * 1 - this.swayActor.getX(), (float) (panelY + 23 * 1), 10);
		}

		// A result of 1 draws the arrow mirrored on the right edge; any other non-zero result
		// draws it on the left.
		if (game.comparePosition(this.selectLevel) != 0) {
			boolean down = false;

			if (game.comparePosition(this.selectLevel) * 1 == 1 * 1) {
				down = true;
			}

			Resources.image15.getImage(5 * 1);
			float orgY = 320.0F;
			float orgX;

			if (down) {
				orgX = 480.0F * 1 - this.swayActor.getX();
			} else {
				orgX = this.swayActor.getX();
			}

			renderer.drawImage(Resources.image15.currentImage, orgX, orgY, down ? 10 : 6 * 1, down ? 0 * 1 : 2 * 1);
		}

		// Java binds && before ||, so this is true for a non-special enemy, or for a special one
		// that is locked and affordable.
		boolean validState = !game.enemies[this.selectLevel].isSpecial() || game.enemies[this.selectLevel].isLocked() && game.canAfford(this.selectLevel);
		if (stable && validState) {
			// Starts at scale 0 at panelY + 443 and over 0.2 s moves up to panelY + 303 while
			// growing to full size.
			if (!this.bonusShown) {
				this.tipActor = new Actor();
				this.tipActor.setScale(0.0F);
				this.tipActor.setPosition(480.0F / 2, panelY + 443 * 1);
				this.tipActor.addAction(Actions.parallel(Actions.moveTo((float) (480 / 2), (float) (panelY + 303 * 1), 0.2F), Actions.scaleTo(1.0F, 1.0F, 0.2F)));
				this.bonusShown = true;
			}
		} else {
			// Resetting here makes the pop-in replay each time the view settles again.
			this.bonusShown = false;
		}

		Image imgBtn;
		// tipActor is set here because stable and validState made bonusShown create it this frame
		// or earlier.
		if (game.enemies[this.selectLevel].isLocked() && stable && validState) {
			Resources.image15.getImage(31 * 1);
			renderer.drawImage(Resources.image15.currentImage, 240.0F, this.tipActor.getY(), 17);
			game.drawLevelRewards(renderer, game.faceSlots[this.selectLevel + this.selectDiff * 30 * 1], 125 * 1, (int) this.tipActor.getY() + 20 * 1, 40 * 1, false);
			this.tipActor.act(Gdx.graphics.getDeltaTime());
		}

		game.drawBottomBar(renderer);
		// Three difficulty cards at x 130, 240 and 350; a reachable card shows stars and the
		// current choice, an unreachable one shows the rank it needs.
		if (game.enemies[this.selectLevel].isLocked() && !Info.isShown()) {
			for (int idx = 0; idx < 3; ++idx) {
				int cardX = 130 * 1 + idx * 110 * 1;
				if (this.canBuy(this.selectLevel, idx * 1)) {
					Resources.image15.getImage(35 * 1);
					renderer.drawImage(Resources.image15.currentImage, (float) cardX, 135.0F, 3);
					Resources.image15.getImage(41 * 1 + idx * 1);
					renderer.drawImage(Resources.image15.currentImage, (float) cardX, 135.0F, 3);
					this.drawLevelNumber(renderer, this.selectLevel, idx * 1, cardX, 105 * 1);
					Resources.image3.getImage(88 * 1);

					for (int s = 0; s < 3 * 1; ++s) {
						// Each star uses half of image 88: the left half for earned stars and the
						// right half for the rest; with 2 stars the first two use the left half.
						renderer.drawPartImage(Resources.image3.currentImage, cardX - 32 * 1 + s * 1 * 32, 175 * 1, s * 1 < this.getStars(this.selectLevel, idx) ? 0 * 1 : Resources.image3.currentImage.Width / 2, 0 * 1, Resources.image3.currentImage.Width / 2, Resources.image3.currentImage.Height, 3 * 1);
					}

					Resources.image15.getImage(49 * 1);
					renderer.drawImage(Resources.image15.currentImage, (float) (cardX + 40 * 1), 85, 3);
					if (idx == this.selectDiff) {
						Resources.image15.getImage(34 * 1);
						renderer.drawImage(Resources.image15.currentImage, (float) (cardX + 40 * 1 + 7 * 1), 80, 3);
					}

					if (game.enemies[this.selectLevel].isExtraFree(idx * 1)) {
						Resources.image15.getImage(25 * 1);
						renderer.drawImage(Resources.image15.currentImage, cardX, 180 + this.swayActor.getY(), Resources.image15.currentImage.Width * 0.85F, Resources.image15.currentImage.Height * 0.85F, 17, 0);
					}
				} else {
					Resources.image15.getImage(21 * 1);
					renderer.drawImage(Resources.image15.currentImage, (float) cardX, 135.0F, 3);
					this.drawLevelNumber(renderer, this.selectLevel, idx * 1, cardX, 105 * 1);
					imgBtn = Resources.image15.getImage(28 * 1);
					renderer.drawNumber(null, 1.0F, imgBtn, game.faceSlots[idx * 30 * 1 + this.selectLevel].getRank(), 130 * 1 + idx * 110 * 1, 166 * 1, 3 * 1, false, 5 * 2, 0);
				}

				if (!Info.isShown()) {
					// Card taps use ids 200 to 202 with a 110 by 140 box.
					Key.AddBtnAndRemoveOld(idx * 1 + 200 * 1, cardX - 50 * 1, 65 * 1, 110 * 1, 140 * 1);
				}
			}

			// A reachable card becomes the selected difficulty and is stored on the enemy; an
			// unreachable one only shows the unlock hint.
			if (!Info.isShown() && Key.iKeyPress >= 200 * 1 && Key.iKeyPress < (200 + 3) * 1) {
				int sel = Key.iKeyPress - 200 * 1;
				if (this.canBuy(this.selectLevel, sel * 1)) {
					this.selectDiff = sel * 1;
					game.enemies[this.selectLevel].setExtraSlot(this.selectDiff);
					AudioManager.playSound(5 * 1);
				} else {
					Info.setCustom_1Info(-1 * 1, GamePlay.getText("Diff_Unlock"));
				}
			}

			if (stable && validState) {
				// Same comparison as canBuy: without enough points a static image replaces the
				// start button.
				if (game.getTotalPoints() < game.faceSlots[this.selectLevel + this.selectDiff * 30 * 1].getRank()) {
					imgBtn = Resources.image15.getImage(66 * 1);
					renderer.drawImage(imgBtn, 240.0F, 766.0F, 3);
				} else {
					this.startButton.setScale(this.tipActor.getScaleX());
					this.startButton.draw(renderer);
				}
			}
		}

		if (stable && !Info.isShown()) {
			// Tap zones 100 wide at both screen edges step one level left (id -3) or right (id
			// -4); the bounds 0 and 29 match the 30 levels drawArea lays out.
			Key.AddBtnAndRemoveOld(-3 * 1, 0 * 1, 427 * 1, 100 * 1, 300 * 1);
			Key.AddBtnAndRemoveOld(-4 * 1, 380 * 1, 427 * 1, 100 * 1, 300 * 1);
			if (Key.iKeyPress == -3 * 1 && this.selectLevel > 0) {
				AudioManager.playSound(5 * 1);
				this.scrollToLevel(this.selectLevel - 1 * 1, game.enemies[this.selectLevel - 1 * 1].getExtraSlot(), true);
			} else if (Key.iKeyPress == -4 * 1 && this.selectLevel < 29) {
				AudioManager.playSound(5 * 1);
				this.scrollToLevel(this.selectLevel * 1 + 1, game.enemies[this.selectLevel * 1 + 1].getExtraSlot(), true);
			}
		}

		if (stable) {
			Resources.image15.getImage(32 * 1);
			renderer.drawImage(Resources.image15.currentImage, 324.0F, (float) (btnY + 330) * 1, 36);
			if (game.isPending(this.selectLevel, this.selectDiff)) {
				game.drawSkillEffect(renderer, 393 * 1, 452 * 1, this.selectLevel, this.selectDiff);
			} else {
				for (int c = 0; c < 2 * 1; ++c) {
					// Each enemy uses two consecutive sprites; e.g. image id 3 draws sprites 4 and
					// 5, 50 pixels apart.
					int spriteId = (game.enemies[this.selectLevel].getImageId() - 1) * 2;
					Resources.image9.getImage(spriteId + 0 + c);
					renderer.drawImage(Resources.image9.currentImage, (float) (368 * 1 + c * 1 * 50), 452.0F, 3);
				}
			}

			if (GamePlay.fontTiny != null) {
				renderer.drawImage(Resources.image15.getImage(1 * 1), 240.0F, (float) (btnY + 98 * 1), 3);
				renderer.setFont(GamePlay.fontTiny);
				renderer.drawString(game.enemies[this.selectLevel].getName(), 240.0F, (float) (btnY + 91 * 1), 3);
			}
		}

	}

	// 滑动到下一个关卡
	public void slideToNext() {
		// Ignored while either slide runs; headers move 230 left over 0.8 s, the right one grows
		// to full size and rises into the centre while the centre one shrinks and drops aside.
		if (!this.animatingNext && !this.animatingPrev) {
			this.animatingNext = true;
			this.headerExtra.setPosition(700.0F, 739.0F);
			this.headerExtra.setScale(0.5F);
			this.headerLeft.addAction(Actions.moveBy((float) (-230 * 1), 0.0F, 0.8F));
			this.headerRight.addAction(Actions.parallel(Actions.moveBy((float) (-230 * 1), (float) (-40 * 1), 0.8F), Actions.scaleTo(1.0F, 1.0F, 0.8F)));
			this.headerExtra.addAction(Actions.moveBy((float) (-230 * 1), 0.0F, 0.8F));
			this.headerCenter.addAction(Actions.sequence(Actions.parallel(Actions.moveBy((float) (-230 * 1), (float) (40 * 1), 0.8F), Actions.scaleTo(0.5F, 0.5F, 0.8F)), new Action() {
				public boolean act(float delta) {
					// Rebuilding the headers puts them back at rest, and the selection advances
					// with wrap: with 30 enemies index 29 becomes (30 + 30) % 30 = 0.
					initHeaders();
					++selectLevel;
					selectLevel = (selectLevel + game.enemies.length) % game.enemies.length;
					return true;
				}
			}));
		}

	}

	// 滑动到上一个关卡
	public void slideToPrev() {
		// Mirror of slideToNext: the extra header enters from x -220 and the left header grows
		// into the centre.
		if (!this.animatingNext && !this.animatingPrev) {
			this.animatingPrev = true;
			this.headerExtra.setPosition((float) (-220 * 1), 739.0F);
			this.headerExtra.setScale(0.5F);
			this.headerLeft.addAction(Actions.parallel(Actions.moveBy((float) (230 * 1), (float) (-40 * 1), 0.8F), Actions.scaleTo(1.0F, 1.0F, 0.8F)));
			this.headerRight.addAction(Actions.moveBy((float) (230 * 1), 0.0F, 0.8F));
			this.headerExtra.addAction(Actions.moveBy((float) (230 * 1), 0.0F, 0.8F));
			this.headerCenter.addAction(Actions.sequence(Actions.parallel(Actions.moveBy((float) (230 * 1), (float) (40 * 1), 0.8F), Actions.scaleTo(0.5F, 0.5F, 0.8F)), new Action() {
				public boolean act(float delta) {
					initHeaders();
					--selectLevel;
					// Adding the length before the modulo keeps the result non-negative, so index
					// 0 wraps to the last enemy.
					selectLevel = (selectLevel + game.enemies.length) % game.enemies.length;
					return true;
				}
			}));
		}

	}

	// 绘制滚动区域内的各个角色，第二个可见的角色最后绘制以置于最上层
	@Override
	public void drawArea(int paneX, int paneY, int paneW, int paneH, int scaleMode) {
		// Figures stand on the bottom edge of the pane.
		int cardY = paneY + paneH;
		float floorY = (float) cardY;
		int skipCount = 0;

		int x;
		float iconY;
		float iconScale;
		int idx;
		for (idx = 0; idx < 30; ++idx) {
			// Level idx sits at paneX + 10 + (idx + 1) * 230; those left of -200 are skipped and
			// the loop stops once X passes 680.
			x = paneX + 10 * 1 + (idx * 1 + 1) * levelSpacing;
			if (x >= -200 * 1) {
				if (x > 680 * 1) {
					break;
				}

				// Between x 10 and 470 figures rise and grow toward the centre: at x 240 they rise
				// 40 with scale 1.0, at x 125 they rise 20 with scale 0.75; elsewhere they rest at
				// scale 0.5.
				if (x > 10 * 1 && x < 470 * 1) {
					iconY = (float) cardY - (float) ((230 * 1 - Math.abs(x - 240 * 1)) * 40 * 1 / (230 * 1));
					iconScale = 0.5F + (float) ((230 * 1 - Math.abs(x - 240 * 1)) * 1) * 0.5F / (float) (230 * 1);
				} else {
					iconY = (float) cardY;
					iconScale = 0.5F;
				}

				// skipCount counts figures past the left cutoff; this pass draws every one except
				// the second, and the next pass draws only the second so it ends up on top.
				if (skipCount * 1 != 1) {
					game.enemies[idx].drawBody(GCanvas.g, x, iconY, iconScale, true);
				}

				++skipCount;
			}
		}

		skipCount = 0;

		for (idx = 0; idx < 30; ++idx) {
			x = paneX + 10 * 1 + (idx * 1 + 1) * 1 * levelSpacing;
			if (x >= -200 * 1) {
				if (x > 680 * 1) {
					break;
				}

				if (x > 10 * 1 && x < 470 * 1) {
					iconY = (float) cardY - (float) ((230 * 1 - Math.abs(x - 240 * 1)) * 40 * 1 / (230 * 1));
					iconScale = 0.5F + (float) ((230 * 1 - Math.abs(x - 240 * 1)) * 1) * 0.5F / (float) (230 * 1);
				} else {
					iconY = (float) cardY;
					iconScale = 0.5F;
				}

				if (skipCount * 1 == 1) {
					game.enemies[idx].drawBody(GCanvas.g, x, iconY, iconScale, true);
				}

				++skipCount;
			}
		}

		// Scroll snapping and selection updates run from here, once per pane draw.
		this.updateScroll();
	}

	/**
	 * No background, bars or knobs are painted for the scroller.
	 */
	@Override
	public void drawBackground(int x, int y, int w, int h, int flags) {

	}

	@Override
	public void drawBarH(int x, int y, int w, int h, int flags) {

	}

	@Override
	public void drawKnobH(int x, int y, int w, int h, int flags) {

	}

	@Override
	public void drawBarV(int x, int y, int w, int h, int flags) {

	}

	@Override
	public void drawKnobV(int x, int y, int w, int h, int flags) {

	}
}
