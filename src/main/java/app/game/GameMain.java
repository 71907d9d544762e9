/*
 * Drives the battle screen: one object holds the fighters, level goals, skills, items, the
 * player's gauge, the HUD actors and the save layout, and moves between numbered sub-modes held in
 * mode. Callers ask for a sub-mode through switchMode, or through setPendingTutorialStep, which
 * forwards to it. The request waits in pendingMode until _paint calls onModeChanged at the start
 * of the next frame; that frees the old sub-mode's resources in disposeMode and runs the new one's
 * set-up, then _paint's switch draws it. In sub-mode 1, render calls updateGame, which steps the
 * target that spawnArc built from per-level weight tables, while the _touch callbacks forward taps
 * to that target. A resolved tap reaches onTouchEvent and onBeat, which update combo, gauge and
 * beat counters and start the hit animation whose actions spawn coin and item drops.
 */
package app.game;

import app.skill.data.TableLoader;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ScreenUtils;
import com.belrinix.bin.BinFile;
import com.belrinix.frames.FrameRenderer;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.text.TextUtil;
import com.belrinix.ui.Button;
import com.belrinix.ui.ProgressBar;
import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GameMain implements GestureDetector.GestureListener, Game {
    /**
     * updateShake swings it between minus and plus three steps, and drawDialog also pushes it to
     * 10 together with offsetY; most drawing code adds it to the x position.
     */
    public static int offsetX; // screen shake offset
    public static int startCount;
    /**
     * The sub-mode number that _paint, render and the touch handlers switch on. Only onModeChanged
     * assigns it, copying the value from pendingMode at the start of a frame.
     */
    public static int mode; //当前模式
    public static boolean isPaused; //是否暂停
    /**
     * Set when a run or level finishes: updateLevelGoals, updateGauge and finishRound each set it
     * right before asking for sub-mode 18.
     */
    public static boolean levelEnded; //关卡是否结束
    public static boolean playing; // cleared when the cover (screen mode 1) is entered
    /**
     * Seconds in play: _paint adds the frame time only while drawing sub-mode 1, newGame and
     * startLevel zero it, and updateLevelGoals fails a level with time goal 7 once it passes
     * getCostH().
     */
    public static float elapsedTime;
    /**
     * Raised by addPoints in infinity mode when score passes bestScore.
     */
    public static boolean newBestScore;
    public static boolean bonusUnlocked;
    public static boolean allCleared;
    /**
     * Progress toward the next levelCount, kept in 0..99 by addProgress; render draws it under the
     * spark icon and changes glow particles at 30, 60 and 90.
     */
    private static int levelProgress;
    /**
     * Count of filled progress bars, capped at 999 by addProgress, saved at offset 308 and read by
     * pickRandomSide.
     */
    private static int levelCount;
    /**
     * Compared with (faceCount + 1) * 10 in updateTarget to hold back spawning while a prompt is
     * pending.
     */
    private static int promptCounter;
    /**
     * Pieces of an enemy's second item dropped this run, added by spawnDrops; arcSlot counts the
     * first item. Goal type 4 checks their sum, and logEnemyStats reports it.
     */
    private static int arcPhase;
    /**
     * Seconds left in the current fever: startFever sets 20 for super fever and 5 otherwise, and
     * updateCountdown counts it down by the frame time.
     */
    private static float feverDuration;
    private static int coinsGained; // coins earned while in super fever
    /**
     * Set by useTooth(true) and restart once the player has revived; updateGauge then ends the run
     * at the next empty gauge instead of offering another revive.
     */
    private static boolean gameOver;
    static int stageIndex;
    public static float globalScale;
    public static boolean firstLaunch;
    public static Image backgroundImage; //相机图片
    public static boolean introSoundPlayed;
    /**
     * Shake state advanced by updateShake from _paint: shakeReverse gives the direction of travel,
     * shakeTime stops the shake after 1.2 s, and shakeStyle picks the step size.
     */
    private static boolean shaking;
    private static boolean shakeReverse;
    private static float shakeTime;
    private static int shakeStyle;
    /**
     * Full-screen flash state for drawFlash: flashColor picks the colour, flashAlpha climbs to 255
     * and falls back, and flashFading marks the falling half.
     */
    private static boolean flashing;
    private static int flashColor;
    private static boolean flashFading;
    private static int flashAlpha;
    static boolean dialogPending;
    public static int currentScreen;
    public static String userName;
    public static String userId;
    public static int savedScore;
    public static String secondaryId;
    public static int savedStage;
    public static int coinLimit;
    public static int totalCount;
    public static int remainingCount;
    /**
     * Misses in the current level or run, counted by onBeat and reset by newGame and startLevel;
     * endLevel turns the count into stars.
     */
    public static int beatMiss;
    /**
     * Fevers entered so far; startFever increments it and logs the value.
     */
    public static int feverCountPerRound;
    public static int buttonState;
    /**
     * Same eight values as BASE_BONUS.
     */
    public static final int[] bonusScores = {2000, 4000, 6000, 8000, 500, 200, 200, 200};
    public static final int[] arcDurations;
    /**
     * Multipliers indexed by cursor (0..2): newGame and resetEnemy set an infinity enemy's HP to
     * base HP times this value, so at cursor 2 an enemy with base HP 40 starts at 400 before
     * loopMultiplier applies.
     */
    public static final float[] arcSpeeds;
    public static final int[] arcWidths;
    public static int gameType;
    /**
     * Current combo: increaseCombo raises it, resetRound zeroes it on a miss, and startFever
     * compares it with lastFeverCombo.
     */
    static int combo;
    private static int tableIndex;
    private static int bestCombo;
    private static int bestScore;
    public static int roundNumber;
    /**
     * Item type behind each of the three item buttons, left to right; arcCosts is the same array,
     * so itemStats[arcCosts[i]] is the item behind button i. With entries 1, 2, 0 the buttons show
     * types 1, 2 and 0.
     */
    public static final int[] itemTypes;
    /**
     * Despite the name, holds the sub-mode that was active before the last switch: onModeChanged
     * copies mode here before replacing it. disposeMode frees resources by this value, and the
     * pause menu (sub-mode 10) returns to it.
     */
    public static int nextMode;
    public static boolean nextModeFade;
    /**
     * Actor whose position and scale a defeated enemy follows in drawStage; actEffectActor
     * advances it once per frame at the end of _paint.
     */
    public static DCActor effectActor;
    public static boolean overlayShown;
    /**
     * Each value is one more than an enemy index that unlockSkillForLevel checks (2, 7, 12, 17,
     * 22, 27).
     */
    public static final int[] skillUnlockLevels;
    /**
     * Pointer image that showBanner moves and drawBanner draws while visible; tips use it to point
     * at buttons.
     */
    public static Actor banner;
    public int levelIndex;
    public int selectedWorld;
    public int selectedLevel;
    Stage stage;
    /**
     * bannerLeft and bannerRight carry the hand image across the screen for each hit in onBeat.
     * initialize and the bonus result park them at x 960, twice the 480 px width, so they start
     * off screen.
     */
    private Actor bannerLeft;
    private Actor bannerRight;
    /**
     * infoActor and hintActor place the two icon images that render draws, with each image's alpha
     * taken from the actor's colour.
     */
    Actor infoActor;
    Actor hintActor;
    /**
     * Counts how many times resetEnemy wrapped past the last enemy; it is logged as the loop
     * count, and enterReady zeroes it.
     */
    private int spawnTimer;
    /**
     * While true, updateTarget builds no new target.
     */
    boolean spawnPaused;
    /**
     * Index into faceImages and into the face<N>.png file name that capture, preview and confirm
     * use.
     */
    public int pendingAction; //当前处理的脸索引
    float flingVelocityX;
    float flingVelocityY;
    public boolean autoPlay;
    public int failCount;
    /** The stars that the last won round earned, which the results show. */
    private int runStars;
    /**
     * skillTarget, rank and hasBonus are written only through setSkillParams: the enemy, the
     * difficulty, and whether a new enemy was just unlocked.
     */
    public int skillTarget;
    public int rank;
    public boolean hasBonus;
    /**
     * Results of the latest rolls in rollSkill1Outcome, calculationNormal and getComboStep;
     * drawHud lights the matching skill icons from them.
     */
    public boolean skill1Hit;
    public boolean skill0Hit;
    public boolean skill2Hit;
    /**
     * Keeps onTouchEvent from counting more than the first missed target that belongs to a group.
     */
    private boolean comboHitShown;
    /**
     * These flags keep the enemy 0 follow-up tip and the enemy 2, 4 and 5 tips from being raised
     * twice in the same fight.
     */
    private boolean secondTipShown;
    private boolean thirdTipShown;
    private boolean firstTipShown;
    /**
     * Seconds gathered toward the next spawn; spawnArc resets it when it builds a target, and
     * updateCountdown resets it when a normal fever ends.
     */
    private float spawnAccumulator;
    private int spinAngle;
    private boolean comboActive;
    private boolean comboCleared;
    /**
     * How far the score counter panel has slid in from the right edge, in pixels.
     */
    private int scrollX;
    private Button pauseButton;
    private Button retryButton;
    private Button menuButton;
    private Button nextButton;
    private Button soundButton;
    private Button titleButton;
    private FlyOver effects;
    /**
     * Gauge bar across the bottom, 480 px wide; updateGauge sets its target to the gauge ratio
     * times 480.
     */
    private ProgressBar progressBar;
    private Target currentTarget;
    private ParticleSnapshot bubble0;
    private ParticleSnapshot bubble1;
    private ParticleSnapshot bubble2;
    ParticleSnapshot starParticle;
    private ParticleSnapshot lightParticle;
    private ParticleSnapshot fireParticle;
    private ParticleSnapshot bonusLightParticle;
    boolean touchLocked;
    private int frameCount;
    int comboScore;
    private int lastFeverCombo; // combo value at which fever was last entered
    private int[] slotValues;
    private int slotCount;
    boolean dragValid;
    private Button emptyBoxButton;
    private Actor dragActor;
    boolean isClick;
    private int galleryWidth;
    private int galleryHeight;
    private float dragStartX;
    private float dragStartY;
    /**
     * Blink alphas between 130 and 255 for the three item hint icons that render draws over the
     * item buttons.
     */
    private Oscillator[] slotBlinkers;
    /**
     * Phase timer of the low-gauge warning blink in drawShake.
     */
    private float shakeTimer;
    /**
     * hasComboFx, isLeftSide and comboFxIndex drive the spinning item icon that render draws from
     * comboActor's position, scale and rotation.
     */
    boolean hasComboFx;
    boolean isLeftSide;
    int comboFxIndex;
    private int introTimer;
    private Actor resultActor;
    private Actor introPanel1;
    private Actor bestActor;
    private Actor coinActor;
    private Actor rankActor;
    private Button homeButton;
    private Button shareButton;
    private boolean isCapturing;
    private float flashTime;
    private float timerSeconds;
    private Actor captureActor;
    boolean firstTouch;
    private float pressTime;
    int capturedWidth;
    boolean longPress;
    private boolean alphaSet;
    private float fadeTimer;
    private int resultStep;
    private float resultX;
    private float resultY;
    private int displayedCombo;
    /**
     * True until tip 33 is completed; onBeat then divides the level-mode miss penalty by three.
     */
    private boolean isEasyMode;
    int selectedItem;
    private Actor[] itemActors;
    private Button okButton;
    private Button cancelButton;
    /**
     * Made once in initCameraPreview and added to the input processors there; disposeMode removes
     * it when sub-mode 13 ends.
     */
    private GestureDetector gestureDetector; //手势检测器
    private float touchX;
    private float touchY;
    private boolean touching;
    private Button leftButton;
    private Button rightButton;
    private Button upButton;
    private Button downButton;
    private boolean leftPressed;
    private boolean rightPressed;
    private ParticleSnapshot hitParticle;
    private Button confirmButton;
    private Button closeButton;
    private ParticleSnapshot levelUpParticle;
    private Actor popupActor;
    private Actor popupShadow;
    private boolean showResult;
    private boolean resultShown;
    private int resultTimer;
    private boolean slowMotion;
    boolean dialogOpen;
    private float dialogAlpha;
    private boolean fastForward;
    private boolean critEnabled;
    private float dialogScale;
    private boolean dialogClosing;
    private Button yesButton;
    private Button noButton;
    private boolean scrolling;
    private boolean scrollDone;
    private boolean waiting;
    public static float waitTime;
    private int waitCount;
    private boolean bonusActive;
    private Actor bonusActor;
    public int energy;
    private Actor energyActor;
    private float energyTimer;
    private int energyLevel;
    int energyMax;
    private float energyRatio;
    private ShopActor shop;
    private String[] messages;
    private FloatOscillator messagePulse;
    private boolean messageShown;
    private Button messageButton;
    public int turnCount;
    /**
     * Tip ids waiting to be shown, oldest first; showNextTutorial takes them one at a time while
     * no tip is on screen.
     */
    private ArrayList<Integer> tutorialQueue = new ArrayList<>();
    private ArrayList<BonusFloat> activeBonuses = new ArrayList<>();
    private ArrayList<BonusFloat> removedBonuses = new ArrayList<>();
    private BonusFloat[] slots = new BonusFloat[9];
    private Button[] itemButtons = new Button[3];
    private StarParticle[] boosters = new StarParticle[3];
    public int maxLevel = 89;
    private FloatOscillator titlePulse = new FloatOscillator(0.9F, 1.0F, 1.0F);
    private Oscillator hintBlinker = new Oscillator(127, 255, 1.0F);
    /**
     * Touch results seen by onTouchEvent; updateTarget offers tip 16 only after two of them.
     */
    int hitCount = 0;
    /**
     * Seconds spawnArc waits before building a target; it returns to 0.3 after each spawn, and
     * updateCountdown sets 0.6 after a normal fever so play restarts more slowly.
     */
    private float spawnInterval = 0.3F;
    private final int phaseStart;
    private final int phaseReady;
    private final int phasePlay;
    private final int phasePause;
    private final int phaseResult;
    private final int phaseEnd;
    /**
     * Spacing of the item buttons; initialize places button i at x 210 + 110 * i.
     */
    private final int itemSpacing;
    private int selectedSlot;
    private boolean slotsEnabled;
    public boolean inputEnabled;
    private int pageIndex;
    private boolean pageChanged;
    private float pageScale;
    private int pageTimer;
    private final int marginTop;
    private final int headerHeight;
    private final int panelY;
    private final int panelBottom;
    private final int labelY;
    private final int valueY;
    private final int footerY;
    /**
     * Shared with iconYOffsets; render indexes it by tooth tier to move the hand images down.
     */
    private final int[] columnOffsets;
    private Actor logoOutline;
    Actor logo;
    private Actor logoShadow;
    private Actor logoGlow;
    private final int bottomBarY;
    private float logoScale;
    private boolean logoShown;
    public Image[] faceImages; //脸图片数组
    private final int dialogY;
    private final int dialogTextY;
    private float effectScale;
    public float speed;
    boolean isFlinging;
    float flingScale;
    public int lastWorld;
    public int lastLevel;
    public int lastStage;
    /**
     * Counts drawSkillEffect frames and doubles as the rays' rotation in degrees.
     */
    int luckBonus;
    private final int maxEntries;
    private int scrollState;
    int adCount; // interstitial ads shown since start-up (ScaleInEnd)

    // ---- mode access, skill rates and rolls, banner, skill and offer panels, enemy dialog
    public static int offsetY;
    /**
     * resetEnemy raises it each time the 30 enemies wrap and holds it at 2; it indexes arcSpeeds
     * and is copied into controller.selectedIndex for the round report.
     */
    public static int cursor;
    /**
     * Set by showResultPanel(boolean); exitScreen then asks GamePlay for mode 1 instead of
     * starting a fade.
     */
    public static boolean panelOpen;
    /**
     * Pieces of an enemy's first item dropped this run; see arcPhase.
     */
    private static int arcSlot;
    /**
     * Index of the enemy in play, 0..29; during the bonus battle currentEnemy reads shuffledOrder
     * instead.
     */
    static int enemyIndex;
    private static boolean exitPending;
    static boolean bannerBusy;
    public static String cameraPath;
    public static String infoText;
    /**
     * Compared by goal type 3 and reported as the fever figure by logEnemyStats; newGame and
     * startLevel zero it.
     */
    public static int coinCount;
    /**
     * Despite the name, true while a fever runs: startFever sets it and endFever clears it. Taps
     * then go to handleBottomTap, targets stop updating, and rolls in the skill helpers return
     * early.
     */
    public static boolean cameraBusy;
    public static boolean buttonPressed;
    public static int bonusCount;
    public static int sceneState;
    /**
     * True during the bonus battle (super fever) that shuffleEnemies starts: currentEnemy then
     * follows shuffledOrder, fever lasts 20 s, and addCoins also counts into coinsGained.
     * showResultPanel clears it, as do newGame and startLevel.
     */
    public static boolean dirty;
    /**
     * Level entries, 30 per difficulty: entry diff * 30 + enemy holds that level's goals, HP and
     * rewards, and baseY is the index in use.
     */
    public StageConfig[] faceSlots;
    /**
     * Skill tables, 10 entries per skill: entry skill * 10 + level gives that level's rate and
     * coin cost.
     */
    public LevelConfig[] faceTools;
    public int selectedIndex;
    /**
     * Difficulty of the level in play (0..2), set by startLevel; spawnDrops uses it to choose
     * which of the enemy's two items drops.
     */
    private int dropMode;
    /**
     * Combo gained this level in mode 0, including double steps; startLevel and resetRound zero
     * it.
     */
    int lastOutcome;
    /**
     * Coins endLevel pays on a win, fixed at level start by getCost.
     */
    private int rewardTooth;
    private ParticleSnapshot effectParticle;
    private Button skillCardA;
    private Button skillCardB;
    private ParticleSnapshot skillParticle;
    private Actor panelActor;
    private Actor dialogActor;
    /**
     * 0, 1 or 2: picks the result panel image (2 draws the live stage behind it) and whether the
     * end panel's buttons stay enabled.
     */
    public int handCount;
    private Actor dialogTextActor;
    private int dialogTimer;
    /**
     * initDialog sets 0; drawDialog plays the flash intro in state 1, shows the three text pages
     * in states 2 to 4, and starts the fade out on reaching 5.
     */
    int dialogState;
    private float dialogAnim;
    private FontMeter dialogFont;
    private String[] dialogLines;
    private FloatOscillator bounce;
    private boolean dialogSoundPlayed;
    private Button dialogCard;
    public int faceLimit;
    /**
     * The 30 enemies, one per stage; currentEnemy picks the one in play.
     */
    public Fighter[] enemies = new Fighter[30];
    /**
     * Item stock, two entries per enemy image: an enemy with image id n drops items (n - 1) * 2
     * and (n - 1) * 2 + 1.
     */
    public OtherItem[] itemGrid = new OtherItem[72];
    /**
     * Per-slot item stats; the first three are the items behind the item buttons, with free
     * charges (getPower), bought charges (getSpeed) and bought charges used this round (getExp).
     */
    public CharacterStats[] itemStats = new CharacterStats[6];
    private FloatOscillator glowColor = new FloatOscillator(0.9f, 1.0f, 1.0f);
    private Oscillator fader = new Oscillator(127, 255, 1.0f);
    private FloatOscillator barColor;
    public GamePlay game;
    public GameScene controller;

    // ---- in-app camera frame, gesture callbacks, analytics, level goals, unlocks, skill bits
  private float cameraOffsetX;
  private float cameraOffsetY;
  public int coins;
  public static int totalTeeth;
  public static boolean skillJustUnlocked;
  public static int beatCount;
  public static int beatCrit;
  public static int maxEnemyOpen;
  public static int bestLevel;
  public static int limitState;
  /**
   * Zoom of the photo in sub-mode 13: set to fill the 480 px width, then changed by pinch.
   */
  private float cameraScaleF;
  /**
   * Zoom at the last touchDown, the base that zoom() scales from.
   */
  float dragSpeedBase;
  /**
   * Index into faceSlots of the level in play: startLevel sets diff * 30 + enemy, so enemy 4 at
   * difficulty 2 is 64.
   */
  public int baseY = 89;
  // Per skill: bit 0 unlocked, bit 1 equipped, bits 2-5 level
  public byte[] dataBytes;
  /**
   * Enemy and difficulty last started or newly unlocked, saved at offsets 4465 and 4481;
   * startLevel keeps failCount only when both match.
   */
  public int faceWidth;
  public int faceHeight;
  public static String hintText;
  public static boolean galleryActive;
  public int allEnemiesCleared;
  public int lastUnlockedEnemy;
  public int skillSlot;
  public boolean cameraScreenOn;
  /**
   * Step of the in-app camera that renderCameraFrame advances from normal through prepare, preview
   * and takePicture to waitForPictureReady.
   */
  public CaptureState cameraState;
  /**
   * Result of the last endLevel call: true for a win.
   */
  public boolean isLevelOver;
  private ParticleSnapshot particleA;
  private ParticleSnapshot particleB;
  private ParticleSnapshot particleC;
  boolean isBigScore;
  public int slot;
  /**
   * Set when the photo comes from the gallery rather than the shutter, so renderCameraFrame polls
   * the selection result.
   */
  private boolean galleryRequested;
  private Button shootButton;
  private Button backButton;
  private Button switchButton;
  private Button galleryButton;
  private boolean toastShown;
  /**
   * Makes endLevel report a level's result only once per startLevel.
   */
  private boolean levelResultSent;

    // ---- Game callbacks, tooth upgrade, pause menu, faces, face capture, camera preview
  public static float liveTime; //存活时间
  public static boolean canRollAgain;
  public static int quizCorrect;
  public static boolean cameraActive;
  public static float cameraScale;
  public static int rewardCounter;
  public static int gameMode;
  private static int coinTotal;
  /**
   * Ranges 0..35; it indexes groupKinds and groupLevels, and clampRow turns it into a hand tier
   * 0..3.
   */
  private static int pendingBonus; //牙齿等级
  public static boolean faceReady;
  /**
   * Holds the player's gauge: decay and misses drain it, item 0 and revives refill it, and its
   * ratio sizes the progress bar.
   */
  RoleAction actionQueue; //动作队列对象
  private Button itemBarB; //音乐开关
  private Button itemBarC; //音效开关
  private Button itemBarD; //震动开关
  /**
   * The target set on screen; null until spawnArc builds one and again after clearArc.
   */
  private GameItem currentArc;
  /**
   * Same object as effects; drawBlade draws and moves it.
   */
  private FlyOver faceStatus;
  private ParticleSnapshot mboss0;
  private ParticleSnapshot mboss1;
  private ParticleSnapshot mboss2;
  ParticleSnapshot textG;
  private ParticleSnapshot cameraTextE;
  private Actor cameraActorA;
  private Actor cameraActorB;
  private Actor cameraActorC;
  private Actor cameraActorD;
  private Actor cameraActorE;
  private Actor[] menuActors; //菜单按钮动画Actor
  private Button faceButtonA;
  private Button faceButtonB;
  /**
   * True while item 2's 20-second effect runs; it swaps the hand images to fixed ones and makes
   * getHandIndex return 4.
   */
  private boolean isSpecialFace;
  public int handIndex;
  int arcIndex = 0;
  public boolean touchEnabled; //是否可触摸
  private boolean faceScanDone; //脸图片是否已扫描

    // ---- stage, background, HUD, enemy loop, level-over banner, countdown, bonus battle
    static int score;
    private static int tickCount;
    private static int points;
    public static final int[] arcCosts;
    /**
     * Flying item pieces: kind 1 heads for the item counters, kind 2 for an item button as a free
     * charge.
     */
    private ArrayList<BouncingPiece> effectList = new ArrayList<>();
    /**
     * Flying coins, credited by collectItems when they land.
     */
    private ArrayList<BouncingPiece> coinList = new ArrayList<>();
    /**
     * Nine reusable text badges; addTextEffect reuses the first free or finished one.
     */
    private BadgeEffect[] slotEffects = new BadgeEffect[9];
    private BonusFloat[] slotMarkers = new BonusFloat[9];
    private Button[] bubbleImages = new Button[3];
    /**
     * Same three objects as boosters, drawn as flames by drawFlames.
     */
    private StarParticle[] hintImages = boosters;
    /**
     * Set by endCurrentLevel once the current enemy's defeat sequence starts, so it runs once; it
     * also halts gauge decay and the super fever timer. Each enemy reset clears it.
     */
    boolean isLoaded;
    private boolean isScrollingIn;
    private boolean isScrollingOut;
    private Button itemBarA;
    private Button startButton;
    private Button bannerImage;
    ParticleSnapshot cameraTextD;
    private ParticleSnapshot cameraTextF;
    private ParticleSnapshot bonusLightEffect;
    /**
     * Enemy where the last infinity run ended; drawStage stamps it while levelActive is set.
     */
    private int lastFinishedEnemy;
    private boolean levelActive;
    /**
     * HP multiplier for loop 2 and beyond: starts at 1 and doubles each time the 30 enemies wrap
     * while cursor is already 2.
     */
    private int loopMultiplier;
    private boolean isTrialRun;
    private float speedScale;
    private int rotationAngle;
    /**
     * Random order of enemies for the bonus battle; shuffleCursor is the position in it.
     */
    private int[] shuffledOrder;
    private int shuffleCursor;
    boolean introDone;
    private Button resultButton;
    boolean resultPressed;
    /**
     * Vertical offset of an entering enemy: reset to 550 and reduced by 55 per frame, so it rises
     * into place in ten frames.
     */
    private int panelOffsetY;
    /**
     * Marquee offset of the goal row in drawHud, in pixels.
     */
    private int scrollOffset;
    /**
     * Blink phases for the slow and special item icons; each icon hides for 0.2 s of every 0.4 s
     * in its last five seconds.
     */
    private float hintTimerA;
    private float hintTimerB;
    private Actor scaleActor;
    /**
     * adsWaiting, adsCountdown and noAdsHintPending let drawStartBanner wait two seconds, not
     * counting time while an ad or info box shows, before leaving for sub-mode 2.
     */
    boolean adsWaiting;
    private float adsCountdown;
    boolean noAdsHintPending;
    private boolean hintPlayed;
    /**
     * Cycles through GamePlay.saveStore entries, one step every 0.5 s, in drawStage.
     */
    private int frameIndex;
    private float pulseTime;
    private float pulseTimer;
    int dialogStep;
    private boolean newGameFlag;
    private float hintCountA;
    /**
     * True while item 1's 20-second effect runs; gauge decay then drops from 3% to 1% of the
     * maximum per second.
     */
    private boolean isSlowMode;
    private float hintCountB;
    private Actor readyActor;
    private int introUnused;
    /**
     * Last enemy whose opening dialog (sub-mode 28) was shown, so restarting the same enemy skips
     * the dialog.
     */
    private int lastStartedEnemy;

    // ---- render, gauge, beats, level end, drops, icon images
    public static int screenState;
    public static boolean showAchievement;
    public static boolean settlementPlaying;
    public static int interval;
    public static int batNum;
    public static int boatNum;
    public static int cureNum;
    public static int goldNum;
    public static final int[] BASE_BONUS = {2000, 4000, 6000, 8000, 500, 200, 200, 200};
    public static final int[] STAGE_SCORES;
    public static final float[] STAGE_RATES;
    public static final int[] STAGE_COUNTS;
    public static int boatStr;
    private static int balance;
    public static int cheatType;
    private Button helpButton;
    private ParticleSnapshot		p_guang0;
    private ParticleSnapshot		p_guang1;
    private ParticleSnapshot	    p_guang2;
    private Oscillator[] slotAnimators;
    /**
     * setForcedDrop sets these so the next spawnDrops call that reaches the skill check drops a
     * given skill charge.
     */
    private boolean forceDropFlag;
    private int forcedDropType;
    /**
     * Side of the last settlement: true draws the arrows on the right.
     */
    private boolean hardMode;
    /**
     * Set once showSettlement runs, which makes render draw the settlement arrows.
     */
    boolean settling;
    public int totalFaceLevel;
    private final int[] iconYOffsets;
    private Actor sparkActor;
    /**
     * Scale driver for the combo pop: increaseCombo swings it to 1.3 and back.
     */
    Actor comboActor;
    private Actor arrowLeft;
    private Actor arrowRight;
    int skillRate;

    // ---- _paint, arcs, touch forwarding, fever wheels, effects, score bar, story intro, screenshot
    public static String titleText;
    public static boolean isEvent;
    public final static int[] arrays_combo = {};
    private static int bestRecord;
    public static int currentOption;
    public static int comboCount;
    public static int maxCombo;
    public static boolean isGameOver;
    public static boolean screenshotFailed;
    RoleAction selector;
    private boolean allowSkill;
    private boolean allowArcFast;
    private boolean allowArcSlow;
    private boolean allowFirstArc;
    private ParticleSnapshot snapshot;
    private Actor introPanel2;
    private Actor introPanel3;
    private Actor introPanel4;
    private Actor introPanel5;
    /**
     * Layout that the next spawnArc must use, or -1 for none; spawnArc clears it once used.
     */
    private int forcedArcType = -1;
    private ArrayList<Integer> indexList = new ArrayList<>();
    /**
     * Nine reusable floating images, pooled the same way as slotEffects.
     */
    private BonusFloat[] buttons = new BonusFloat[9];
    private Actor scoreActor;

    // ---- mode switching, save/load, items, revive, intro countdown, ready animation
	public static boolean tutorialPending;
	public static int faceCount;
	public static String statusText;
	public static int roundCount;
	private static int bonusLevel;
	/**
	 * Requested sub-mode, or -1 for none; onModeChanged applies it at the next frame.
	 */
	public static int pendingMode;
	private Actor introActor;
	private ParticleSnapshot hudPanel;
	private ParticleSnapshot resultPopup;
	private ParticleSnapshot skillPopup;
	private float skillPosA;
	private float skillPosB;
	int readyStep;
	/**
	 * Seconds left on item 1's effect; updateTimers counts it down and ends slow mode at zero.
	 * skillTimerB does the same for item 2.
	 */
	private float skillTimerA;
	private float skillTimerB;
	/**
	 * Set by restart; drawReady then starts a fever as play resumes.
	 */
	private boolean needRestart;
	private Button coverButton;
	private Button coverBadge;
	/**
	 * Seconds left on the revive countdown in sub-mode 3, starting at 5.
	 */
	private float introCountdown;
	private boolean pulsing;
	private boolean pulseUp;
	private boolean coverSoundPlayed;
	private float introFade;
	/**
	 * Set by loadData; saveData refuses to write before it, so defaults never overwrite a stored
	 * save.
	 */
	private boolean dataRead;
	public int targetCount;
	private ArrayList<Integer> pendingScores = new ArrayList<>();
	private StarParticle[] markers = boosters;
	private int bonusTotal;
	/**
	 * Scale of the countdown digit, pulsing to 1.4 each time a whole second passes.
	 */
	private float flashScale;

    static {
        arcDurations = new int[4];
        // Index 0 keeps Java's default of 0.
        arcDurations[1] = 1000;
        arcDurations[2] = 4000;
        arcDurations[3] = 6000;
        arcSpeeds = new float[]{1.0F, 5.0F, 10.0F};
        arcWidths = new int[]{100, 1000, 10000};
        // The same three tables under the names the stage code uses.
        STAGE_SCORES = arcDurations;
        STAGE_RATES = arcSpeeds;
        STAGE_COUNTS = arcWidths;
        gameType = 0;
        // Starting coins before any save is loaded: 100 with the debug flag, else 10.
        coinTotal = DebugFlags.enabled ? 100 : 10;
        combo = 0;
        tableIndex = 0;
        bestCombo = 0;
        bestScore = 0;
        roundNumber = 1;
        score = 0;
        itemTypes = new int[3];
        itemTypes[0] = 1;
        itemTypes[1] = 2;
        // The item bubbles read the same order as arcCosts.
        arcCosts = itemTypes;
        pendingMode = -1;
        nextMode = -1;
        nextModeFade = true;
        effectActor = new DCActor();
        overlayShown = false;
        skillUnlockLevels = new int[]{3, 8, 13, 18, 23, 28};
        banner = new Actor();
    }

    public GameMain(GamePlay game) {
        phaseStart = 0;
        phaseReady = 1;
        phasePlay = 2;
        phasePause = 3;
        phaseResult = 4;
        phaseEnd = 5;
        itemSpacing = 110;
        comboActor = new Actor();
        scoreActor = new Actor();
        selectedSlot = -1;
        slotsEnabled = true;
        inputEnabled = true;
        pageIndex = 1;
        pageChanged = false;
        pageScale = 1.0F;
        pageTimer = 0;
        marginTop = 50;
        headerHeight = 130;
        panelY = 250;
        panelBottom = 280;
        labelY = 246;
        valueY = 253;
        footerY = 265;
        // Entries 0 and 1 stay 0. The same array serves as iconYOffsets, so at tooth tiers 2 and 3
        // render moves the hand images down by 80 and 55 px.
        int[] is = new int[4];
        is[2] = 80;
        is[3] = 55;
        columnOffsets = is;
        iconYOffsets = columnOffsets;
        logoOutline = new Actor();
        logo = new Actor();
        logoShadow = new Actor();
        logoGlow = new Actor();
        bottomBarY = 587;
        logoScale = 1.0F;
        logoShown = false;
        faceImages = new Image[4];
        dialogY = 388;
        dialogTextY = 406;
        effectScale = 1.0F;
        // speed and speedScale both start at 1.
        speed = speedScale = 1.0F;
        isFlinging = false;
        flingScale = 1.0F;
        lastWorld = -1;
        lastLevel = -1;
        lastStage = -1;
        luckBonus = 0;
        barColor = new FloatOscillator(0.9F, 1.0F, 1.0F);
        maxEntries = 10;
        scrollState = -1;
        // computeLimit also clears tutorialPending as a side effect. It returns 20 in mode 0 and
        // 11 otherwise.
        startCount = computeLimit();
        // Must be assigned before initialize(), because the buttons built there are given this game
        // reference.
        this.game = game;
        controller = new GameScene(this);
        // initialize builds the actors, tables and buttons and ends with loadData, so resetState
        // and setSkillParams run on loaded state.
        initialize();
        resetState();
        setSkillParams(selectedWorld, selectedLevel, false);
    }

    public int computeLimit() {
        tutorialPending = false;
        return getMode() == 0 ? 20 : 11;
    }

    public static boolean isPromptPending() {
        return tutorialPending;
    }

    /**
     * Completing tip 26 also lets spawnDrops start rolling random skill charges.
     */
    public static void unpause() {
        tutorialPending = false;
        Tutorial.completed[26] = true;
    }

    /**
     * Negative ids skip the completed lookup; the tip already on screen is not queued again, but
     * the same id can sit in the queue more than once.
     */
    public void queueTutorial(int id) {
        if (Tutorial.currentId != id && (id < 0 || !Tutorial.completed[id])) {
            tutorialQueue.add(Integer.valueOf(id));
        }
    }

    /**
     * Shows the oldest queued tip only when no tip is on screen (currentId is -1), removing it
     * from the queue, and returns whether one was shown.
     */
    public boolean showNextTutorial() {
        boolean shown;
        if (tutorialQueue.size() <= 0) {
            shown = false;
        } else if (Tutorial.currentId != -1) {
            shown = false;
        } else {
            Tutorial.setStep(tutorialQueue.get(0).intValue());
            tutorialQueue.remove(0);
            shown = true;
        }
        return shown;
    }

    // True while none of the first three skills has reached level 99.
    public boolean allSkillsBelowMax() {
        boolean result = false;
        for (int i = 0; i < 3; i++) {
            if (itemStats[i].getPower() >= 99) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Stores the unlock at save offset 33, the same byte saveData writes for GamePlay.activated; a
     * failure there is ignored so the store still receives the no-ads call.
     */
    public static void purchaseNoAds() {
        GamePlay.activated = true;
        try {
            SaveData.setByte((byte) 1, 33);
        } catch (Exception ignored) {}
        GCanvas.iap.noAds();
        GCanvas.iap.onEvent(1);
    }

    public static int getCurrentScreen() {
        return currentScreen;
    }

    public void setSoundButton(boolean on) {
        soundButton.setPressed(on);
    }

    /**
     * Only alpha changes; the actor keeps its red, green and blue.
     */
    public static void setEffectActor(float x, float y, float scale, float alpha) {
        effectActor.setPosition(x, y);
        effectActor.setScale(scale);
        effectActor.setColor(effectActor.getColor().r, effectActor.getColor().g, effectActor.getColor().b, alpha);
    }

    /**
     * Clearing first keeps a single action on the actor at a time.
     */
    public static void setEffectAction(Action action) {
        effectActor.clearActions();
        effectActor.addAction(action);
    }

    private static void actEffectActor() {
        effectActor.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * loadData must run last because it writes the saved skill bits, enemy flags, item stock and
     * bought charges into the arrays built here and reinitialises actionQueue at the saved tooth
     * level.
     */
    public void initialize() {
        slotBlinkers = new Oscillator[3];
        for (int i = 0; i < slotBlinkers.length; i++) {
            slotBlinkers[i] = new Oscillator(130, 255, 0.5F);
        }
        bannerLeft = new Actor();
        bannerRight = new Actor();
        hintActor = new Actor();
        infoActor = new Actor();
        // x 960 puts these actors off the 480 px screen until onBeat or showSettlement moves them.
        bannerLeft.setPosition(960.0F, 0.0F);
        bannerRight.setPosition(960.0F, 0.0F);
        hintActor.setPosition(960.0F, 0.0F);
        infoActor.setPosition(960.0F, 0.0F);
        faceSlots = new StageConfig[90];
        for (int i = 0; i < faceSlots.length; i++) {
            faceSlots[i] = new StageConfig(i);
        }
        faceTools = new LevelConfig[60];
        for (int i = 0; i < faceTools.length; i++) {
            faceTools[i] = new LevelConfig(i);
        }
        dataBytes = new byte[6];
        // Player name, ids, score and stage come from a separate preferences file; cameraPath gets
        // the name as well.
        Preferences preferences = Gdx.app.getPreferences("userName");
        if (preferences != null) {
            cameraPath = userName = preferences.getString("name", null);
            userId = preferences.getString("id", null);
            secondaryId = preferences.getString("id1", null);
            savedScore = preferences.getInteger("sc");
            savedStage = preferences.getInteger("st");
        }
        for (int i = 0; i < enemies.length; i++) {
            // Each TableLoader item-table array (id, name, hp, weight, speed, range per enemy) must
            // have at least as many entries as enemies, which is 30.
            enemies[i] = new Fighter(TableLoader.itemIds[i], TableLoader.itemNames[i], TableLoader.itemTypes[i],
                    TableLoader.itemCounts[i], TableLoader.itemValues[i], TableLoader.itemFlags[i]);
        }
        // The first enemy starts unlocked.
        enemies[0].setUnlocked(true);
        for (int i = 0; i < boosters.length; i++) {
            boosters[i] = new StarParticle();
        }
        faceStatus = effects = new FlyOver();
        stage = GCanvas.createStage();
        actionQueue = new RoleAction();
        // Uses tier 0 because tableIndex is 0; loadData replaces this with the saved tooth level's
        // kind.
        actionQueue.init(0, 100, TableLoader.groupKinds[tableIndex], 10, 1);
        for (int i = 0; i < itemStats.length; i++) {
            itemStats[i] = new CharacterStats(i, 0, TableLoader.skillTypes[i], TableLoader.skillValues[i], TableLoader.skillNames[i], TableLoader.skillDescs[i]);
        }
        for (int i = 0; i < itemGrid.length; i++) {
            itemGrid[i] = new OtherItem(i);
        }
        for (int i = 0; i < 3; i++) {
            // Item button i (ids 812 to 814) is centred at x 210 + 110 * i, y 780, with an 80 by
            // 108 touch area starting 40 px left of centre at y 726; its images come from
            // getIconId and getPressedIconId for itemTypes[i].
            itemButtons[i] = new Button(i + 812, Resources.image3.getImage(getIconId(itemTypes[i])), Resources.image3.getImage(getPressedIconId(itemTypes[i])), i * 110 + 210, 780,
                    i * 110 + 210 - 40, 726, 80, 108, game, null);
        }
        // Each particle is kept under two field names that different draw code uses.
        p_guang0 = bubble0 = ParticleLoader.loadParticle("bubble0");
        bubble0.start();
        p_guang1 = bubble1 = ParticleLoader.loadParticle("bubble1");
        bubble1.start();
        p_guang2 = bubble2 = ParticleLoader.loadParticle("bubble2");
        bubble2.start();
        cameraTextD = starParticle = ParticleLoader.loadParticle("star");
        cameraTextE = lightParticle = ParticleLoader.loadParticle("light");
        bonusLightEffect = bonusLightParticle = ParticleLoader.loadParticle("bonuslight");
        cameraTextF = fireParticle = ParticleLoader.loadParticle("fire");
        createButtons();
        progressBar = new ProgressBar(0, 844, 480, 10, 65280);
        loadInterface();
        loadData();
    }

    // Hands the HUD buttons built in createButtons and initialize to the fields the HUD draws
    // (806 shop, 817 pause, 834 super fever, 812-814 items) and builds the actors that the hit,
    // settle and level-up animations move.
    private void loadInterface() {
        // The HUD draws these under second names; both names refer to the same buttons.
        startButton = soundButton;
        itemBarA = pauseButton;
        bannerImage = titleButton;
        bubbleImages = itemButtons;
        arrowLeft = new Actor();
        arrowRight = new Actor();
        sparkActor = new Actor();
    }

    private void createButtons() {
        soundButton = new Button(806, Resources.image3.getImage(15), Resources.image3.getImage(16), 225, 34, 195, 4, 60, 60, game, null);
        pauseButton = new Button(817, Resources.image3.getImage(26), 270, 32, 240, 0, 60, 64, game);
        Image image = Resources.image3.getImage(19);
        titleButton = new Button(834, image, 240, 152, 240 - image.getWidth() / 2, 152 - image.getHeight() / 2,
                image.getWidth(), image.getHeight(), game, null);
    }

    /**
     * Image ids for an item type's normal icon; types outside 0..5 give -1. getPressedIconId
     * covers only types 0..2.
     */
    public static int getIconId(int type) {
        int id = -1;
        switch (type) {
            case 0:
                id = 56;
                break;
            case 1:
                id = 50;
                break;
            case 2:
                id = 53;
                break;
            case 3:
                id = 96;
                break;
            case 4:
                id = 91;
                break;
            case 5:
                id = 92;
                break;
            default:
                break;
        }
        return id;
    }

    public static int getPressedIconId(int type) {
        int id = -1;
        switch (type) {
            case 0:
                id = 57;
                break;
            case 1:
                id = 51;
                break;
            case 2:
                id = 54;
                break;
            default:
                break;
        }
        return id;
    }

    public static int getCoins() {
        return coinTotal;
    }

    public static int getCombo() {
        return combo;
    }

    public static int getBestCombo() {
        return bestCombo;
    }

    public static int getBestScore() {
        return bestScore;
    }

    public static int getScore() {
        return score;
    }

    public static int getStageIndex() {
        return stageIndex;
    }

    public static int getBestRecord() {
        return bestRecord;
    }

    public static int getPoints() {
        return points;
    }

    // Enemies defeated in this infinity run: the index reached, as newGame starts it at 0 and each
    // defeat advances it (resetEnemy). It starts again from 0 after the 30th enemy.
    public static int getStageType() {
        return enemyIndex;
    }

    // Infinity difficulty loop, 0 to 2; the level index of spawnArc is cursor * 30 + enemyIndex.
    public static int getLevel() {
        return cursor;
    }

    /**
     * Share of totalCount already used: with 40 total and 10 remaining it returns 75. A total of
     * zero or less gives 0 instead of dividing.
     */
    public static int getPercent() {
        return totalCount <= 0 ? 0 : (totalCount - remainingCount) * 100 / totalCount;
    }

    /**
     * A sum that reaches Integer.MAX_VALUE is held there, and a result below zero becomes 0, so a
     * negative amount can remove points. Only infinity mode tracks bestScore.
     */
    public static void addPoints(int amount) {
        if (score + amount >= Integer.MAX_VALUE) {
            score = Integer.MAX_VALUE;
        } else {
            score += amount;
        }
        if (score < 0) {
            score = 0;
        }
        if (getMode() == 1 && bestScore < score) {
            bestScore = score;
            newBestScore = true;
        }
    }

    /**
     * Sum of value times count over the 72 item entries: an item worth 50 with count 3 and another
     * worth 50 with count 1 give 200. finishRound adds this to the score in infinity mode.
     */
    public int getInventoryValue() {
        int total = 0;
        for (int i = 0; i < itemGrid.length; i++) {
            if (itemGrid[i].getCount() > 0) {
                total += itemGrid[i].getValue() * itemGrid[i].getCount();
            }
        }
        return total;
    }

    /**
     * Negative amounts pay for things; the total never drops below 0. During the bonus battle the
     * amount also counts into coinsGained, which the bonus result panel shows.
     */
    public static void addCoins(int amount) {
        coinTotal += amount;
        if (coinTotal < 0) {
            coinTotal = 0;
        }
        if (dirty) {
            coinsGained += amount;
        }
    }

    /**
     * In mode 0 the step is 1, or 2 when skill 2 is equipped and its roll succeeds, and
     * lastOutcome gets the same step. Goal type 5 is met as soon as combo passes getCostE(): with
     * a target of 20, on the hit that takes combo to 21.
     */
    public void increaseCombo() {
        comboActive = true;
        comboCleared = false;
        if (getMode() == 0) {
            int step = getComboStep();
            combo += step;
            lastOutcome += step;
            if (getCurrentLevel().getTypeE() == 5 && combo > getCurrentLevel().getCostE()) {
                getCurrentLevel().setSelected(true);
            }
        } else {
            // Outside mode 0, combo rises by one and lastOutcome is left unchanged.
            combo++;
        }
        comboActor.clearActions();
        comboActor.setScale(1.0F);
        comboActor.addAction(Actions.sequence(Actions.scaleTo(1.3F, 1.3F, 0.2F, Interpolation.swingOut),
                Actions.delay(1.0F, Actions.scaleTo(1.0F, 1.0F, 0.02F))));
        // Clearing this lets startFever trigger again at the new combo value.
        lastFeverCombo = -1;
        if (bestCombo < combo) {
            bestCombo = combo;
        }
    }

    public void startFever() {
        // Fever cannot restart while it is active. Outside super fever it also will not re-enter
        // at the same combo value that last triggered it. increaseCombo and resetRound clear
        // lastFeverCombo to -1, which allows it again. Super fever ignores that check.
        if (!cameraBusy && (dirty || combo != lastFeverCombo)) {
            lastFeverCombo = combo;
            cameraBusy = true;
            // Super fever lasts 20 s and a normal fever 5 s; super fever also raises tip 3 and a
            // normal fever tip 32.
            feverDuration = dirty ? 20 : 5;
            startFeverEffect();
            feverCountPerRound++;
            Gdx.app.error("GameMain", "intoFever : feverCntPerRound = " + feverCountPerRound);
            if (dirty) {
                Tutorial.setStep(3);
            } else {
                Tutorial.setStep(32);
            }
        }
    }

    public void endFever() {
        cameraBusy = false;
    }

    // Restarts the fire drawn beside the fever countdown (drawCountdown loops it from there).
    private void startFeverEffect() {
        cameraTextF.reset();
    }

    /**
     * Called on a miss: clears the combo and lastOutcome and re-arms startFever for any combo
     * value.
     */
    public void resetRound() {
        combo = 0;
        lastOutcome = 0;
        comboActive = false;
        comboCleared = true;
        lastFeverCombo = -1;
    }

    // Every 100 progress points raise the level count by one, capped at 999.
    public void addProgress(int amount) {
        levelProgress += amount;
        // Overflow past 100 is not carried: 95 plus 10 becomes 0 rather than 5. A full bar also
        // plays playFinishEffect.
        if (levelProgress >= 100) {
            levelProgress = 0;
            levelCount++;
            if (levelCount > 999) {
                levelCount = 999;
            }
            playFinishEffect();
        } else if (levelProgress < 0) {
            levelProgress = 0;
        }
    }

    public static int getProgress() {
        return levelProgress;
    }

    public static int getCompletedLevels() {
        return levelCount;
    }

    /**
     * Despite the name, asks for a sub-mode switch with fade; the sub-mode requests in this class
     * go through here.
     */
    public static void setPendingTutorialStep(int mode) {
        switchMode(mode, true);
    }

    public static void switchMode(int mode, boolean fade) {
        // Only records the request in pendingMode and the fade flag. No switch happens in this
        // method.
        nextModeFade = fade;
        pendingMode = mode;
    }

    /**
     * Style 0 moves 2 px per frame, styles 1 and 2 move 4 px, and any other style leaves the
     * screen still.
     */
    public static void startShake(int style) {
        shakeStyle = style;
        shaking = true;
        shakeReverse = false;
        shakeTime = 0.0F;
    }

    public static void startFlash(int color) {
        flashing = true;
        flashColor = color;
        flashFading = false;
        flashAlpha = 0;
    }

    // Fades a full-screen colour in and then out again.
    public static void drawFlash(NumberRenderer painter) {
        if (flashing) {
            if (flashFading) {
                // 51 per frame takes alpha from 0 to 255 in five frames and back in five more;
                // colour 0 is white, 1 red, any other black.
                flashAlpha -= 51;
                if (flashAlpha <= 0) {
                    flashFading = false;
                    flashing = false;
                }
            } else {
                flashAlpha = 51 + flashAlpha;
                if (flashAlpha >= 255) {
                    flashFading = true;
                }
            }
            int color;
            switch (flashColor) {
                case 0:
                    color = 16777215;
                    break;
                case 1:
                    color = 16711680;
                    break;
                default:
                    color = 0;
                    break;
            }
            painter.setColor(color);
            painter.setAlpha(flashAlpha);
            painter.fillRect(0, 0, 480, 854);
        }
    }

    /**
     * Moves offsetX by the step each frame. With step 4 it goes 4, 8, 12, turns, falls through 0
     * to -12, turns, and rises until it reaches 0, where the forward branch ends the shake, about
     * 12 frames in all. The 1.2 s limit ends it otherwise.
     */
    private static void updateShake() {
        int step = 4;
        if (shaking) {
            shakeTime += Gdx.graphics.getDeltaTime();
            if (shakeTime > 1.2F) {
                shaking = false;
                offsetX = 0;
                shakeReverse = false;
                shakeTime = 0.0F;
                return;
            }
            switch (shakeStyle) {
                case 0:
                    step = 2;
                    break;
                case 1:
                case 2:
                    break;
                default:
                    step = 0;
                    break;
            }
            if (shakeReverse) {
                offsetX -= step;
                if (offsetX <= -step * 3) {
                    shakeReverse = false;
                }
            } else {
                offsetX += step;
                if (offsetX >= step * 3) {
                    shakeReverse = true;
                }
                if (offsetX == 0) {
                    shaking = false;
                }
            }
        }
    }

    /**
     * Crits (kind 1) ask actionQueue for crit damage and every other kind for normal damage; the
     * result is truncated to int.
     */
    public int getHitScore(int kind, int count) {
        return (int) actionQueue.calcDamage(kind != 1 ? 0 : 1, count);
    }

    /**
     * Turns a target result into a beat: -1 is a miss (kind 2), 2 a crit (kind 1), and 1 a normal
     * hit that becomes a crit only while critEnabled. isLeft comes from x < 240 and picks the side
     * of the hit animation.
     */
    public void onTouchEvent(GameItem target) {
        int kind = 0;
        hitCount++;
        boolean isLeft;
        if (target.getX() < 240) {
            isLeft = true;
        } else {
            isLeft = false;
        }
        switch (target.getResult()) {
            case -1:
                kind = 2;
                break;
            case 1:
                if (critEnabled) {
                    kind = 1;
                }
                break;
            case 2:
                kind = 1;
                break;
            default:
                break;
        }
        // A missed target in a group reaches onBeat only while comboHitShown is false, and that
        // first miss sets it; every other result reaches onBeat once through the next check.
        if (target.getGroupIndex() != -1 && kind == 2 && !comboHitShown) {
            comboHitShown = true;
            onBeat(kind, isLeft, target.getGroupIndex());
        }
        if (target.getGroupIndex() == -1 || kind != 2 || !comboHitShown) {
            onBeat(kind, isLeft, target.getGroupIndex());
        }
        // Misses show only the text badge; hits also score, and a group index above 2 or a crit
        // adds a particle burst.
        if (kind == 2) {
            addTextEffect(target.getX(), target.getY(), getCombo(), 2);
        } else {
            if (kind == 1) {
                addImageEffect(target.getX(), target.getY(), kind);
            }
            addTextEffect(target.getX(), target.getY(), getCombo(), kind);
            onTick(target.getX(), target.getY() - 35, getHitScore(kind, target.getGroupIndex()));
            if (target.getGroupIndex() > 2) {
                Resources.comboEffects.create(target.getX(), target.getY());
            }
            if (kind == 1) {
                Resources.critEffects.create(target.getX(), target.getY());
            }
        }
    }

    /**
     * Builds a target when none exists and spawning is allowed; otherwise advances the current
     * one, raises enemy tips once it is in hit range, and replaces it after it finishes.
     */
    private void updateTarget() {
        if (!spawnPaused && currentArc == null) {
            spawnArc();
        } else if (currentArc != null) {
            // fastForward advances the target by 4 units at once instead of a single step.
            if (fastForward) {
                currentArc.update(4.0F);
            } else {
                currentArc.step();
            }
            if (!currentArc.isFinished()) {
                // Tips for enemies 0, 2, 4 and 5, shown once the ring is in hit range (hit state 1)
                switch (currentArc.getHitState()) {
                    case 1:
                        switch (enemyIndex) {
                            case 0:
                                if (!Tutorial.completed[0]) {
                                    Tutorial.setStep(0);
                                    // Touch stays off until _touchDown closes the tip and turns it
                                    // back on.
                                    setTouchable(false);
                                    break;
                                }
                                if (hitCount >= 2 && !Tutorial.completed[16] && !firstTipShown && Tutorial.hitCounts[16] < 2) {
                                    Tutorial.setStep(16);
                                    setTouchable(false);
                                    firstTipShown = true;
                                }
                                break;
                            case 2:
                                if (gameMode == 1) {
                                    if (!Tutorial.completed[17] && !secondTipShown) {
                                        Tutorial.setStep(17);
                                        setTouchable(false);
                                        secondTipShown = true;
                                    }
                                    break;
                                }
                                if (!Tutorial.completed[30] && !secondTipShown) {
                                    Tutorial.setStep(30);
                                    setTouchable(false);
                                    secondTipShown = true;
                                }
                                break;
                            case 4:
                                if (gameMode == 1 && !Tutorial.completed[9] && !thirdTipShown) {
                                    Tutorial.setStep(9);
                                    setTouchable(false);
                                    thirdTipShown = true;
                                }
                                break;
                            case 5:
                                if (gameMode == 0 && !Tutorial.completed[33] && !thirdTipShown) {
                                    Tutorial.setStep(33);
                                    setTouchable(false);
                                    thirdTipShown = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        {
                            int currentStage = stageIndex;
                            break;
                        }
                    default:
                        break;
                }
            }
            // Once the target finishes, the last completed target tip (0, 1, 16, 17 or 30) is turned
            // into an info message and cleared, so it fires once.
            if (currentArc.isFinished() && Tutorial.lastPersistentId != -1) {
                Info.setCustom_1Info(-1, GamePlay.getText("Tuto_Self"));
                Tutorial.lastPersistentId = -1;
            }
            // Spawning the next target waits for four things. The old target must be finished.
            // Spawning must not be paused. No queued tutorial may have just been shown, since
            // showNextTutorial() displays one as a side effect and that blocks the spawn for this
            // call. The prompt gate must be open. While a prompt is pending at faceCount 0 or 1,
            // spawning stops once promptCounter reaches (faceCount + 1) * 10, which is 10 for
            // stage 0 and 20 for stage 1. A blocked finished target stays in currentArc and
            // keeps being updated on later calls.
            if (!spawnPaused && currentArc.isFinished() && !showNextTutorial()
                    && (!isPromptPending() || faceCount >= 2 || promptCounter < (faceCount + 1) * 10)) {
                spawnArc();
            }
        }
    }

    // ---- mode access, skill rates and rolls, banner, skill and offer panels, enemy dialog

    public void resetStates() {
        for (int i = 0; i < this.faceSlots.length; i++) {
            this.faceSlots[i].setUnlocked(false);
            this.faceSlots[i].setSelected(false);
            this.faceSlots[i].setActive(false);
        }
    }

    /**
     * True when all six skills have reached level 9 (isSkillMaxed).
     */
    public boolean isAllPassed() {
        for (int i = 0; i < this.dataBytes.length; i++) {
            if (!isSkillMaxed(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skill 0 uses text Skill_2 and skill 1 Skill_1, the rest as listed; an index outside 0..5
     * keeps the empty key.
     */
    public String getSkillText(int skillIndex) {
        String key = "";
        switch (skillIndex) {
            case 0:
                key = "Skill_2";
                break;
            case 1:
                key = "Skill_1";
                break;
            case 2:
                key = "Skill_3";
                break;
            case 3:
                key = "Skill_4";
                break;
            case 4:
                key = "Skill_6";
                break;
            case 5:
                key = "Skill_5";
                break;
        }
        // The percentage comes from shopPrice[skill * 10 + level], so skill 1 at level 3 reads
        // shopPrice[13].
        return GamePlay.getFormatted(key, new Object[]{
                new StringBuilder(String.valueOf(TableLoader.shopPrice[(skillIndex * 10) + getSkillLevel(skillIndex)])).append("%").toString()});
    }

    /**
     * Total stars over all enemies (getSlotTotal); the debug flag fixes it at 300.
     */
    public int getTotalPoints() {
        int total = 0;
        if (DebugFlags.enabled) {
            return 300;
        }
        for (int i = 0; i < this.enemies.length; i++) {
            total += this.enemies[i].getSlotTotal();
        }
        return total;
    }

    // Game type: 0 level mode, 1 infinity. The sub-mode is `mode`.
    public static int getMode() {
        return gameMode;
    }

    public static void setMode(int modeId) {
        gameMode = modeId;
    }

    public int getStageScore() {
        return arcSlot;
    }

    public int getStageBonus() {
        return arcPhase;
    }

    /**
     * Returns the stars the last won round earned.
     */
    public int getSkillCost() {
        return this.runStars;
    }

    /**
     * Rates read the skill table at skill * 10 + level: skill 1 at level 3 reads faceTools[13].
     */
    private int skillRate1() {
        return this.faceTools[getSkillLevel(1) + 10].getPoints();
    }

    private int skillRate0() {
        return this.faceTools[getSkillLevel(0)].getPoints();
    }

    private int skillRate2() {
        return this.faceTools[getSkillLevel(2) + 20].getPoints();
    }

    public boolean isSkill3On() {
        return isSkillEquipped(3);
    }

    public int skillRate3() {
        return this.faceTools[getSkillLevel(3) + 30].getPoints();
    }

    public int skillRate5() {
        return this.faceTools[getSkillLevel(5) + 50].getPoints();
    }

    public int skillRate4() {
        return this.faceTools[getSkillLevel(4) + 40].getPoints();
    }

    /**
     * Returns 0 during a fever. Otherwise it returns 2 when skill 1 is equipped and its roll
     * passes, else 1; usageType gives the same result either way. With a rate of 30, rolls 1 to 29
     * pass. The roll is kept in skill1Hit even when the skill is not equipped.
     */
    final int rollSkill1Outcome(int usageType) {
        int result = 0;
        if (!cameraBusy) {
            this.skill1Hit = Tools.NextInt(1, 100) < skillRate1();
            if (isSkillEquipped(1) && this.skill1Hit) {
                result = 1;
            }
            if (usageType == 1) {
                if (result != 0) {
                    return 2;
                }
                return 1;
            } else if (result != 0) {
                return 2;
            } else {
                return 1;
            }
        }
        return result;
    }

    // Returns the damage percentage: 0 when blocked, 200 on a critical roll, otherwise 100
    int calculationNormal(int branch, boolean isBlade, Fighter targetUnit) {
        int result = 0;
        if (cameraBusy) {
            return 0;
        }
        // Branch 0 is blocked when a blade hit meets a defending enemy or a non-blade hit meets an
        // attacking one. Branch 1 always returns 200 once the roll is made.
        if (branch == 0) {
            if (isBlade && targetUnit.isDefending()) {
                return 0;
            }
            if (!isBlade && targetUnit.isAttacking()) {
                return 0;
            }
        }
        // The roll is made even when skill 0 is not equipped, so skill0Hit always holds the latest
        // result.
        this.skill0Hit = Tools.NextInt(1, 100) < skillRate0();
        if (isSkillEquipped(0) && this.skill0Hit) {
            result = 1;
        }
        if (branch == 1) {
            return 200;
        }
        return result != 0 ? 200 : 100;
    }

    /**
     * Combo step: 2 when skill 2 is equipped and its roll passes, else 1.
     */
    private int getComboStep() {
        this.skill2Hit = Tools.NextInt(1, 100) < skillRate2();
        if (isSkillEquipped(2) && this.skill2Hit) {
            return 2;
        }
        return 1;
    }

    /**
     * Base factor per action type, 0.0375 for type 0 and 0.02 for type 1, raised in mode 0 by
     * skill 4's rate: a rate of 20 turns 0.0375 into 0.045. Other types give 0.
     */
    final float getPowerRate(int actionType) {
        float multiplier = 0.0f;
        switch (actionType) {
            case 0:
                multiplier = 0.0375f;
                if (getMode() == 0) {
                    multiplier = 0.0375f * ((((float) skillRate4()) / 100.0f) + 1.0f);
                    break;
                }
                break;
            case 1:
                multiplier = 0.02f;
                if (getMode() == 0) {
                    multiplier = 0.02f * ((((float) skillRate4()) / 100.0f) + 1.0f);
                    break;
                }
                break;
        }
        return multiplier;
    }

    public int getItemLevel(int itemIndex) {
        return this.itemGrid[itemIndex].getSlot();
    }

    /**
     * Coin cost of a skill's next level, read through GamePlay.gameModel: skill 2 at level 3 reads
     * faceTools[24]. Past the end of the 60-entry table, as for skill 5 at level 9 (index 60), it
     * returns 0.
     */
    public int getSkillLevelAt(int skillId) {
        int currentLevel = (10 * skillId) + GamePlay.gameModel.getSkillLevel(skillId);
        currentLevel++;
        if (currentLevel > this.faceTools.length - 1) {
            return 0;
        }
        return this.faceTools[currentLevel].getCoinCost();
    }

    /**
     * Entry difficulty * 30 + enemy can unlock once the star total reaches its rank.
     */
    private boolean canUnlock(int slotIndex, int adcSlot) {
        int slotId = (adcSlot * 30) + slotIndex;
        if (getTotalPoints() < this.faceSlots[slotId].getRank()) {
            return false;
        }
        return true;
    }

    /**
     * Looks back from the enemy before currentEnemy to enemy 0 for one whose difficulty 1 or 2 can
     * be unlocked and is still free.
     */
    public boolean hasEarlierReady(int currentEnemy) {
        if (currentEnemy <= 0) {
            return false;
        }
        for (int i = currentEnemy - 1; i >= 0; i--) {
            if ((canUnlock(i, 1) && this.enemies[i].isExtraFree(1)) || (canUnlock(i, 2) && this.enemies[i].isExtraFree(2))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks forward to the last enemy, counting only enemies that report isLocked.
     */
    public boolean hasLaterReady(int currentEnemy) {
        if (currentEnemy >= this.enemies.length - 1) {
            return false;
        }
        for (int i = currentEnemy + 1; i < this.enemies.length; i++) {
            if (this.enemies[i].isLocked() && ((canUnlock(i, 1) && this.enemies[i].isExtraFree(1)) || (canUnlock(i, 2) && this.enemies[i].isExtraFree(2)))) {
                return true;
            }
        }
        return false;
    }

    // Finds the first special enemy whose slot is still open and tells on which side of the given index it lies
    public int comparePosition(int enemyIndex) {
        int selectedX = 0;
        int result = 0;
        for (int j = 0; j < this.faceSlots.length; j++) {
            // Visits entries 4, 9, 14 and so on, split into enemy j % 30 and difficulty j / 30. If
            // none matches, selectedX keeps the last one visited, entry 89, which is enemy 29.
            if (j > 0 && j % 5 == 4) {
                selectedX = j % 30;
                int positionY = j / 30;
                if (this.enemies[selectedX].isSpecial() && !this.enemies[selectedX].hasSlot(positionY)) {
                    break;
                }
            }
        }
        if (selectedX < enemyIndex) {
            result = -1;
        } else if (selectedX > enemyIndex) {
            result = 1;
        }
        return result;
    }

    public boolean isActive(int enemyIndex) {
        return this.enemies[enemyIndex].isSpecial();
    }

    /**
     * Takes a faceSlots index directly, unlike canUnlock.
     */
    public boolean canAfford(int starCost) {
        if (getTotalPoints() < this.faceSlots[starCost].getRank()) {
            return false;
        }
        return true;
    }

    public boolean isDone(int enemyIndex, int buffType) {
        return this.enemies[enemyIndex].hasSlot(buffType);
    }

    public boolean isPending(int enemyIndex, int buffType) {
        if (!isActive(enemyIndex) || isDone(enemyIndex, buffType)) {
            return false;
        }
        return true;
    }

    /**
     * Reward is powerB times a factor: 1 on difficulty 0, and on harder ones 100 for a special
     * enemy whose slot is not done yet, else 1. With powerB 5, difficulty 1 on an unfinished
     * special enemy pays 500.
     */
    public int getCost(int enemyIndex, int buffType) {
        int cost = this.faceSlots[(buffType * 30) + enemyIndex].getPowerB() * (buffType != 0 ? isActive(enemyIndex) ? isDone(enemyIndex, buffType) ? 1 : 100 : 1 : 1);
        return cost;
    }

    /**
     * Draws twelve rays 30 degrees apart that turn one degree per frame through luckBonus, then
     * the float particle, loaded on the first call and drawn from the next. Tier 0 shows a skill
     * icon: trigger 2 gives (5 / 5) - 1 = 0 and trigger 7 gives 1, so enemies 2 to 27 map to icons
     * 51 to 56. Other tiers show the reward from getCost.
     */
    public void drawSkillEffect(NumberRenderer drawer, int atX, int atY, int triggerType, int tierType) {
        int z;
        Image img2;
        GCanvas.g.setBuffer(true);
        GCanvas.g.batch.begin();
        this.luckBonus++;
        // getImage also leaves the image in currentImage, which the loop below reads.
        Resources.image3.getImage(63);
        // Twelve rays rotating around the point
        for (z = 0; z < 12; z++) {
            GCanvas.g.drawImageRotation(Resources.image3.currentImage, atX - (Resources.image3.currentImage.getWidth() / 2), atY - Resources.image3.currentImage.getHeight(), Resources.image3.currentImage.getWidth(), Resources.image3.currentImage.getHeight(), Resources.image3.currentImage.getWidth() / 2, Resources.image3.currentImage.getHeight(), (this.luckBonus + ((z * 360) / 12)), false, false);
        }
        GCanvas.g.batch.end();
        GCanvas.g.setBuffer(false);
        if (this.effectParticle == null) {
            this.effectParticle = ParticleLoader.loadParticle("lvfloat");
            this.effectParticle.start();
        } else {
            drawer.drawParticle(this.effectParticle, atX, atY);
        }
        if (tierType == 0) {
            z = ((triggerType + 3) / 5) - 1;
            img2 = Resources.image15.getImage(51 + z);
            drawer.drawImage(img2, atX, atY, ((float) img2.getWidth()) * 0.8f, ((float) img2.getHeight()) * 0.8f, 3, 0);
            return;
        }
        z = getCost(triggerType, tierType);
        drawer.drawNumber(Resources.image3.getImage(96), 1.0f, Resources.image3.getImage(76), z, atX, atY, 3, false, 10, -4);
    }

    /**
     * Starts off screen at (680, 1054), slides to the point in 0.8 s, runs BannerArriveAction,
     * then bobs 10 px diagonally forever.
     */
    public static void showBanner(int point1X, int point1Y) {
        bannerBusy = false;
        BannerArriveAction arrive = new BannerArriveAction();
        banner.setVisible(true);
        banner.clearActions();
        banner.setPosition(680.0f, 1054.0f);
        banner.addAction(Actions.sequence(Actions.moveTo(point1X, point1Y, 0.8f), arrive, Actions.forever(Actions.sequence(Actions.moveBy(10.0f, 10.0f, 0.4f), Actions.moveBy(-10.0f, -10.0f, 0.4f)))));
    }

    public static void hideBanner() {
        banner.setPosition(680.0f, 1054.0f);
        banner.setVisible(false);
    }

    /**
     * Advances the banner's actions only while it is visible, so a hidden banner is paused.
     */
    public static void drawBanner(NumberRenderer drawer) {
        if (banner.isVisible()) {
            banner.act(Gdx.graphics.getDeltaTime());
            drawer.drawImage(Resources.image3.getImage(40), banner.getX(), banner.getY(), 20);
        }
    }

    public static boolean isBannerVisible() {
        return banner.isVisible();
    }

    public static boolean isBannerBusy() {
        return bannerBusy;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Loads the panel art and buttons on first use. panelActor moves 480 px in 0.3 s, and
     * drawSkillPanel places the panel at 720 minus its x, so the panel slides from x 720 to the
     * centre at 240.
     */
    public void showSkillPanel(boolean isActive) {
        if (Resources.image20 == null) {
            Resources.image20 = BinFile.load("skillpanel");
        }
        if (this.skillCardA == null) {
            this.skillCardA = new Button(917, Resources.image20.getImage(5), 240, 734, this.game, this.barColor);
        }
        if (this.skillCardB == null) {
            this.skillCardB = new Button(918, Resources.image20.getImage(4), 37, 35, this.game, null);
        }
        if (this.skillParticle == null) {
            this.skillParticle = ParticleLoader.loadParticle("skillstar");
            this.skillParticle.start();
        }
        if (this.panelActor == null) {
            this.panelActor = new Actor();
        }
        this.panelActor.setPosition(0.0f, 0.0f);
        this.panelActor.addAction(Actions.moveBy(480.0f, 0.0f, 0.3f));
    }

    public void drawSkillPanel(NumberRenderer renderer) {
        renderer.drawImage(Resources.image20.getImage(0), 720.0f - this.panelActor.getX(), 427.0f, 3);
        if (this.skillCardA != null) {
            this.skillCardA.setCenterX((int) (720.0f - this.panelActor.getX()));
            this.skillCardA.updateBounds();
            this.skillCardA.draw(renderer);
            if (this.skillParticle != null) {
                renderer.drawParticle(this.skillParticle, this.skillCardA.getCenterX(), this.skillCardA.getCenterY());
            }
        }
        if (this.skillCardB != null) {
            this.skillCardB.setCenterX((int) (517.0f - this.panelActor.getX()));
            this.skillCardB.updateBounds();
            this.skillCardB.draw(renderer);
        }
        this.panelActor.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * Buttons are created only when missing, so whichever panel opens first fixes their ids (917
     * and 918 or 920 and 921) until disposePanels.
     */
    public void showResultPanel(boolean isOpen) {
        panelOpen = isOpen;
        // Unless handCount is 2, the end panel's buttons are disabled and pressed keys dropped so
        // the panel underneath takes no taps.
        if (this.handCount != 2 && this.controller.endPanel != null) {
            this.controller.endPanel.setButtonsEnabled(false);
            Key.ClearBtn();
        }
        GamePlay.premiumFlag = false;
        if (this.panelActor == null) {
            this.panelActor = new Actor();
        }
        this.panelActor.setPosition(0.0f, 0.0f);
        this.panelActor.addAction(Actions.moveBy(480.0f, 0.0f, 0.3f));
        if (Resources.image20 == null) {
            Resources.image20 = BinFile.load("skillpanel");
        }
        if (this.skillCardA == null) {
            this.skillCardA = new Button(920, Resources.image20.getImage(5), 240, 694, this.game, this.barColor);
        }
        if (this.skillCardB == null) {
            this.skillCardB = new Button(921, Resources.image20.getImage(4), 37, 35, this.game, null);
        }
        if (this.skillParticle == null) {
            this.skillParticle = ParticleLoader.loadParticle("skillstar");
            this.skillParticle.start();
        }
    }

    /**
     * handCount 0 shows image 3, 1 shows image 2, any other value image 1, over a black veil of
     * alpha 80.
     */
    public void drawResultPanel(NumberRenderer renderer) {
        int stateIdx = 1;
        renderer.fillAlphaRect(0, 0, 480, 854, 0, 80);
        if (this.handCount == 0) {
            stateIdx = 3;
        } else if (this.handCount == 1) {
            stateIdx = 2;
        }
        renderer.drawImage(Resources.image20.getImage(stateIdx), 715.0f - this.panelActor.getX(), 397.0f, 3);
        if (this.skillCardA != null) {
            this.skillCardA.setCenterX((int) (720.0f - this.panelActor.getX()));
            this.skillCardA.updateBounds();
            this.skillCardA.draw(renderer);
            if (this.skillParticle != null) {
                renderer.drawParticle(this.skillParticle, this.skillCardA.getCenterX(), this.skillCardA.getCenterY());
            }
        }
        if (this.skillCardB != null) {
            this.skillCardB.setCenterX((int) (517.0f - this.panelActor.getX()));
            this.skillCardB.updateBounds();
            this.skillCardB.draw(renderer);
        }
        this.panelActor.act(Gdx.graphics.getDeltaTime());
    }

    public void exitScreen() {
        if (panelOpen) {
            GamePlay.requestMode(1);
        } else {
            Fade.startFade(-1, 3);
        }
    }

    /**
     * Frees what showSkillPanel and showResultPanel built, so the next panel rebuilds its buttons
     * with its own ids.
     */
    public void disposePanels() {
        if (Resources.image20 != null) {
            Resources.image20.unload(true);
            Resources.image20 = null;
        }
        if (this.skillCardA != null) {
            this.skillCardA = null;
        }
        if (this.skillCardB != null) {
            this.skillCardB = null;
        }
        if (this.skillParticle != null) {
            this.skillParticle.dispose();
            this.skillParticle = null;
        }
        if (this.panelActor != null) {
            this.panelActor.clear();
            this.panelActor = null;
        }
    }

    /**
     * Each enemy has three text lines in textValue at enemy * 3 to enemy * 3 + 2; this loads the
     * first, wrapped at 410 px on '|'. The enemy zooms in over 3 s before DialogShowAction runs,
     * and the text actor bounces 20 px three times.
     */
    private void initDialog() {
        this.dialogState = 0;
        this.dialogScale = 1.0f;
        this.dialogTimer = 60;
        this.dialogAnim = 0.0f;
        this.dialogSoundPlayed = false;
        if (Resources.image22 == null) {
            Resources.image22 = BinFile.load("dialog");
        }
        this.dialogCard = new Button(922, Resources.image22.getImage(4), 433, 618, this.game, null);
        this.dialogActor = new Actor();
        this.dialogActor.setScale(0.0f);
        this.dialogActor.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 3.0f), new DialogShowAction(this)));
        this.dialogTextActor = new Actor();
        this.dialogTextActor.setPosition(0.0f, 0.0f);
        this.dialogTextActor.addAction(Actions.repeat(3, Actions.sequence(Actions.delay(0.2f), Actions.moveTo(0.0f, -20.0f, 0.2f), Actions.delay(0.2f), Actions.moveTo(0.0f, 0.0f, 0.2f))));
        if (this.dialogFont == null) {
            this.dialogFont = new FontMeter("dlg_black");
        }
        GCanvas.g.setFont(this.dialogFont);
        this.dialogLines = TextUtil.splitByWidthAndDelimiter(TableLoader.textValue[enemyIndex * 3], "|", 410);
        this.bounce = new FloatOscillator(0.0f, 3.0f, 0.3f);
    }

    private void disposeDialog() {
        Gdx.app.error("GameMain", "clear dlg................................");
        if (Resources.image22 != null) {
            Resources.image22.unload(true);
            Resources.image22 = null;
        }
        if (this.dialogActor != null) {
            this.dialogActor.clear();
            this.dialogActor = null;
        }
        if (this.dialogFont != null) {
            this.dialogFont.dispose();
            this.dialogFont = null;
        }
        if (this.bounce != null) {
            this.bounce = null;
        }
        if (this.dialogCard != null) {
            this.dialogCard.dispose();
            this.dialogCard = null;
        }
        if (this.dialogLines != null) {
            this.dialogLines = null;
        }
    }

    /**
     * State 1: a white veil fades from alpha 60 by one per frame while the image grows 0.2 per
     * frame from 1 to 2.5 (8 frames); at full size it shakes the screen by 10 px for 0.2 s, plays
     * two sounds once, and after 1 s moves to state 2.
     */
    private void drawDialog(NumberRenderer renderer) {
        int preview = -16776961;
        switch (this.dialogState) {
            case 1:
                // Flash and zoom-in intro, shaking the scene once it reaches full size
                renderer.fillAlphaRect(0, 0, 480, 854, 16777215, this.dialogTimer);
                if (this.dialogAnim < 0.1f) {
                    Image img = Resources.image22.getImage(3);
                    renderer.drawImage(img, 240.0f, 407.0f, ((float) img.getWidth()) * this.dialogScale, ((float) img.getHeight()) * this.dialogScale, 3, 0);
                }
                this.dialogScale += 0.2f;
                if (this.dialogScale >= 2.5f) {
                    offsetX = 10;
                    offsetY = 10;
                    this.dialogScale = 2.5f;
                    if (!this.dialogSoundPlayed) {
                        this.dialogSoundPlayed = true;
                        AudioManager.playSound(17);
                        AudioManager.playSound(18);
                    }
                    renderer.drawImage(Resources.image22.getImage(2), 240.0f, 407.0f, 3);
                    this.dialogAnim += Gdx.graphics.getDeltaTime();
                    if (this.dialogAnim > 0.2f) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    if (this.dialogAnim > 1.0f) {
                        this.dialogState = 2;
                    }
                }
                if (this.dialogTimer > 0) {
                    this.dialogTimer--;
                    break;
                }
                break;
        }
        // From state 2, a tap in the bottom 210 px (key 55) turns the page: state 3 loads the
        // second line, 4 the third, and 5 starts the fade out.
        if (this.dialogState >= 2) {
            Key.AddBtnAndRemoveOld(55, 0, 644, 480, 210);
            if (Key.iKeyPress == 55) {
                AudioManager.playSound(5);
                this.dialogState++;
                switch (this.dialogState) {
                    case 3:
                        this.dialogLines = TextUtil.splitByWidthAndDelimiter(TableLoader.textValue[(enemyIndex * 3) + 1], "|", 410);
                        break;
                    case 4:
                        this.dialogLines = TextUtil.splitByWidthAndDelimiter(TableLoader.textValue[(3 * enemyIndex) + 2], "|", 410);
                        break;
                }
                if (this.dialogState >= 5) {
                    Fade.startFadeFrom(19, 0, 16777215);
                }
            }
        }
        // The bottom bar and dialog box move with the shake offsets.
        renderer.drawImage(Resources.image2.getImage(9), offsetX + 240, offsetY + 854, 33);
        renderer.drawImage(Resources.image22.getImage(0), offsetX + 240, offsetY + 808, 33);
        if (this.dialogCard != null) {
            this.dialogCard.updateBounds();
            this.dialogCard.draw(renderer);
        }
        if (this.dialogState >= 2) {
            Image img = Resources.image22.getImage(1);
            if (this.dialogState == 3) {
                renderer.drawFlipVERTICAL(img, 80, 663, 33);
            } else {
                renderer.drawImage(img, 400.0f, 801.0f, 17);
            }
            renderer.drawImage(Resources.image22.getImage(5), 440.0f, 766.0f - this.bounce.getValue(), 17);
            this.bounce.update();
            FontMeter fontMeter = this.dialogFont;
            // Page 3 draws the speech tail flipped on the left and its text in the other colour.
            if (this.dialogState != 3) {
                preview = 1530336511;
            }
            fontMeter.setColor(preview);
            preview = this.dialogLines.length;
            int top = 690;
            if (preview == 1) {
                top = 711;
            }
            // Lines are 35 px apart; a single line starts lower, at y 711, so it sits in the
            // middle of the box.
            for (int i = 0; i < preview; i++) {
                renderer.drawString(this.dialogLines[i], 35.0f, (i * 35) + top, 20);
            }
        }
    }

    /**
     * True when the enemy has no stars stored at difficulty 0; startLevel then shows the enemy's
     * dialog first.
     */
    boolean isCleared(int enemyIndex) {
        return this.enemies[enemyIndex].getSlot(0) <= 0;
    }

    // ---- in-app camera frame, gesture callbacks, analytics, level goals, unlocks, skill bits

  // Camera flow: normal -> prepare -> preview -> takePicture -> waitForPictureReady
  public void renderCameraFrame(NumberRenderer renderer) {
    if (!this.cameraScreenOn) {
      return;
    }
    // The first frame with the camera screen on starts preparing the device camera.
    if (this.cameraState == CaptureState.normal)
    {
      this.cameraState = CaptureState.prepare;
      if (GCanvas.deviceCameraControl != null)
        GCanvas.deviceCameraControl.prepareCameraAsync();
    }
    else
    {
      CaptureState preview = CaptureState.preview;
    }

    if (this.cameraState == CaptureState.takePicture) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

      if (GCanvas.deviceCameraControl != null) {
        GCanvas.deviceCameraControl.takePicture();
      }
      this.galleryRequested = false;
      this.cameraState = CaptureState.waitForPictureReady;
    }
    else if (this.cameraState == CaptureState.waitForPictureReady) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    } else if (this.cameraState == CaptureState.prepare) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

      if (GCanvas.deviceCameraControl != null)
      {
        Gdx.app.error("GameMain", "prepare : isException : " + 
          GCanvas.deviceCameraControl.isException());

        // When the device camera fails, the gallery opens instead; the toast is shown only the
        // first time.
        if (GCanvas.deviceCameraControl.isException()) {
          if (!this.toastShown)
          {
            GCanvas.iap
              .showToastMessage("Camera is not available, use photo albums.");
            this.toastShown = true;
          }
          openGalleryPick();
          Gdx.app.error("GameMain", "isException : openGallery()........................");
        }else if (GCanvas.deviceCameraControl.isReady()) {
          GCanvas.deviceCameraControl.startPreviewAsync();
          this.cameraState = CaptureState.preview;
        }
      } } else if (this.cameraState == CaptureState.preview) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

      if (GCanvas.deviceCameraControl.isException()) {
        if (!this.toastShown)
        {
          GCanvas.iap
            .showToastMessage("Camera is not available, use photo albums.");
          this.toastShown = true;
        }
        openGalleryPick();
        Gdx.app.error("GameMain", "isException : openGallery()........................");
      }
    } else {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    }

    // Clears the colour and depth buffers and sets a less-or-equal depth test before the camera
    // update.
    Gdx.gl.glClear(16640);
    Gdx.gl.glEnable(2929);
    Gdx.gl.glEnable(5890);
    Gdx.gl.glEnable(3553);
    Gdx.gl.glEnable(9729);
    Gdx.gl.glDepthFunc(515);
    Gdx.gl.glClearDepthf(1.0F);
    GCanvas.camera.update(true);

    if (this.cameraState == CaptureState.waitForPictureReady)
    {
      // From the gallery, result 1 means a picture was chosen and leads to the move-and-zoom
      // screen (sub-mode 13), and 2 means it was cancelled. Any other value keeps waiting.
      if (this.galleryRequested) {
         switch (GCanvas.deviceCameraControl.getSelectPicResult())
        {
        case 1:
          this.cameraState = CaptureState.normal;
          this.cameraScreenOn = false;
          setPendingTutorialStep(13);
          break;
        case 2:
          stopCamera();
        }

      }
      else if (GCanvas.deviceCameraControl.isPictureTakenOver()) {
        // From the shutter, a finished capture with an error shows a toast and leaves; one without
        // error stops the preview and also leads to sub-mode 13.
        if (GCanvas.deviceCameraControl.isOnPictureError()) {
          GCanvas.iap.showToastMessage(GamePlay
            .getText("GetPictureError"));
          stopCamera();
        } else {
          Gdx.app.log("GameMain", "width = " + Gdx.graphics.getWidth() + 
            " height = " + Gdx.graphics.getHeight());
          GCanvas.deviceCameraControl.stopPreviewAsync();
          this.cameraState = CaptureState.normal;
          this.cameraScreenOn = false;
          setPendingTutorialStep(13);
        }
      }
    }
    if (this.cameraState == CaptureState.preview)
    {
      // The preview redraws the shutter, back, switch and gallery buttons every frame; switch
      // appears only when a front camera exists.
      Key.ClearBtnArea();

      this.shootButton.setEnabled(true);
      this.shootButton.updateBounds();
      this.shootButton.draw(renderer);
      
      this.backButton.setEnabled(true);
      this.backButton.updateBounds();
      this.backButton.draw(renderer);
      if (GCanvas.deviceCameraControl.supportFrontCamera()) {
        this.switchButton.setEnabled(true);
        this.switchButton.updateBounds();
        this.switchButton.draw(renderer);
      }

      this.galleryButton.setEnabled(true);
      this.galleryButton.updateBounds();
      this.galleryButton.draw(renderer);
    }
  }

  private void stopPreviewIfActive()
  {
    if (this.cameraState == CaptureState.preview)
      stopCamera();
  }

  private void resetPreviewState() {
    CaptureState preview = CaptureState.preview;
  }

  public void requestPictureTake()
  {
    this.cameraState = CaptureState.takePicture;
  }

  public void switchCamera()
  {
    GCanvas.deviceCameraControl.changeFacing();
  }

  /**
   * Pinch zoom is relative, so the scale at touch-down becomes the base for zoom().
   */
  @Override
  public boolean touchDown(float x, float y, int pointer, int button)
  {
    this.isFlinging = false;
    this.dragSpeedBase = this.cameraScaleF;
    return false;
  }

  @Override
  public boolean tap(float x, float y, int count, int button)
  {
    return false;
  }

  @Override
  public boolean longPress(float x, float y)
  {
    return false;
  }

  @Override
  public boolean fling(float velocityX, float velocityY, int button)
  {
    return false;
  }

  /**
   * Pan moves the photo by the finger's travel times the zoom.
   */
  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY)
  {
    this.cameraOffsetX += this.cameraScaleF * deltaX;
    this.cameraOffsetY += this.cameraScaleF * deltaY;
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button)
  {
    return false;
  }

  /**
   * Scales from the touch-down zoom by the pinch ratio: fingers moving from 100 to 150 px apart at
   * base 0.5 give 0.75.
   */
  @Override
  public boolean zoom(float initialDistance, float distance)
  {
    this.cameraScaleF = (distance / initialDistance * this.dragSpeedBase);
    return false;
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
  {
    return false;
  }

  @Override
  public void pinchStop()
  {
  }

  /**
   * Slows the fling by 2% per call and adds it to the pan offset; each axis snaps to 0 once below
   * 0.01.
   */
  public void updateFling() {
    if (this.isFlinging) {
      this.flingVelocityX *= 0.98F;
      this.flingVelocityY *= 0.98F;
      this.cameraOffsetX += this.flingVelocityX * Gdx.graphics.getDeltaTime();
      this.cameraOffsetY += this.flingVelocityY * Gdx.graphics.getDeltaTime();

      if (Math.abs(this.flingVelocityX) < 0.01F) this.flingVelocityX = 0.0F;
      if (Math.abs(this.flingVelocityY) >= 0.01F) return;
      this.flingVelocityY = 0.0F;
    }
  }

  /**
   * Sends one enemy report: 1-based enemy, difficulty, win flag, score, fever figure, items
   * dropped, bestScore and whole seconds played.
   */
  public void logEnemyStats()
  {
    HashMap map = new HashMap();
    map.put("Enemy", "" + (enemyIndex + 1));
    map.put("Diff", "" + this.dropMode);
    map.put("IsKO", "" + this.isLevelOver);
    map.put("Score", "" + getScore());
    map.put("Fever", "" + coinCount);
    map.put("Stuff", "" + (arcSlot + arcPhase));
    map.put("MaxCombo", "" + getBestScore());
    map.put("time", "" + Math.round(elapsedTime));
    GCanvas.iap.onEvent(31, map);
  }

  /**
   * Sends the round report with values bucketed into range labels and beat shares as 10% bands,
   * then logs the raw numbers.
   */
  public void logRoundResult()
  {
    HashMap map = new HashMap();

    // controller.selectedIndex 2 is reported as insane, 1 as crazy, anything else as normal;
    // resetEnemy keeps it equal to cursor.
    String str = controller.selectedIndex == 2 ? "insane" : controller.selectedIndex == 1 ? "crazy" : "normal";
    map.put("Difficulty", str);
    map.put("Teeth", getTeethRangeLabel(this.coins));
    map.put("Score", getScoreRangeLabel(getScore()));
    map.put("Kill", getStageType()+ "");
    map.put("MaxCombo", getComboRangeLabel(getBestScore()));
    map.put("Beat_miss", getBeatPercent(beatCount, beatMiss));
    map.put("Beat_crit", getBeatPercent(beatCount, beatCrit));

    GCanvas.iap.onEvent(2, map);

    str = controller.selectedIndex == 2 ? "insane" : controller.selectedIndex == 1 ? "crazy" : "normal";

    Gdx.app.log("Flurry_Anti", "");
    Gdx.app.log("Flurry_Anti", "----------------------flurry_play_round----------------------");
    Gdx.app.log("Flurry_Anti", "Difficulty : " + str);
    Gdx.app.log("Flurry_Anti", "Teeth : " + this.coins);
    Gdx.app.log("Flurry_Anti", "Score : " + getScore());
    Gdx.app.log("Flurry_Anti", "Kill : " + getStageType());
    Gdx.app.log("Flurry_Anti", "MaxCombo : " + getBestScore());
    Gdx.app.log("Flurry_Anti", "Beat_total : " + beatCount);
    Gdx.app.log("Flurry_Anti", "Beat_miss : " + beatMiss);
    Gdx.app.log("Flurry_Anti", "Beat_crit : " + beatCrit);
    Gdx.app.log("Flurry_Anti", "----------------------flurry_play_round----------------------");
    Gdx.app.log("Flurry_Anti", "");
  }

  /**
   * Sends overall progress: tooth level, coin band, best record band, furthest enemy, highest
   * unlocked difficulty and star total.
   */
  public void logStarStats()
  {
    HashMap map = new HashMap();
    map.put("Lv", getToothLevel() + "");
    map.put("Teeth", getTeethRangeLabel(getCoins()));
    map.put("MaxScore", getScoreRangeLabel(bestRecord));
    map.put("MaxEnemyOpen", maxEnemyOpen + "");
    // The highest unlocked difficulty names the label.
    String difficulty = controller.unlocked[2] ? "insane" : controller.unlocked[1] ? "crazy" : "normal";
    map.put("Difficulty", difficulty);
    map.put("StarNum", getTotalPoints() + "");
    GCanvas.iap.onEvent(3, map);
  }

  /**
   * Buckets a share into a 10% band: 7 of 40 is 0.175, so 17, tens 1, and the label 10%-20%. The
   * division is in float, so a total of 0 does not throw; with count 0 it gives NaN, which casts
   * to 0 and yields 0%-10%.
   */
  private String getBeatPercent(int total, int count) {
    float f = (float) count / total;
    Gdx.app.error("GameMain", "p = " + f);
    int per = (int)(f * 100.0F);
    Gdx.app.error("GameMain", "per = " + per);
    int tens = per / 10;
    String str = tens + "0%-" + (tens + 1) + "0%";
    Gdx.app.error("GameMain", "getBeatPercent : " + str);
    return str;
  }

  /**
   * Lower bounds are inclusive: 750 gives 500-1k and 10000 gives 1w-2w, where w stands for ten
   * thousand.
   */
  private String getTeethRangeLabel(int value) {
    return value < 10 ? "< 10" : 
      value < 50 ? "10-50" : 
      value < 100 ? "50-100" : 
      value < 500 ? "100-500" : 
      value < 1000 ? "500-1k" : 
      value < 2000 ? "1k-2k" : 
      value < 5000 ? "2k-5k" : 
      value < 10000 ? "5k-1w" : 
      value < 20000 ? "1w-2w" : 
      value < 50000 ? "2w-5w" : 
      value < 100000 ? "5w-10w" : 
      value < 200000 ? "10w-20w" : 
      value < 500000 ? "20w-50w" : "> 50w" ;
  }

  /**
   * Each step checks only the upper bound because the earlier ones already failed: 123456 falls in
   * 10w-20w.
   */
  private String getScoreRangeLabel(int value)
  {
    return value < 1000 ? "< 1k" : 
      value < 5000 ? "1k-5k" : 
      value < 10000 ? "5k-1w" : 
      value < 20000 ? "1w-2w" : 
      value < 50000 ? "2w-5w" : 
      value < 100000 ? "5w-10w" : 
      value < 200000 ? "10w-20w" : 
      value < 500000 ? "20w-50w" : 
      value < 1000000 ? "50w-100w" : 
      value < 2000000 ? "100w-200w" : 
      value < 5000000 ? "200w-500w" : 
      value < 10000000 ? "500w-1000w" : 
      value < 15000000 ? "1000w-1500kw" : 
      value < 20000000 ? "1500w-2000w" : 
      value < 30000000 ? "2000w-3000w" : 
      value < 50000000 ? "3000w-5000w" : 
      value < 100000000 ? "5000w-1Y" : 
      value < 500000000 ? "1Y-5Y" : 
      value < 1000000000 ? "5Y-10Y" : "> 10Y" ;
  }

  /**
   * 64 gives 50-80, and 5000 or more gives > 5k.
   */
  private String getComboRangeLabel(int value)
  {
    return value < 10 ? "< 10" : 
      value < 20 ? "10-20" : 
      value < 30 ? "20-30" : 
      value < 50 ? "30-50" : 
      value < 80 ? "50-80" : 
      value < 100 ? "80-100" : 
      value < 150 ? "100-150" : 
      value < 200 ? "150-200" : 
      value < 250 ? "200-250" : 
      value < 300 ? "250-300" : 
      value < 500 ? "300-500" : 
      value < 800 ? "500-800" : 
      value < 1000 ? "800-1k" : 
      value < 1500 ? "1k-1.5k" : 
      value < 2000 ? "1.5k-2k" : 
      value < 5000 ? "2k-5k" : "> 5k" ;
  }

  /**
   * The level entry in play, faceSlots[baseY].
   */
  public StageConfig getCurrentLevel()
  {
    return this.faceSlots[this.baseY];
  }

  /**
   * Checks the three goal columns every frame in mode 0. slotA: 0 none, 1 defeat the enemy, 2
   * reach score slotB. typeE: 0 none, 2 score, 3 coinCount, 4 items dropped, each at least costE;
   * type 5 is set in increaseCombo. costG: 0 none, 7 fail once time passes costH. Values without a
   * case leave the flag as resetStates left it.
   */
  private void updateLevelGoals()
  {
    StageConfig level = getCurrentLevel();
    switch (level.getSlotA())
    {
    case 0:
      level.setUnlocked(true);
      break;
    case 1:
      // A defeat goal simply follows whether the current enemy is dead.
      level.setUnlocked(currentEnemy().isDead());
      break;
    case 2:
      level.setUnlocked(getScore() >= level.getSlotB());
    }

    switch (level.getTypeE())
    {
    case 0:
      level.setSelected(true);
      break;
    case 2:
      level.setSelected(getScore() >= level.getCostE());
      break;
    case 3:
      level.setSelected(coinCount >= level.getCostE());
      break;
    case 4:
      level.setSelected(arcSlot + arcPhase >= level.getCostE());
    }

    switch (level.getCostG())
    {
    case 0:
      level.setActive(true);
      break;
    case 7:
      // endLevel reports the failure once, guarded by levelResultSent.
      if (elapsedTime > level.getCostH()) {
        endLevel(false);
        levelEnded = true;
        setPendingTutorialStep(18);
      }
      break;
    }
    // The level wins here only when all three flags are set and slotA is not 1; a defeat goal
    // never wins through this check.
    if ((level.getSlotA() == 1) || (!level.isUnlocked()) || (!level.isSelected()) || (!level.isActive())) return;
    endLevel(true);
    levelEnded = true;
    setPendingTutorialStep(18);
  }

  /**
   * Offers the special hand (handCount 2) when the start-of-round popup is on and none of the
   * three items is at 99, and opens sub-mode 27.
   */
  public boolean tryActivateSpecialSkill()
  {
    if ((GamePlay.popBagOnStart) && (allSkillsBelowMax())) {
      this.handCount = 2;
      skillJustUnlocked = true;
      setPendingTutorialStep(27);
      return true;
    }
    return false; } 

  /**
   * Needs the start popup flag and skill 0 unlocked. Once all skills pass, handCount is 2 only
   * while none of the three items is at its maximum of 99, otherwise nothing activates.
   */
  public boolean tryActivateRandomSkill() { if ((GamePlay.popBagOnStart) && 
      (isSkillUnlocked(0))) {
      if (isAllPassed()) {
        Gdx.app.error("GameMain", "All skill max");
        if (allSkillsBelowMax())
          this.handCount = 2;
        else
          return false;
      }
      else {
        this.handCount = Tools.NextInt(0, 2);
      }

      skillJustUnlocked = true;
      this.faceLimit = controller.selectLevel;
      setPendingTutorialStep(27);
      return true;
    }
    return false; }

  /**
   * A win reports the level once, unlocks a skill and the next enemy, pays rewardTooth and keeps
   * the best star count; a loss adds to failCount and is reported once, both guarded by
   * levelResultSent.
   */
  public void endLevel(boolean won)
  {
    this.isLevelOver = won;

    if (this.isLevelOver) {
      if (!this.levelResultSent) {
        this.levelResultSent = true;
        GCanvas.iap.finishLevel(levelName(enemyIndex, this.dropMode));
      }

      unlockSkillForLevel(enemyIndex);
      unlockNextLevel(enemyIndex, this.dropMode);
      addCoins(rewardTooth);
      GCanvas.iap.umBonus(rewardTooth, 1);
      Gdx.app.error("GameMain", "lvelOver : enemyIndex = " + enemyIndex + " ,iSelDiff = " + this.dropMode + 
        " ,rewardTooth = " + rewardTooth);
      int oldStars = currentEnemy().getSlot(this.dropMode);
      // With powerD 2 and powerC 5, 4 misses earn 2 stars. The stored count is the best result,
      // and galleryActive is set only when this run beats it.
      int stars = beatMiss <= getCurrentLevel().getPowerD() ? 3 : 
        beatMiss <= getCurrentLevel().getPowerC() ? 2 : 1;
      this.runStars = stars;

      if (stars > oldStars)
        galleryActive = true;
      else {
        galleryActive = false;
      }
      currentEnemy().setSlot(this.dropMode, Math.max(stars, oldStars));
    }
    else if (!this.levelResultSent) {
      this.failCount += 1;
      this.levelResultSent = true;
      GCanvas.iap.failLevel(levelName(enemyIndex, this.dropMode));
    }
  }

  // Vertical offset of number labels, depending on the language
  private int getLabelOffset()
  {
    // Languages 1, 2, 6 and 7 fall through to 0 like any unlisted index.
    switch (GamePlay.languageIndex)
    {
    case 0:
    case 3:
    case 4:
    case 5:
    case 8:
      return -3;
    case 1:
    case 2:
    case 6:
    case 7:
    }
    return 0;
  }

  /**
   * Width of the goal row that drawLevelRewards draws across the top in horizontal layout. Its
   * columns start 0, 130 and 390 px in, and the last goal present ends the row: its icon, then
   * its number (digit widths as drawLevelRewards draws them), then any unit image.
   */
  private int calcBonusPoints()
  {
    StageConfig level = getCurrentLevel();
    int width = 0;
    // Later goals overwrite width, so the last goal present sets it.
    if (level.getSlotA() > 0)
      width = Resources.image4.getImage(0).getWidth();
    int digits = Tools.getNumLen(level.getCostE());
    switch (level.getTypeE())
    {
    case 2:
      // Digits advance 58 * 0.29 px with 3 px less between them, as drawLevelRewards draws them:
      // three digits give (int) (50.46 - 6) = 44.
      width = 130 + Resources.image4.getImage(1).getWidth() + (int) (58 * digits * 0.29F + (digits - 1) * -3);
      break;
    case 3:
    case 5:
      width = 130 + Resources.image4.getImage(3).getWidth() + 20 * digits
          + Resources.image4.getImage(level.getTypeE() == 3 ? 4 : 5).getWidth();
    }
    digits = Tools.getNumLen(level.getCostH());
    switch (level.getCostG())
    {
    case 6:
      width = 390 + Resources.image4.getImage(6).getWidth() + 20 * digits + Resources.image3.getImage(36).getWidth();
      break;
    case 7:
      // 11 glyphs in the strip, drawn at 0.6 with 2 px less between them.
      width = 390 + Resources.image4.getImage(2).getWidth()
          + (int) (digits * (Resources.image3.getImage(74).getWidth() / 11 * 0.6F - 2));
    }
    return width;
  }

  /**
   * Draws the level's up to three goals, each with a met or unmet mark (image 85 or 84) at its
   * left; horizontal layout puts columns at 0, 130 and 390 px, vertical layout stacks them
   * lineHeight apart. For languages 6 and 7 the number comes before the label.
   */
  public void drawLevelRewards(NumberRenderer renderer, StageConfig level, int x, int y, int lineHeight, boolean horizontal)
  {
    int iconHeight = 0;
    int labelOffset = getLabelOffset();
    Image image;
    switch (level.getSlotA())
    {
    case 1:
      image = Resources.image4.getImage(0);
      iconHeight = image.getHeight();
      renderer.drawImage(image, x, y, 20);
    }

    if (level.getSlotA() > 0)
      renderer.drawImage(Resources.image3.getImage(level.isUnlocked() ? 85 : 84), x, y + iconHeight / 2, 10);
    if (!horizontal)
      y += lineHeight;
    else {
      // 130 here plus 260 below puts the third column at 390 px, as calcBonusPoints expects.
      x += 130;
    }
    switch (level.getTypeE())
    {
    case 2:
      image = Resources.image4.getImage(1);
      int width = image.getWidth();
      iconHeight = image.getHeight();

      if ((GamePlay.languageIndex == 6) || (GamePlay.languageIndex == 7)) {
        renderer.drawNumber(null, 0.29F, Resources.image3.getImage(70), level.getCostE(), x, y + iconHeight / 2 + labelOffset, 6, false, 10, -3);

        int numLen = Tools.getNumLen(level.getCostE());
        renderer.drawImage(image, x + (58 * numLen * 0.29F + (numLen - 1) * -3), y, 20);
      } else {
        renderer.drawImage(image, x, y, 20);
        renderer.drawNumber(null, 0.29F, Resources.image3.getImage(70), level.getCostE(), x + width, y + iconHeight / 2 + labelOffset, 6, false, 10, -3);
      }
      break;
    case 3:
      if ((GamePlay.languageIndex == 6) || (GamePlay.languageIndex == 7)) {
        renderer.drawNumber(null, 1.0F, Resources.image3.getImage(35), level.getCostE(), x, y + iconHeight / 2 + labelOffset, 6, false, 10, 0);
        renderer.drawImage(Resources.image4.getImage(4), x + 20 * Tools.getNumLen(level.getCostE()), y, 20);
      } else {
        image = Resources.image4.getImage(3);
        int labelWidth = image.getWidth();
        iconHeight = image.getHeight();
        renderer.drawImage(image, x, y, 20);
        renderer.drawNumber(null, 1.0F, Resources.image3.getImage(35), level.getCostE(), x + labelWidth, y + iconHeight / 2 + labelOffset, 6, false, 10, 0);
        renderer.drawImage(Resources.image4.getImage(4), x + labelWidth + 20 * Tools.getNumLen(level.getCostE()), y, 20);
      }

      break;
    case 5:
      if ((GamePlay.languageIndex == 6) || (GamePlay.languageIndex == 7)) {
        renderer.drawNumber(null, 1.0F, Resources.image3.getImage(35), level.getCostE(), x, y + iconHeight / 2 + labelOffset, 6, false, 10, 0);
        renderer.drawImage(Resources.image4.getImage(5), x + 20 * Tools.getNumLen(level.getCostE()), y, 20);
      } else {
        image = Resources.image4.getImage(3);
        int labelWidth = image.getWidth();
        iconHeight = image.getHeight();
        renderer.drawImage(image, x, y, 20);
        renderer.drawNumber(null, 1.0F, Resources.image3.getImage(35), level.getCostE(), x + labelWidth, y + iconHeight / 2 + labelOffset, 6, false, 10, 0);
        renderer.drawImage(Resources.image4.getImage(5), x + labelWidth + 20 * Tools.getNumLen(level.getCostE()), y, 20);
      }

    }

    if (level.getTypeE() > 0)
      renderer.drawImage(Resources.image3.getImage(level.isSelected() ? 85 : 84), x, y + iconHeight / 2, 10);
    if (!horizontal)
      y += lineHeight;
    else {
      x += 260;
    }
    switch (level.getCostG())
    {
    case 6:
      image = Resources.image4.getImage(6);
      int timeWidth = image.getWidth();
      iconHeight = image.getHeight();

      renderer.drawImage(image, x, y, 20);
      float scale = 1.0F;
      int extraY = 0;

      // Per-language scale, y shift and label width for the time goal, so the number starts right
      // after the translated label.
      switch (GamePlay.languageIndex) {
      case 3:
        scale = 0.65F;
        extraY = 3;
        timeWidth = 142;
        break;
      case 4:
        scale = 0.65F;
        extraY = 3;
        timeWidth = 150;
        break;
      case 5:
        scale = 0.7F;
        extraY = 2;
        timeWidth = 122;
        break;
      case 6:
        scale = 0.7F;
        extraY = 2;
        timeWidth = 59;
        break;
      case 7:
        scale = 0.7F;
        extraY = 2;
        timeWidth = 35;
        break;
      case 8:
        scale = 0.63F;
        extraY = 2;
        timeWidth = 114;
      }

      renderer.drawNumber(null, scale, Resources.image3.getImage(35), level.getCostH(), x + timeWidth, y + iconHeight / 2 + labelOffset + extraY, 6, false, 10, 0);

      Image unitImage = Resources.image3.getImage(36);
      renderer.drawImage(unitImage, x + timeWidth + 20.0F * scale * Tools.getNumLen(level.getCostH()), y + iconHeight / 2 + labelOffset + extraY, unitImage.getWidth() * scale, unitImage.getHeight() * scale, 6, 0);
      break;
    case 7:
      image = Resources.image4.getImage(2);
      int missWidth = image.getWidth();
      iconHeight = image.getHeight();

      renderer.drawImage(image, x, y, 20);
      renderer.drawNumberSpaced(null, 0.6F, Resources.image3.getImage(74), level.getCostH(), x + missWidth, y + iconHeight / 2 + labelOffset, 6, true, 11, -1, -2);
    }

    if (level.getCostG() > 0)
      renderer.drawImage(Resources.image3.getImage(level.isActive() ? 85 : 84), x, y + iconHeight / 2, 10);
  }

  public void setSkillParams(int skillTarget, int rank, boolean hasBonus)
  {
    this.skillTarget = skillTarget;
    this.rank = rank;
    this.hasBonus = hasBonus;
  }

  /**
   * Past enemy 29 everything is cleared. When the next enemy reports isLocked() the selection
   * stays on the cleared enemy; otherwise the next enemy is marked unlocked, kept in
   * lastUnlockedEnemy and faceWidth, and selected at difficulty 0.
   */
  public void unlockNextLevel(int enemy, int difficulty)
  {
    int next = enemy + 1;
    if (next > 29) {
      this.allEnemiesCleared = 1;
      setSkillParams(enemy, this.dropMode, false);
    }
    else if (this.enemies[next].isLocked()) {
      setSkillParams(enemy, this.dropMode, false);
    } else {
      this.lastUnlockedEnemy = next;
      this.enemies[next].setUnlocked(true);
      setSkillParams(next, 0, true);
      this.faceWidth = next;
      this.faceHeight = 0;
      Gdx.app.error("GameMain", "unlockNextLevel : nextEnemy = " + next);
    }
  }

  /**
   * Clearing enemy 2, 7, 12, 17, 22 or 27 unlocks skill 0 to 5. skillSlot ends at -1 unless a new
   * skill was just unlocked, so callers can read it afterwards.
   */
  public void unlockSkillForLevel(int enemy) {
    switch (enemy) {
    case 2:
      this.skillSlot = 0;
      break;
    case 7:
      this.skillSlot = 1;
      break;
    case 12:
      this.skillSlot = 2;
      break;
    case 17:
      this.skillSlot = 3;
      break;
    case 22:
      this.skillSlot = 4;
      break;
    case 27:
      this.skillSlot = 5;
      break;
    default:
      this.skillSlot = -1;
    }

    if (this.skillSlot != -1) {
      if (isSkillUnlocked(this.skillSlot)) {
        this.skillSlot = -1;
        return;
      }
      unlockSkill(this.skillSlot);
      Gdx.app.error("GameMain", "unlockSkill : id = " + this.skillSlot);
    }
  }

  /**
   * Bit test on the skill byte: for 23 (binary 10111) bit 0 is set, so unlocked; bit 1 is set, so
   * equipped; and (23 >> 2) & 0xF is 5, the level.
   */
  public boolean isSkillUnlocked(int skill)
  {
    return (this.dataBytes[skill] & 0x1) == 1;
  }

  public void unlockSkill(int skill) {
    byte[] data = this.dataBytes;
    data[skill] = (byte)(data[skill] | 0x1);
  }

  public boolean isSkillEquipped(int skill)
  {
    return (this.dataBytes[skill] >> 1 & 0x1) == 1;
  }

  public int countEquippedSkills() {
    int i = 0;
    for (int j = 0; j < this.dataBytes.length; j++) {
      if ((this.dataBytes[j] >> 1 & 0x1) == 1)
        i++;
    }
    return i;
  }

  public void setSkillEquipped(int skill, boolean equipped) {
    if (equipped) {
      byte[] data = this.dataBytes;
      data[skill] = (byte)(data[skill] | 0x2);
    } else {
      byte[] data = this.dataBytes;
      // 0xFFFFFFFD clears only bit 1, the equipped flag.
      data[skill] = (byte)(data[skill] & 0xFFFFFFFD);
    }
  }

  public boolean isSkillMaxed(int skill) {
    return getSkillLevel(skill) >= 9;
  }

  public int getSkillLevel(int skill) {
    // Bits 2 to 5, so 0..15; upgradeAllSkills stops at 9.
    return this.dataBytes[skill] >> 2 & 0xF;
  }

  /**
   * Keeps the unlock and equip bits (the low two) and stores level + 1 above them; the report uses
   * the 1-based new level and a per-skill event id from 46 to 51.
   */
  public void upgradeSkillLevel(int skill) {
    int i = getSkillLevel(skill) + 1;
    int j = this.dataBytes[skill] & 0x3;
    this.dataBytes[skill] = (byte)(j + (i << 2));
    HashMap map = new HashMap();
    map.put("lv", "" + (i + 1));
    int k = skill == 0 ? 46 : 
      skill == 1 ? 47 : 
      skill == 2 ? 48 : 
      skill == 3 ? 49 : 
      skill == 4 ? 50 : 51;

    GCanvas.iap.onEvent(k, map);
  }

  /**
   * Level 9 stores 36 plus the low two flag bits.
   */
  public void setSkillLevel(int skill, int level) {
    int i = this.dataBytes[skill] & 0x3;
    this.dataBytes[skill] = (byte)(i + (level << 2));
  }

  /**
   * Raises every skill below level 9 by one; with notify, shop page 1 opens once all six are
   * maxed.
   */
  public void upgradeAllSkills(boolean notify) {
    for (int i = 0; i < this.dataBytes.length; i++) {
      if (isSkillMaxed(i)) {
        continue;
      }
      upgradeSkillLevel(i);
    }

    if ((notify) && (isAllPassed()))
      GameScene.shopPanel.show(1);
  }

  /**
   * Sets all six to level 9 without sending level reports.
   */
  public void maxAllSkills(boolean notify) {
    for (int i = 0; i < this.dataBytes.length; i++) {
      setSkillLevel(i, 9);
    }
    if (notify)
      GameScene.shopPanel.show(1);
  }

    // ---- Game callbacks, tooth upgrade, pause menu, faces, face capture, camera preview

  // 升级牙齿：从表中获取当前级别的升级费用
  public boolean upgradeTooth(boolean hasSpare)
  {
    // Level 35 is the top. Below it the price is groupLevels[level], hasSpare picks which info box
    // shows when coins are short, and a purchase switches the gauge to the next kind and refills
    // it.
    boolean upgraded = true;
    if (pendingBonus >= 35)
    {
      pendingBonus = 35;
      Info.setCustom_1Info(-1, GamePlay.getText("Lv_Max"));
      upgraded = false;
    }
    else if (coinTotal < getUpgradeCost())
    {
      Info.setInfo(hasSpare ? 61 : 4, GamePlay.getText("Tooth_Tip"), -1);
      upgraded = false;
    }
    else
    {
      HashMap<String, String> upgradeParams = new HashMap<String, String>();
      upgradeParams.put("", "" + (pendingBonus + 1));
      GCanvas.iap.onEvent(52, upgradeParams);
      // getUpgradeCost is read before pendingBonus rises, so the deduction and the purchase report
      // both use the current level's price.
      addCoins(-getUpgradeCost());
      GCanvas.iap.umBuy("", 1, getUpgradeCost());
      pendingBonus++;
      actionQueue.setKind(TableLoader.groupKinds[pendingBonus]);
      actionQueue.resetHp();
      actionQueue.restoreAttack();
    }
    return upgraded;
  }

  // 获取当前牙齿等级
  public static int getToothLevel()
  {
    return pendingBonus;
  }

  // 获取升级费用
  public static int getUpgradeCost()
  {
    return TableLoader.groupLevels[pendingBonus];
  }

  // 判断是否可以升级
  public static boolean canAffordUpgrade()
  {
    return !isMaxLevel() && getCoins() >= getUpgradeCost();
  }

  // 判断是否达到最高等级
  public static boolean isMaxLevel()
  {
    return pendingBonus >= 35;
  }

  // 把等级提升到下一档（每档9级，最高35级）
  public void advanceHandLevel()
  {
    // Jumps to the start of the next tier: level 12 is tier 1 and becomes 18; level 27 is tier 3
    // and would become 36, so it stops at 35. When the old tier was 2 or more, shop page 2 also
    // opens.
    int currentTier = clampRow(pendingBonus);
    Gdx.app.error("GameMain", "upHandToNext = " + currentTier);
    pendingBonus = (currentTier + 1) * 9;
    if (pendingBonus > 35)
    {
      pendingBonus = 35;
    }

    if (currentTier >= 2)
    {
      GameScene.shopPanel.show(2);
    }

  }

  /**
   * Hand image set 0..3 from tooth level / 9, so level 35 gives 3; the special item forces 4.
   */
  public int getHandIndex() //手当前等级对应的图集索引
  {
    if (isSpecialFace)
    {
      return 4;
    }
    return getToothLevel() / 9;
  }

  // 初始化菜单按钮和动画
  private void initMenuButtons()
  {
    // Sound, effect and vibration toggles (ids 803 to 805); drawMenuButtons repositions them from
    // menuActors every frame.
    itemBarB = new Button(803, Resources.image3.getImage(28), 330, 32, 300, 2, 60, 60, game); //音乐开关
    itemBarC = new Button(804, Resources.image3.getImage(21), 390, 32, 360, 2, 60, 60, game, null); //音效开关
    itemBarD = new Button(805, Resources.image3.getImage(22), 450, 32, 420, 2, 60, 60, game); //震动开关

    menuActors = new Actor[3]; //菜单动画Actor
    for (int i = 0; i < 3; i++) //初始化3个菜单按钮的动画
    {
      menuActors[i] = new Actor();
      // Each actor grows from the pause button at (270, 32) to x 195, 270 and 345 at y 92 in 0.3
      // s.
      menuActors[i].setPosition(270.0F, 32.0F);
      menuActors[i].setScale(0.0F);
      menuActors[i].addAction(Actions.parallel(Actions.parallel(Actions.moveTo(i * 75 + 195, 92, 0.3F), Actions.scaleTo(1.0F, 1.0F, 0.3F))));
    }
  }

  /**
   * Dims the game, moves and scales the toggles with their actors, and draws a slash over the
   * music toggle when music is off.
   */
  private void drawMenuButtons(NumberRenderer g)
  {
    g.fillAlphaRect(0, 0, 480, 854, 0, 75);
    for (int i = 0; i < menuActors.length; i++)
    {
      menuActors[i].act(Gdx.graphics.getDeltaTime());
    }

    itemBarB.setCenter(menuActors[0].getX(), menuActors[0].getY());
    itemBarB.setScale(menuActors[0].getScaleX());
    itemBarC.setCenter(menuActors[1].getX(), menuActors[1].getY());
    itemBarC.setScale(menuActors[1].getScaleX());
    itemBarD.setCenter(menuActors[2].getX(), menuActors[2].getY());
    itemBarD.setScale(menuActors[2].getScaleX());

    itemBarB.updateBounds();
    itemBarC.updateBounds();
    itemBarD.updateBounds();

    itemBarB.draw(g);
    itemBarC.draw(g);
    itemBarD.draw(g);

    // 音乐关闭时在按钮上画斜杠
    if (!AudioManager.isMusicEnabled())
    {
      g.drawImage(Resources.image3.getImage(29), itemBarB.getCenterX(), itemBarB.getCenterY(), itemBarB.getImageWidth() * menuActors[0].getScaleX(), itemBarB.getImageHeight() * menuActors[0].getScaleX(), 3, 0); //音乐关闭斜杠
    }

  }

  /** 按当前模式返回上一界面 */
  public void updateModeTimer()
  {
    if (Tutorial.currentId != 24)
    {
      controller.updateMode();
      switch (mode)
      {
        case 1:
          GamePlay.savedMode = mode;
          setPendingTutorialStep(10);
          break;
        case 9:
          GamePlay.savedMode = mode;
          setPendingTutorialStep(10);
          break;
        case 10:
          if (!Info.isShown())
          {
            setPendingTutorialStep(nextMode);
          }
          break;
        case 12:
          stopCamera();
          break;
        case 13:
          setPendingTutorialStep(11);
          break;
        case 26:
          game.cancelPayDoor();
          break;
        case 27:
          exitScreen();
          break;
        case 28:
          Fade.startFadeFrom(19, 0, 16777215);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void _changeMode()
  {
  }

  @Override
  public void _leaveMode()
  {
  }

  /**
   * Switches on nextMode, which onModeChanged has just set to the sub-mode being left.
   */
  public void disposeMode() //离开模式时的资源回收
  {
    controller.leaveMode();
    switch (nextMode)
    {
      case 3:
        AudioManager.stopSound(13);
        break;
      case 13:
        removeInputProcessor();
        break;
      case 24:
        if (Resources.image21 != null) { Resources.image21.unload(true); Resources.image21 = null; }
        if (cameraActorA != null) { cameraActorA.clear(); cameraActorA = null; }
        if (cameraActorB != null) { cameraActorB.clear(); cameraActorB = null; }
        if (cameraActorC != null) { cameraActorC.clear(); cameraActorC = null; }
        if (cameraActorD != null) { cameraActorD.clear(); cameraActorD = null; }
        if (cameraActorE != null) { cameraActorE.clear(); cameraActorE = null; }
        break;
      case 26:
      case 27:
        disposePanels();
        break;
      case 28:
        disposeDialog();
        break;
      default:
        break;
    }
  }

  @Override
  public void _init()
  {
  }

  @Override
  public void _sizeChanged(int width, int height)
  {
  }

  @Override
  public void _dispose()
  {
  }

  // The app may be closed while in the background, so the progress is saved on the way there.
  private void pauseGame()
  {
    saveData();
  }

  @Override
  public void _pause()
  {
    // In the camera sub-mode the preview is stopped before saving.
    if (mode == 12)
    {
      stopPreviewIfActive();
    }
    pauseGame();
  }

  @Override
  public void _resume()
  {
    // Coming back during play with no tip on screen opens the pause menu.
    if (mode == 12)
    {
      resetPreviewState();
    }
    else if (mode == 1 && Tutorial.currentId == -1)
    {
      setPendingTutorialStep(10);
    }
  }

  @Override
  public boolean _touchDown(int x, int y)
  {
    // While a tip is up, taps only close it: tips 0, 1, 17 and 30 on a 120 px box at (102, 479),
    // tips 9 and 33 around the first tutorial arc point, tip 16 on either of two boxes. Closing
    // breaks out of the switch, so the same tap then reaches the target below.
    if (Tutorial.currentId >= 0)
    {
      // 教程进行中：只有点中提示区域才关闭教程
      // A tip takes taps only once it has been on screen for a second (Tutorial.delayTime).
      switch (Tutorial.currentId)
      {
        case 0:
        case 1:
        case 17:
        case 30:
          if (Tutorial.delayTime >= 1.0F && Tools.pointInRect(x, y, 102, 479, 120, 120))
          {
            Tutorial.setStep(-1);
            setTouchable(true);
            break;
          }
          return false;
        case 9:
        case 33:
          if (Tutorial.delayTime >= 1.0F && Tools.pointInRect(x, y, GameConstants.tutorialArcX[0] - 60, GameConstants.tutorialArcY[0] - 60, 120, 120))
          {
            Tutorial.setStep(-1);
            setTouchable(true);
            break;
          }
          return false;
        case 16:
          if (Tutorial.delayTime >= 1.0F && (Tools.pointInRect(x, y, 60, 467, 120, 120)
              || Tools.pointInRect(x, y, 300, 467, 120, 120)))
          {
            Tutorial.setStep(-1);
            setTouchable(true);
            break;
          }
          return false;
        default:
          return false;
      }
    }
    if (mode == 1)
    {
      // During a fever taps go to the two wheels, otherwise to the target while touch is on.
      if (cameraBusy)
      {
        handleBottomTap(x, y);
      }
      else if (isTouchable())
      {
        forwardTouchDown(x, y);
      }
    }
    return false;
  }

  @Override
  public boolean _touchDragged(int x, int y)
  {
    if (mode == 1 && !cameraBusy && isTouchable())
    {
      forwardTouchDrag(x, y);
    }
    return false;
  }

  @Override
  public boolean _touchUp(int x, int y)
  {
    // Release handling runs only on the game screen (screenMode 3). A tip closes on release only
    // after it has been up a second and Key.iKeyUp holds the value checked here; listed tips close
    // only through _touchDown, tip 13 opens tip 14 or 15, and the rest close.
    if (GamePlay.screenMode == 3)
    {
      if (Tutorial.currentId >= 0 && Key.iKeyUp == 268435455 && Tutorial.delayTime >= 1.0F)
      {
        switch (Tutorial.currentId)
        {
          case 0:
          case 1:
          case 6:
          case 7:
          case 8:
          case 9:
          case 11:
          case 12:
          case 14:
          case 15:
          case 16:
          case 17:
          case 18:
          case 20:
          case 21:
          case 22:
          case 23:
          case 24:
          case 25:
          case 28:
          case 30:
          case 33:
            break;
          case 10:
            Tutorial.setStep(-1);
            break;
          case 13:
            Tutorial.setStep(-1);
            // Tip 14 follows when the first face slot is in state 1, tip 15 otherwise.
            Tutorial.setStep(controller.levelState[1] == 1 ? 14 : 15);
            break;
          default:
            Tutorial.setStep(-1);
            break;
        }
      }
      if (mode == 1)
      {
        if (!cameraBusy && isTouchable())
        {
          forwardTouchUp(x, y);
        }
      }
      else if (mode == 10)
      {
        // A release outside the box from x 145 to 395 and y 42 to 142 closes the pause menu, back
        // to the sub-mode that opened it.
        if (Tutorial.currentId != 25 && (x < 145 || x > 395 || y < 42 || y > 142) && !Info.isShown())
        {
          setPendingTutorialStep(nextMode);
        }
      }
      else if (mode == 20 && !Info.isShown())
      {
        // 左右滑动翻页
        if (x > GamePlay.pressX + 50)
        {
          // A release more than 50 px right of the press slides to the previous page, more than 50
          // px left to the next.
          controller.slideToPrev();
        }
        else if (x < GamePlay.pressX - 50)
        {
          controller.slideToNext();
        }
      }
    }
    return false;
  }

  private boolean isTouchable()
  {
    return touchEnabled;
  }

  private void setTouchable(boolean touchable)
  {
    touchEnabled = touchable;
  }

  @Override
  public boolean _keyDown(int keyCode)
  {
    return false;
  }

  @Override
  public boolean _keyUp(int keyCode)
  {
    return false;
  }

  @Override
  public void _timerTicker()
  {
  }

  /**
   * True after more than 1800 s of liveTime.
   */
  public static boolean isScoreValid()
  {
    return liveTime > 1800.0F;
  }

  public static void drawEmptyFrame(NumberRenderer g, int x, int y, int w)
  {
  }

  /**
   * Runs once, after tip 15 is done or on desktop. For each of the four faces not in state 1, an
   * existing file loads the image and sets state 3, a load error sets state 2, and a missing file
   * turns state 3 back into 2.
   */
  public void loadFaceImages()
  {
    int f = 0;
    if ((Tutorial.completed[15] || Gdx.app.getType() == ApplicationType.Desktop) && !faceScanDone)
    {
      faceScanDone = true;
      for (; f < faceImages.length; f++)
      {
        if (controller.levelState[f + 1] != 1)
        {
          // Face files live on external storage.
          if (Gdx.files.external(getFaceFilePath(f)).exists())
          {
            try
            {
              faceImages[f] = Image.createExternalImage(getFaceFilePath(f), 0);
              controller.levelState[f + 1] = 3;
            }
            catch (Exception e)
            {
              faceImages[f] = null;
              GCanvas.iap.onError(26, "loadFaceImage err:", e);
              controller.levelState[f + 1] = 2;
              e.printStackTrace();
            }
          }
          else
          {
            if (controller.levelState[f + 1] == 3)
            {
              controller.levelState[f + 1] = 2;
            }
          }
        }
      }
    }
  }

  /**
   * Extra coin-drop chance for spawnDrops, in percent: face 0 adds 10 and face 2 adds 20.
   */
  public int getFaceScore()
  {
    int t = 0;
    if (controller.cleared[0])
    {
      t += 10;
    }

    if (controller.cleared[2])
    {
      t += 20;
    }

    return t;
  }

  /**
   * Miss penalty reduction in infinity: face 1 takes 0.05 and face 3 takes 0.10 off the 0.3 base.
   */
  public float getFaceRate()
  {
    float r = 0.0F;
    if (controller.cleared[1])
    {
      r += 0.05F;
    }

    if (controller.cleared[3])
    {
      r += 0.10F;
    }

    return r;
  }

  /** 从已启用的脸中为每个敌人随机分配一张 */
  public void enableFaces()
  {
    // Gathers enabled face indices and gives each enemy a random one: with faces 0 and 2 enabled,
    // every enemy shows face 0 or 2.
    int enabledCount = 0;
    for (int i = 0; i < controller.cleared.length; i++)
    {
      if (controller.cleared[i])
      {
        enabledCount++;
      }
    }

    Gdx.app.log("GameMain", "enableFace : num = " + enabledCount);

    // 没有启用的脸，或只启用了第0张时，全部使用默认脸
    if (enabledCount == 0 || (enabledCount == 1 && controller.cleared[0]))
    {
      resetFaces();
      return;
    }
    int[] cleared = new int[enabledCount];
    int ci = 0;
    for (int i = 0; i < controller.cleared.length; i++)
    {
      if (controller.cleared[i])
      {
        cleared[ci] = i;
        ci = ci + 1;
      }
    }

    for (int i = 0; i < enemies.length; i++)
    {
      // The random pick covers the whole list, from the first enabled index to the last.
      int temp = cleared[Tools.NextInt(0, enabledCount - 1)];
      enemies[i].setBonus(temp);
      Gdx.app.log("GameMain", "enemyAll[" + i + "].faceIndex = " + enemies[i].getBonus());
    }

  }

  /** 所有敌人使用默认脸 */
  public void resetFaces()
  {
    for (int i = 0; i < enemies.length; i++)
    {
      enemies[i].setBonus(0);
    }

  }

  /** 选脸界面初始化 */
  private void initFaceCapture()
  {
    // A missing or broken photo leaves faceImages[pendingAction] null, which drawFaceCapture
    // skips.
    try
    {
      faceImages[pendingAction] = Image.createExternalImage(getFaceFilePath(pendingAction), 0xffffffff);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      faceImages[pendingAction] = null;
    }
    faceButtonA = new Button(824, Resources.image10.getImage(2), 417, 153, 0, 0, 0, 0, game, null);
    Image bBack = Resources.image10.getImage(3);
    // The back button uses the bottom third of a three-state image strip and the confirm button
    // the top half of a two-state one.
    int bBackW = bBack.getWidth(), bBackH = bBack.getHeight() / 3;
    backButton = new Button(826, bBack, 0, bBackH * 2, bBackW, bBackH, 154, 654, 0, 0, 0, 0, game, null);
    Image headConfirm = Resources.image3.getImage(30); //头像确认
    int hcW = headConfirm.getWidth(), hcH = headConfirm.getHeight() / 2;
    faceButtonB = new Button(825, headConfirm, 0, 0, hcW, hcH, 326, 654, 0, 0, 0, 0, game, null);

    backButton.setEnabled(true);
    faceButtonB.setEnabled(true);
  }

  /**
   * Relative to external storage: Faces/face0.png to face3.png for the four faces.
   */
  public String getFaceFilePath(int face) //获取脸文件路径
  {
    return "Faces" + File.separator + "face" + face + ".png";
  }

  public String getTempFacePath() //获取脸临时文件路径
  {
    return "Faces" + File.separator + "tmp.jpg";
  }

  /**
   * Draws the photo minus its 1 px border at 0.82 scale, the frame, and the three buttons on
   * black.
   */
  private void drawFaceCapture(NumberRenderer g)
  {
    g.fillAlphaRect(0, 0, 480, 854, 0, 255);

    if (faceImages[pendingAction] != null)
    {
      g.begin();
      int width = faceImages[pendingAction].getWidth();
      int height = faceImages[pendingAction].getHeight();
      // 去掉1像素边框后缩小到0.82倍绘制
      g.drawPartImage(faceImages[pendingAction], 1, 1, width - 2, height - 2, 229.0F, 329.0F, width * 0.82F, height * 0.82F, 3, 0);
      g.end();
    }

    Image full = Resources.image10.getImage(4);
    g.drawImage(full, 222.0F, 594.0F, full.getWidth() * 1.0F, full.getHeight() * 1.0F, 33, 0);

    faceButtonA.draw(g);
    faceButtonA.updateBounds();
    backButton.updateBounds();
    backButton.draw(g);
    faceButtonB.updateBounds();
    faceButtonB.draw(g);
  }

  public void goToFaceMenu() //从选脸返回菜单
  {
    setPendingTutorialStep(11);
    GCanvas.iap.loadBannerAds();
  }

  public void goToState13() //跳转到模式13
  {
    setPendingTutorialStep(13);
  }

  public void confirmFace() //确认选脸，保存并返回菜单
  {
    // levelState and cleared use index face + 1; index 0 is the built-in face that resetFaces
    // assigns.
    controller.levelState[pendingAction + 1] = 3;
    controller.cleared[pendingAction + 1] = true;
    controller.saveProgress();
    setPendingTutorialStep(11);
    GCanvas.iap.loadBannerAds();
    if (pendingAction > 0)
    {
      // Faces 1, 2 and 3 send events 53, 54 and 55; face 0 sends none.
      GCanvas.iap.onEvent(pendingAction == 1 ? 53 : (pendingAction == 2 ? 54 : 55));
    }

  }

  /**
   * Cuts the framed part of the photo into a face file, then opens the face screen (sub-mode 14).
   */
  public void saveCameraFace() //保存相机拍照的脸图片
  {
    // The photo is drawn centred at (240 + offX / 2, 427 + offY / 2) scaled by s, so its left edge
    // is at 240 + offX / 2 - W * s / 2, and subtracting that from the frame's edge at 46 gives the
    // crop x inside the scaled photo. A 960 px photo at s 0.5 with no pan has its edge at 0, so x
    // is 46. y works the same way from the frame top at 221.
    int x = (int) (46.0F - (240.0F + cameraOffsetX / 2.0F - backgroundImage.getWidth() * cameraScaleF / 2.0F));
    int y = (int) (221.0F - (427.0F + cameraOffsetY / 2.0F - backgroundImage.getHeight() * cameraScaleF / 2.0F));
    int w = (int) (388.0F / cameraScaleF);
    int h = (int) (406.0F / cameraScaleF);
    Gdx.app.log("GameMain", "srcX = " + x + " srcY = " + y + " srcW = " + w + " srcH = " + h);
    Gdx.app.log("GameMain", "imgCameraScale = " + cameraScaleF);

    // The temp photo is redrawn at the preview scale into an RGBA pixmap, the 388 by 406 frame is
    // copied out at (x, y), and each pixmap is disposed once copied.
    Pixmap big = new Pixmap(Gdx.files.external(getTempFacePath()));
    Pixmap faceMap = new Pixmap((int) (backgroundImage.getWidth() * cameraScaleF), (int) (backgroundImage.getHeight() * cameraScaleF), Format.RGBA8888);
    faceMap.setBlending(Pixmap.Blending.None);
    faceMap.drawPixmap(big, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, 0, faceMap.getWidth(), faceMap.getHeight());
    big.dispose();

    // 裁出388x406的脸部区域
    Pixmap cropImg = new Pixmap(388, 406, Format.RGBA8888);
    cropImg.setBlending(Pixmap.Blending.None);
    cropImg.drawPixmap(faceMap, x, y, 388, 406, 0, 0, 388, 406);
    faceMap.dispose();

    String dest = getFaceFilePath(pendingAction);
    FileHandle file = Gdx.files.external(dest);

    GCanvas.deviceCameraControl.saveAsPng(file, cropImg);
    cropImg.dispose();

    // faceEffect gets the absolute path, built from the external storage root.
    dest = Gdx.files.getExternalStoragePath() + dest;
    GCanvas.deviceCameraControl.faceEffect(dest);
    Gdx.app.log("GameMain", "save OK!");
    setPendingTutorialStep(14);

  }

  private void initCameraPreview() //初始化拍照预览
  {
    Gdx.app.log("GameMain", Gdx.files.getExternalStoragePath());

    if (backgroundImage != null)
    {
      backgroundImage.dispose();
    }

    if (Resources.image10 == null)
    {
      Resources.image10 = BinFile.load("photo");
    }

    try
    {
      backgroundImage = Image.createExternalImage(getTempFacePath());
      // Fits the photo to the 480 px screen width: a 960 px photo gets scale 0.5, and the pan
      // resets.
      cameraScaleF = 480.0F / backgroundImage.getWidth();
      cameraOffsetX = cameraOffsetY = 0.0F;
    }
    catch (Exception e)
    {
      backgroundImage = null;
      GCanvas.iap.onError(17, "GameMain.initMovePic:imgCamera create Error.", e);
      // A photo that will not load returns to the menu through stopCamera.
      stopCamera();
    }

    Image p = Resources.image10.getImage(3);
    int pw = p.getWidth(), ph = p.getHeight() / 3;
    // The back button sits 10 px in from the top-left corner.
    backButton = new Button(822, p, 0, ph * 2, pw, ph, pw / 2 + 10, ph / 2 + 10, 0, 0, 0, 0, game, null);
    Image headRound = Resources.image3.getImage(30); //头像确认
    int hrw = headRound.getWidth(), hrh = headRound.getHeight() / 2;
    faceButtonB = new Button(823, headRound, 0, 0, hrw, hrh, 240, 779, 0, 0, 0, 0, game, null);

    backButton.setEnabled(true);
    faceButtonB.setEnabled(true);

    if (gestureDetector == null)
    {
      gestureDetector = new GestureDetector(this);
    }

    // The gesture detector receives input only while this sub-mode runs; disposeMode removes it on
    // leaving sub-mode 13.
    GCanvas.addInputProcessor(gestureDetector);
  }

  private void removeInputProcessor()
  {
    GCanvas.removeInputProcessor(gestureDetector);
  }

  /**
   * Draws the photo at the pan and zoom that saveCameraFace uses, then the frame, then steps the
   * fling.
   */
  private void drawCameraPreview(NumberRenderer g)
  {
    g.setColor(0);
    g.fillRect(0, 0, 480, 854);

    if (backgroundImage != null)
    {
      int imgW = backgroundImage.getWidth();
      int imgH = backgroundImage.getHeight();
      g.drawImage(backgroundImage, cameraOffsetX / 2.0F + 240.0F, 427.0F + cameraOffsetY / 2.0F, cameraScaleF * imgW, cameraScaleF * imgH, 3, 0);
    }
    else
    {
      Gdx.app.log("GameMain", "imgCamara is null!!!!!!!!!!!!!!");
    }

    g.drawImage(Resources.image10.getImage(0), 240.0F, 746.0F, 33);
    updateFling();

    backButton.updateBounds();
    backButton.draw(g);
    faceButtonB.updateBounds();
    faceButtonB.draw(g);
  }

  /**
   * Entering sub-mode 12: frees help art, reports that the camera was opened, turns the camera
   * screen on and builds its buttons.
   */
  private void onCameraDone()
  {
    GamePlay.disposeHelpAssets();
    GCanvas.iap.onEvent(11);
    cameraScreenOn = true;
    initCameraButtons();
  }

  /**
   * A failure to stop the preview is ignored so the return to sub-mode 11 always happens.
   */
  public void stopCamera()
  {
    try
    {
      GCanvas.deviceCameraControl.stopPreviewAsync();
    }
    catch (Exception e)
    {

    }

    setPendingTutorialStep(11);
    GCanvas.iap.loadBannerAds();
  }

  /**
   * Sets galleryRequested so renderCameraFrame polls the selection instead of a shutter result.
   */
  public void openGalleryPick() //打开相册选择照片
  {
    GCanvas.iap.onEvent(12);
    cameraState = CaptureState.waitForPictureReady;
    galleryRequested = true;
    GCanvas.deviceCameraControl.stopPreviewAsync();
    GCanvas.deviceCameraControl.openGallery();
  }

  private void initCameraButtons()
  {
    if (Resources.image10 == null)
    {
      Resources.image10 = BinFile.load("photo");
    }

    cameraState = CaptureState.normal;

    // Shutter (818) bottom centre, gallery (819) bottom left, switch (821) bottom right, back
    // (820) top left; back, gallery and switch share one three-state strip.
    shootButton = new Button(818, Resources.image10.getImage(1), 240, 793, game, null); //快门按钮
    Image sw = Resources.image10.getImage(3);
    int sww = sw.getWidth(), swh = sw.getHeight() / 3;
    backButton = new Button(820, sw, 0, swh * 2, sww, swh, sww / 2 + 10, swh / 2 + 10, 0, 0, 0, 0, game, null);

    // switchButton exists only with a front camera; renderCameraFrame checks the same condition
    // before drawing it.
    if (GCanvas.deviceCameraControl.supportFrontCamera())
    {
      switchButton = new Button(821, sw, 0, swh, sww, swh, 470 - sww / 2, 793, 0, 0, 0, 0, game, null);
    }

    galleryButton = new Button(819, sw, 0, 0, sww, swh, sww / 2 + 10, 793, 0, 0, 0, 0, game, null);
  }

    // ---- stage, background, HUD, enemy loop, level-over banner, countdown, bonus battle

    private void initGameOver() {
        if (getMode() == 0) {
            this.effectList.clear();
        }

        // Help art is freed once the run ended past enemy 5.
        if (enemyIndex > 5) {
            GamePlay.disposeHelpAssets();
        }

        if (getMode() == 1 && isTrialRun) {
            switch (enemyIndex) {
                case 0:
                    Tutorial.completed[0] = false;
                    Tutorial.hitCounts[0] = 0;
                    Tutorial.completed[1] = false;
                    Tutorial.hitCounts[1] = 0;
                    Tutorial.completed[16] = false;
                    Tutorial.hitCounts[16] = 0;
                    Gdx.app.error("GameMain", "initGameOver:111111111111111111111111111111");
                    break;
                case 2:
                    Tutorial.completed[17] = false;
                    Tutorial.hitCounts[17] = 0;
                    break;
                case 4:
                    Tutorial.completed[9] = false;
                    Tutorial.hitCounts[9] = 0;
                    break;
                default:
                    break;
            }
        }

        this.hintPlayed = false;
        if (getMode() == 1) {
            this.lastFinishedEnemy = enemyIndex;
            // Infinity runs report as level 31-1, the name levelName gives enemy index 30.
            GCanvas.iap.finishLevel("31-1");
        }

        this.levelActive = false;
        this.adsCountdown = 2.0F;
        this.noAdsHintPending = false;
        this.adsWaiting = false;
        this.scaleActor = new Actor();
        this.scaleActor.setScale(0.0F);
        ScaleInEnd callback = new ScaleInEnd(this);
        // Bounces in over 1 s; ScaleInEnd runs 0.2 s after.
        this.scaleActor.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 1.0F, Interpolation.bounceOut), Actions.delay(0.2F, callback)));
    }

    private void drawStartBanner(NumberRenderer renderer) {
        renderer.fillAlphaRect(0, 0, 480, 854, 0, 75);
        this.scaleActor.act(Gdx.graphics.getDeltaTime());
        // Image 17 for a won level, which also plays a sound once and sits 50 px lower; 15 for a
        // lost level; 14 for infinity.
        int imageId;
        if (getMode() == 0) {
            if (this.isLevelOver) {
                imageId = 17;
            } else {
                imageId = 15;
            }
        } else {
            imageId = 14;
        }

        int yOffset = 0;
        if (imageId == 17) {
            if (!this.hintPlayed) {
                this.hintPlayed = true;
                AudioManager.playSound(25);
            }
            yOffset = 50;
        }

        Image image5 = Resources.image5.get(imageId);
        int screenY = 427 + yOffset;
        renderer.drawImage(image5, 240.0F, screenY, image5.getWidth() * this.scaleActor.getScaleX(), image5.getHeight() * this.scaleActor.getScaleY(), 33, 0);
        // After ScaleInEnd, waits while an ad shows; one second before leaving, a pending no-ads
        // hint opens once, and the countdown pauses while any info box is up. At zero it asks for
        // sub-mode 2.
        if (this.adsWaiting && !GCanvas.iap.isAdsShowing()) {
            if ((double) this.adsCountdown <= 1.0D) {
                if (this.noAdsHintPending) {
                    Info.setInfo(13, GamePlay.getText("No_Ads"), -1);
                    this.noAdsHintPending = false;
                }
            }

            if (!Info.isShown()) {
                this.adsCountdown -= Gdx.graphics.getDeltaTime();
                if (this.adsCountdown <= 0.0F) {
                    this.setPendingTutorialStep(2);
                }
            }
        }

    }

    /**
     * Super fever shows whole seconds left; a normal fever shows a bar cut to the remaining share
     * of 5 s, so 2.5 s left draws half of it, with a looping fire particle above.
     */
    private void drawCountdown(NumberRenderer renderer) {
        if (cameraBusy) {
            int screenY = offsetY + 182;
            if (dirty) {

                renderer.drawNumberSpaced(null, 1.0f, Resources.image3.get(74), (int) feverDuration, 240.0F,
                        screenY - 15, 33, true, 11, -1, -2);
            } else {
                Image countdownBar = Resources.image5.get(13);
                int barWidth = countdownBar.getWidth();
                int barHeight = countdownBar.getHeight();
                renderer.drawImage(countdownBar, 240 - barWidth / 2, screenY, 36);

                Image countdown = Resources.image5.get(12);
                // Only normal fevers reach here, so the divisor is 5.
                renderer.drawPartImage(countdown, (float) (240 - barWidth / 2), screenY, 0, 0, (int) (countdown.getWidth() * feverDuration / (dirty ? 20 : 5)), barHeight, 36);

                renderer.drawParticle(cameraTextF, 240.0F, screenY - 30);
                if (cameraTextF.isComplete()) {
                    cameraTextF.reset();
                }
            }
        }

    }

    /**
     * The super fever timer pauses while an enemy's defeat plays (isLoaded). When time runs out a
     * dead enemy goes to endCurrentLevel; otherwise super fever ends at the bonus result (sub-mode
     * 17) and a normal fever delays the next spawn by 0.6 s.
     */
    private void updateCountdown() {
        if (cameraBusy) {
            if (dirty && isLoaded) {
                return;
            }

            feverDuration -= Gdx.graphics.getDeltaTime();

            if (feverDuration <= 0) {
                endFever();
                if (currentEnemy().isDead()) {
                    endCurrentLevel();
                } else {
                    if (dirty) {
                        setPendingTutorialStep(17);
                    } else {
                        spawnAccumulator = 0.0F;
                        spawnInterval = 0.6F;
                    }

                }
            }
        }
    }

    private void drawFlames(NumberRenderer renderer) {
        // Loop 0 uses flame image 6, later loops image 12.
        Image flame = Resources.image2.get(0 == cursor ? 6 : 12);
        int count = this.hintImages.length;

        for (int index = 0; index < count; ++index) {
            flame.setAlpha(this.hintImages[index].getAlpha());
            float relX = this.hintImages[index].getX();
            float drawX = offsetX + relX;
            float relY = this.hintImages[index].getY();
            float drawY = offsetY + relY;
            float width = flame.getWidth();
            float scaledWidth = width * this.hintImages[index].getScale();
            float height = flame.getHeight();
            float scaledHeight = height * this.hintImages[index].getScale();
            renderer.drawImage(flame, drawX, drawY, scaledWidth, scaledHeight, 3, 0);
            this.hintImages[index].move();
        }

    }

    private void drawBlade(NumberRenderer renderer) {
        Image blade = Resources.image2.get(cursor == 0 ? 16 : 14);
        renderer.drawImage(blade, this.faceStatus.getX() + offsetX, this.faceStatus.getY() + offsetY, 3, 0);
        this.faceStatus.update();
    }

    /**
     * During a fever draws the fever backdrop and its particle, restarted whenever it completes.
     * Otherwise the backdrop follows difficulty in mode 0 or loop in infinity; backdrop 2 has no
     * blade, flames or foreground.
     */
    public void drawBackground(NumberRenderer renderer) {
        int face = 0;
        renderer.setColor(43775);
        renderer.fillRect(0, 0, 480, 427);
        renderer.setColor(0);
        renderer.fillRect(0, 240, 480, 427);
        if (cameraBusy) {
            renderer.drawImage(Resources.image2.get(10), offsetX + 240, offsetY, 17);
            if (dirty) {
                renderer.drawParticle(bonusLightEffect, 240.0F, 854.0F);
                if (bonusLightEffect.isComplete()) {
                    bonusLightEffect.reset();
                }
            } else {
                renderer.drawParticle(cameraTextE, 240.0F, 854.0F);
                if (cameraTextE.isComplete()) {
                    cameraTextE.reset();
                }
            }
        } else {
            switch (getMode()) {
                case 0:
                    face = controller.selectDiff;
                    break;
                case 1:
                    face = cursor;
            }

            renderer.drawImage(Resources.image2.get(face == 0 ? 1 : (face == 1 ? 11 : 15)), offsetX + 240, offsetY, 17);
            if (face < 2) {
                drawBlade(renderer);
                drawFlames(renderer);
                renderer.drawImage(Resources.image2.get(face == 0 ? 7 : 13), offsetX + 240, offsetY + 854, 33);
            }

        }

    }

    public void drawBottomBar(NumberRenderer renderer) {
        renderer.drawImage(Resources.image2.get(9), offsetX + 240, offsetY + 854, 33);
    }

    public void drawStage(NumberRenderer renderer) {
        this.drawBackground(renderer);
        float scaleVal = 1.0F;
        int degree = 0;
        // These locals shadow the static offsets and become the enemy's draw position.
        float offsetX = GameMain.offsetX + 240;
        float offsetY = GameMain.offsetY + 699 + 0;
        // The enemy is hidden in panel and result sub-modes (27, 19, 28, 9, 17) and in the pause
        // menu opened from ready; sub-mode 28 draws it separately below.
        if (mode != 27 && mode != 19 && mode != 28 && mode != 9 && mode != 17 && (mode != 10 || nextMode != 9)) {
            if (!this.currentEnemy().isDead()) {
                this.panelOffsetY -= 55;
                if (this.panelOffsetY < 0) {
                    this.panelOffsetY = 0;
                }
            } else if (!cameraBusy || dirty) {
                // A defeated enemy follows effectActor's position and scale, spinning 15° per
                // frame while it is still shrinking.
                scaleVal = effectActor.getScaleX();
                if (effectActor.getScaleX() < 1.0F) {
                    if (currentEnemy().spinsClockwise()) {
                        rotationAngle += 15;
                    } else {
                        rotationAngle -= 15;
                    }
                }

                this.rotationAngle %= 360;
                offsetX = effectActor.getX();
                offsetY = effectActor.getY();
                degree = rotationAngle;
            }

            this.currentEnemy().drawFull(renderer, offsetX, offsetY + this.panelOffsetY, scaleVal, degree, true, false);
            // Stamps the enemy where the last infinity run ended.
            if (!cameraBusy && this.levelActive && this.lastFinishedEnemy == enemyIndex) {
                Image stamp = Resources.image3.get(37);
                renderer.drawImage(stamp, 0.0F, 133 + GameMain.offsetY, stamp.getWidth() * 0.4F, stamp.getHeight() * 0.4F, 20, 0);
            }

            this.drawCountdown(renderer);
        }

        if (mode == 28) {
            this.dialogActor.act(Gdx.graphics.getDeltaTime());
            this.dialogTextActor.act(Gdx.graphics.getDeltaTime());
            this.currentEnemy().drawFull(renderer, offsetX, offsetY + this.dialogTextActor.getY(), this.dialogActor.getScaleX(), 0, true, false);
        }

        this.pulseTime += 0.005F;
        if (this.pulseTime > 1.5F) {
            this.pulseTime = 0.0F;
        }

        this.pulseTimer += Gdx.graphics.getDeltaTime();
        if (this.pulseTimer > 0.5F) {
            this.pulseTimer = 0.0F;

            // Wraps with the number of save slots, so the index always points at an existing one.
            this.frameIndex = (this.frameIndex + 1) % GamePlay.saveStore.count();

        }

        if (this.cameraTextD != null) {
            renderer.drawParticle(this.cameraTextD, this.isBigScore ? 380 : 100, 110.0F);
        }

    }

    /**
     * In the bonus battle the enemy comes from shuffledOrder at shuffleCursor, otherwise
     * enemies[enemyIndex].
     */
    public Fighter currentEnemy() {
        return dirty ? this.enemies[this.shuffledOrder[this.shuffleCursor]] : this.enemies[enemyIndex];
    }

    // Steps the target on screen, shows its tips, and has spawnArc put up the next one.
    private void updateTutorial() {
        updateTarget();
    }

    /**
     * Nothing advances while a tip or info box is up; targets also freeze during a fever, when
     * taps go to the wheels instead.
     */
    private void updateGame() {
        if (Tutorial.currentId < 0 && !Info.isShown()) {
            currentEnemy().update();
            if (!cameraBusy) {
                this.updateTutorial();
            }

            this.updateTextEffects();
            this.updateImageEffects();
            this.updateAnimations();
            this.updateGaugeDecay();
            this.updateTimers();
            this.updateCountdown();
            switch (getMode()) {
                case 0:
                    this.updateLevelGoals();
                    break;
            }

        }
    }

    /**
     * Starts an infinity run at enemy 0 without changing cursor: items, bought uses and the gauge
     * reset, fever and bonus states clear, and score, coins and drop counts go back to 0.
     */
    public void newGame() {
        this.newGameFlag = false;
        elapsedTime = 0.0F;
        this.loopMultiplier = 1;

        for (int index = 0; index < this.itemGrid.length; ++index) {
            this.itemGrid[index].setCount(0);
        }

        for (int index = 0; index < this.itemStats.length; ++index) {
            this.itemStats[index].setExp(0);
        }

        this.actionQueue.reset();
        this.levelActive = true;
        this.isSlowMode = false;
        this.isSpecialFace = false;
        gameOver = false;
        tickCount = 0;
        this.spawnAccumulator = 0.0F;
        this.spawnInterval = 0.3F;
        cameraActive = false;
        points = 0;
        bestScore = 0;
        beatCount = 0;
        beatMiss = 0;
        beatCrit = 0;
        if (DebugFlags.flagC) {

        }

        enemyIndex = 0;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        Fighter enemy = this.currentEnemy();
        // HP is base HP times arcSpeeds[cursor]; loopMultiplier is not applied at the start of a
        // run.
        enemy.initHp(enemy.getBaseHp() * arcSpeeds[cursor]);
        this.currentEnemy().reset();
        this.isLoaded = false;
        cameraBusy = false;
        dirty = false;
        this.isScrollingIn = false;
        this.isScrollingOut = false;
        this.scrollX = 0;
        score = 0;
        this.frameCount = -1;
        this.coins = 0;
        coinCount = 0;
        arcSlot = 0;
        arcPhase = 0;
        // isTrialRun gates the gauge floors in updateGaugeDecay and onBeat and the tip re-arming
        // in initGameOver.
        isTrialRun = canHit(enemyIndex);
        setTouchable(true);
        Gdx.app.log("GameMain", "---------------------------  newGame Enemy init-------------------------");
        Gdx.app.log("GameMain", "gameLevel = " + cursor);
        Gdx.app.log("GameMain", "resetEnemy: index=" + enemyIndex);
        Gdx.app.log("GameMain", "ID:" + enemy.getId());
        Gdx.app.log("GameMain", "HP:" + enemy.getHp());
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
    }

    /**
     * 1-based names: enemy 4 at difficulty 1 is 5-2.
     */
    public static String levelName(int enemy, int diff) {
        return (enemy + 1) + "-" + (diff + 1);
    }

    /**
     * Starts one level of level mode. failCount resets only when a different level than last time
     * starts. The level entry is faceSlots[diff * 30 + enemy], whose powerA sets the enemy's HP.
     * The opening dialog (28) shows when isCleared holds and this enemy did not just show it;
     * otherwise the goal preview (19).
     */
    public void startLevel(int enemy, int diff) {
        this.scrollOffset = 0;
        this.levelResultSent = false;
        this.controller.unlockShown = false;
        if (this.faceWidth != enemy || this.faceHeight != diff) {
            this.failCount = 0;
        }

        GCanvas.iap.startLevel(levelName(enemy, diff));
        Gdx.app.error("GameMain", "startLevel : enemyIndex = " + enemy + ",diff = " + diff);
        this.faceWidth = enemy;
        this.faceHeight = diff;
        this.baseY = diff * 30 + enemy;
        this.dropMode = diff;

        for (int index = 0; index < this.itemStats.length; ++index) {
            this.itemStats[index].setExp(0);
        }

        // Marks the difficulty as played on this enemy before the reward is read.
        this.enemies[enemy].markExtra(diff);
        this.rewardTooth = getCost(enemy, diff);

        this.lastOutcome = 0;
        this.skillSlot = -1;
        elapsedTime = 0.0F;
        this.actionQueue.reset();
        this.levelActive = false;
        this.isSlowMode = false;
        this.isSpecialFace = false;
        gameOver = false;
        this.spawnAccumulator = 0.0F;
        this.spawnInterval = 0.3F;
        cameraActive = false;
        galleryActive = false;
        points = 0;
        bestScore = 0;
        beatCount = 0;
        beatMiss = 0;
        beatCrit = 0;
        enemyIndex = enemy;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        Fighter fighter = this.currentEnemy();
        int hp = this.faceSlots[this.baseY].getPowerA();
        Gdx.app.error("GameMain", "Enemy Init HP = " + hp);
        fighter.initHp((float) hp);
        this.currentEnemy().reset();
        this.isLoaded = false;
        cameraBusy = false;
        dirty = false;
        this.isScrollingIn = false;
        this.isScrollingOut = false;
        this.scrollX = 0;
        score = 0;
        this.frameCount = -1;
        this.coins = 0;
        coinCount = 0;
        arcSlot = 0;
        arcPhase = 0;
        isTrialRun = canHit(enemyIndex);
        setTouchable(true);
        boolean cleared = isCleared(enemy);
        this.setPendingTutorialStep((cleared && this.lastStartedEnemy != enemy) ? 28 : 19);
        if (cleared) {
            this.lastStartedEnemy = enemy;
        }

        this.isEasyMode = !Tutorial.completed[33];
        Gdx.app.log("GameMain", "---------------------------  startLevel -------------------------");
        Gdx.app.log("GameMain", "_enemyIndex = " + enemy);
        Gdx.app.log("GameMain", "diff =" + diff);
        Gdx.app.log("GameMain", "iSelLevel = " + this.baseY);
        Gdx.app.log("GameMain", "ID:" + fighter.getId());
        Gdx.app.log("GameMain", "HP:" + fighter.getHp());
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
    }

    /**
     * Sets up the next enemy in infinity. Advancing past enemy 29 wraps to 0 and raises cursor;
     * from cursor 2 each wrap doubles loopMultiplier instead. HP is base HP times
     * arcSpeeds[cursor], times loopMultiplier from cursor 2, so base 40 after two wraps at cursor
     * 2 gives 40 * 10 * 4 = 1600.
     */
    public void resetEnemy(boolean advance) {
        this.isLoaded = false;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        this.setEffectAction(this.actionQueue.nextAction());
        if (advance) {
            ++enemyIndex;
            if (enemyIndex > this.enemies.length - 1) {
                enemyIndex = 0;
                ++this.spawnTimer;
                ++cursor;
                if (cursor > 2) {
                    cursor = 2;
                    this.loopMultiplier *= 2;
                    GCanvas.iap.onEvent(22, "" + this.loopMultiplier);
                }

                // Keeps the round report's difficulty label in step with the loop.
                this.controller.selectedIndex = cursor;
            }

            // The furthest enemy reached, saved at offset 594; shuffleEnemies sizes the bonus
            // order from it.
            if (maxEnemyOpen < enemyIndex) {
                maxEnemyOpen = enemyIndex;
            }
        }

        isTrialRun = canHit(enemyIndex);
        Fighter enemy = this.currentEnemy();
        float baseHp = enemy.getBaseHp();
        float scaledHp = arcSpeeds[cursor] * baseHp;
        enemy.initHp((cursor >= 2 ? this.loopMultiplier : 1) * scaledHp);
        enemy.reset();
        setTouchable(true);
        Gdx.app.log("GameMain", "---------------------------  Reset Enemy-------------------------");
        Gdx.app.error("GameMain", "hasTuto = " + isTrialRun);
        Gdx.app.error("GameMain", "resetEnemy: enemyIndex=" + enemyIndex + "  loop=" + this.spawnTimer);
        Gdx.app.error("GameMain", "ID:" + enemy.getId() + "  Name:" + enemy.getName());
        Gdx.app.error("GameMain", "Att:" + enemy.getAttackPower() + "  HP:" + enemy.getHp() + "  SPEED:" + arcSpeedX(enemyIndex));
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
        // Demo builds stop at enemy 9 with an info box; otherwise the ready sub-mode follows.
        if (DebugFlags.demoMode && enemyIndex >= 9) {
            Info.setInfo(99, GamePlay.getText("Demo"), -1);
        } else {
            this.setPendingTutorialStep(9);
        }

    }

    public void shuffleEnemies() {
        dirty = true;
        coinsGained = 0;
        // The order covers at least five enemies, or every enemy reached so far. maxEnemyOpen never
        // exceeds enemyIndex, so size stays at most 30 and every entry indexes enemies safely. For
        // example, maxEnemyOpen = 2 gives entries 0..4.
        int size = Math.max(5, maxEnemyOpen + 1);
        this.shuffledOrder = new int[size];

        for (int index = 0; index < size; ++index) {
            this.shuffledOrder[index] = index;
        }

        Tools.shuffle(this.shuffledOrder);
        this.shuffleCursor = 0;

        this.selectNextEnemy(true);
    }

    /**
     * Moves to the next shuffled enemy, wrapping at the end; each bonus enemy gets a fixed 30 HP.
     */
    public void selectNextEnemy(boolean isInit) {
        this.isLoaded = false;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        if (!isInit) {
            ++this.shuffleCursor;
            if (this.shuffleCursor > this.shuffledOrder.length - 1) {
                this.shuffleCursor = 0;
            }
        }

        Fighter enemy = this.currentEnemy();
        // The fixed HP means every bonus enemy takes the same number of hits whatever its table
        // values.
        enemy.setHp(30.0F);
        enemy.restart();
    }

    /**
     * shuffleEnemies must run before startFever: it sets dirty, which makes startFever use the 20
     * s super fever and skip the repeat-combo check.
     */
    private void beginBattle() {
        this.shuffleEnemies();
        this.startFever();
        this.hideTextEffects();
        this.hideImageEffects();
        this.resetTimers();
        this.clearArc();
        AudioManager.playSound(22);
        dialogStep = 0;
        this.readyActor = new Actor();
        this.readyActor.setScale(0.0F);
        this.readyActor.setPosition(240.0F, 427.0F);
        this.readyActor.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.introDone = false;
        ReadyEnd callback = new ReadyEnd(this);
        // Zooms in over 0.8 s, holds 0.7 s, shrinks in 0.1 s, then ReadyEnd runs.
        this.readyActor.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.pow5Out), Actions.delay(0.7F, Actions.scaleTo(0.0F, 0.0F, 0.1F)), callback));
    }

    private void drawBattleIntro(NumberRenderer renderer) {
        renderer.fillAlphaRect(0, 0, 480, 854, 0, 75);
        Image image = Resources.image5.get(8);
        renderer.drawImage(image, this.readyActor.getX(), this.readyActor.getY(), image.getWidth() * this.readyActor.getScaleX(), image.getHeight() * this.readyActor.getScaleY(), 3, 0);
        this.readyActor.act(Gdx.graphics.getDeltaTime());
        // introDone is set outside this method; once set, play resumes in sub-mode 1.
        if (this.introDone) {
            this.setPendingTutorialStep(1);
        }

    }

    /**
     * Ends the bonus battle: parks the hit actors, clears targets and effects, resets the enemies
     * from enemyIndex on, and clears dirty before the results show.
     */
    private void showResultPanel() {
        this.bannerLeft.setPosition(960.0F, 0.0F);
        this.bannerRight.setPosition(960.0F, 0.0F);
        this.hintActor.setPosition(960.0F, 0.0F);
        this.infoActor.setPosition(960.0F, 0.0F);
        this.bannerLeft.clearActions();
        this.bannerRight.clearActions();
        this.hintActor.clearActions();
        this.infoActor.clearActions();
        this.clearArc();
        this.hideTextEffects();
        this.hideImageEffects();

        for (int index = enemyIndex; index < this.enemies.length; ++index) {
            this.enemies[index].reset();
        }

        // The panel waits 2 s while coins are still flying, else 0.3 s, then swings in to the
        // centre and runs SlideInEnd.
        boolean isAnimated = coinList.size() > 0;
        dirty = false;
        this.resultPressed = false;
        this.resultButton = new Button(827, Resources.image3.get(23), 395, 517, this.game, null);
        this.resultActor = new Actor();
        this.resultActor.setPosition(-240.0F, 387.0F);
        SlideInEnd callback = new SlideInEnd(this);
        this.resultActor.addAction(Actions.delay(isAnimated ? 2.0F : 0.3F, Actions.sequence(Actions.moveTo(240.0F, 387.0F, 1.2F, Interpolation.swingOut), callback)));
    }

    private void drawResultPanel3(NumberRenderer renderer) {
        this.resultActor.act(Gdx.graphics.getDeltaTime());
        int posX = (int) this.resultActor.getX();
        Image bg = Resources.image3.get(89);
        renderer.drawImage(bg, posX, 387, 3);
        Image title = Resources.image3.get(14);
        renderer.drawImage(title, posX, 277, 3);
        Image label = Resources.image3.get(98);
        Image digits = Resources.image3.get(75);
        renderer.drawNumber(label, 1.0F, digits, coinsGained, posX, 387, 3, false, 10, 0);

        // The OK button accepts taps only while resultPressed is true; it rides 155 px right of
        // the panel centre.
        this.resultButton.setEnabled(this.resultPressed);
        this.resultButton.setCenter(posX + 155, 517);
        this.resultButton.updateBounds();
        this.resultButton.draw(renderer);
    }

    /**
     * Marks tip 27 completed, then swings the panel out to the right and runs SlideOutEnd.
     */
    public void hideResultPanel() {
        if (!Tutorial.completed[27]) {
            Tutorial.completed[27] = true;
        }

        SlideOutEnd callback = new SlideOutEnd(this);
        this.resultActor.addAction(Actions.sequence(Actions.moveTo(720.0F, 387.0F, 1.0F, Interpolation.swingIn), callback));
        this.resultPressed = false;
    }

    /**
     * Coins show up to 99999 and points up to 9999999. On the level map (mode 0, sub-mode 20) the
     * right side shows the star total instead of points.
     */
    public void drawHud(NumberRenderer renderer) {
        renderer.drawImage(Resources.image3.get(10), offsetX + 40, offsetY + 34, 6);
        renderer.drawImage(Resources.image3.get(90), offsetX + 3, offsetY + 35, 6);
        Image coinView = Resources.image3.get(94);
        // The coin figure is centred 5 px left of x 130 with digits 5 px closer than their width.
        renderer.drawNumber(null, 1.0F, coinView, Math.min(99999, this.getCoins()), offsetX + 130 - 5, offsetY + 35, 3, false, 10, -5);
        Image item = Resources.image3.get(71);
        item.setAlpha(255);
        if (this.getMode() == 0 && mode == 20) {
            // get() also keeps the loaded image in currentImage
            Resources.image3.get(72);
            Tools.drawNumber(Resources.image3.currentImage, this.getTotalPoints(), 11, offsetX + 479, offsetY + 35 - 3 + 2, 10, 20);
            Resources.image3.get(87);
            renderer.drawImage(Resources.image3.currentImage, offsetX + 479 - ("" + this.getTotalPoints()).length() * 20 - 10, offsetY + 35 - 3 + 2, 10);
        } else {
            renderer.drawNumber(null, 1.0F, item, Math.min(9999999, points), offsetX + 479, offsetY + 35 - 3 + 2, 10, false, 12, -8);
        }

        // The pause button is hidden in menu, panel and result sub-modes.
        if (mode != 6 && mode != 26 && mode != 27 && mode != 20 && mode != 10 && mode != 3 && mode != 11 && mode != 8 && mode != 18) {
            this.itemBarA.drawAt(renderer, 255, offsetX, offsetY);
        }

        this.startButton.drawAt(renderer, 255, offsetX, offsetY);
        if (mode == 1 && !cameraBusy) {
            int topOffset = 0;
            if (gameMode == 0 && mode != 19 && mode != 9) {
                int bannerY = offsetY + 65;
                topOffset = 35;
                int textWidth = this.calcBonusPoints();
                int scrolling;
                // A goal row wider than the screen scrolls in from the right 1 px per frame and
                // restarts after travelling its width plus 480 px; a narrower one is centred.
                if (textWidth > 480) {
                    scrolling = 1;
                } else {
                    scrolling = 0;
                }

                renderer.fillAlphaRect(0, bannerY - 2, 480, 35, 0, 50);
                this.drawLevelRewards(renderer, this.getCurrentLevel(), scrolling != 0 ? 480 - this.scrollOffset : 240 - textWidth / 2 + 20, bannerY, 0, true);
                if (scrolling != 0) {
                    ++this.scrollOffset;
                    if (this.scrollOffset >= textWidth + 480) {
                        this.scrollOffset = 0;
                    }
                }
            }

            this.drawScoreBar(renderer, topOffset);
            this.drawScoreCounter(renderer, topOffset);
            if (!this.isLoaded) {
                if (Tutorial.completed[24]) {
                    Image hintIcon = Resources.image3.get(39);
                    hintIcon.setAlpha(this.fader.getValue());
                    this.fader.update();
                    renderer.drawImage(hintIcon, this.bannerImage.getCenterX(), this.bannerImage.getCenterY(), 3);
                    this.bannerImage.drawAt(renderer, 255, offsetX, offsetY);
                }
            }

            // Status icons sit higher when gameMode is 1.
            int rowOffset = gameMode != 1 ? 145 : 110;
            int iconY = offsetY + rowOffset + topOffset;
            byte baseX = 20;
            int nextX;
            if (this.isSlowMode) {
                Image slowIcon = Resources.image3.get(50);
                // blinks during the last five seconds
                if (!(hintCountA <= 5.0F) || !(hintTimerA < 0.2F)) {
                    renderer.drawImage(slowIcon, baseX, iconY, slowIcon.getWidth() * 0.5F, slowIcon.getHeight() * 0.5F, 33, 0);
                }

                renderer.drawNumber(null, 0.7F, Resources.image3.get(62), (int) hintCountA, baseX, iconY + 2, 17,
                        false, 11, -5);

                if (hintCountA <= 5.0F) {
                    hintTimerA += Gdx.graphics.getDeltaTime();
                    if (hintTimerA > 0.4F) {
                        hintTimerA = 0.0F;
                    }
                }

                nextX = baseX + 50;
            } else {
                nextX = baseX;
            }

            if (this.isSpecialFace) {
                Image spIcon = Resources.image3.get(53);
                if (!(hintCountB <= 5.0F) || !(hintTimerB < 0.2F)) {
                    renderer.drawImage(spIcon, nextX, iconY, spIcon.getWidth() * 0.5F,
                            spIcon.getHeight() * 0.5F, 33, 0);
                }

                renderer.drawNumber(null, 0.7F, Resources.image3.get(62), (int) hintCountB, nextX, iconY + 2, 17, false, 11, -5);
                if (hintCountB <= 5.0F) {
                    hintTimerB += Gdx.graphics.getDeltaTime();
                    if (hintTimerB > 0.4F) {
                        hintTimerB = 0.0F;
                    }
                }
            }

            int skillX = 20;
            int skillY = offsetY + 84 + topOffset;
            // Level mode shows each equipped skill in a row 50 px apart, bigger when lit: slot 0
            // lights from skill1Hit, slot 1 from skill0Hit, slot 2 from skill2Hit, and the rest
            // always.
            if (gameMode == 0) {
                for (int skill = 0; skill < 6; ++skill) {
                    if (isSkillEquipped(skill)) {
                        boolean active;
                        if (skill == 0) {
                            active = this.skill1Hit;
                        } else if (skill == 1) {
                            active = this.skill0Hit;
                        } else if (skill == 2) {
                            active = this.skill2Hit;
                        } else {
                            active = true;
                        }

                        // Icons 59 to 64 are the lit set and 51 to 56 the dim one, indexed by
                        // skill.
                        Resources.image15.get(active ? skill + 59 : skill + 51);
                        renderer.drawImage(Resources.image15.currentImage, skillX, skillY, active ? 45 : 35,
                                50.0F, 3, 0);
                        skillX += 50;
                    }
                }
            }

        }
    }

    // ---- render, gauge, beats, level end, drops, icon images

    private int getSceneOffset() {
        int offset = 0;
        switch (getCurrentLevel().getSlotA()) {
            case 1:
                offset = 130;
                break;
            default:
                break;
        }
        switch (getCurrentLevel().getTypeE()) {
            case 2:
                offset += 250;
                break;
            case 3:
                offset += 246;
                break;
            case 5:
                offset += 280;
                break;
            default:
                break;
        }
        switch (getCurrentLevel().getCostG()) {
            case 6:
                offset += 253;
                break;
            case 7:
                offset += 265;
                break;
            default:
                break;
        }
        return offset;
    }

    /**
     * Banner ad height in the 480 by 854 layout, converted by the vertical zoom.
     */
    public static int getBannerHeight() {
        return (int) (GCanvas.iap.getBannerAdsHeight() / GCanvas.zoomH);
    }

    /**
     * Draws the in-game HUD each frame and, while the sub-mode is 1, also advances the game through
     * updateGame(). In sub-mode 27, only the background image is drawn.
     */
    public void render(NumberRenderer nr) {
        nr.drawImage(Resources.image2.getImage(9), 240 + offsetX, 854 + offsetY, 33);
        if (mode != 27)
        {
            int bannerH = 0;
            bannerH = getBannerHeight();

            // Sub-mode 0 draws the level timer and the two item counters at the left; with a
            // banner ad showing they shrink to 0.7 and move down 38 px. An enemy with image id 3
            // shows items 4 and 5.
            if (mode == 0) {
                if (!cameraActive && !dirty) {
                    // The timer shows whole seconds left of the time limit.
                    if (getCurrentLevel().getCostG() == 7) {
                        nr.drawNumberSpaced(null, 1f, Resources.image3.getImage(74), (int) (getCurrentLevel().getCostH() - elapsedTime), 240f, 113 + offsetY, 33, true, 11, -1, -2);
                    }
                }
                int offsetY2 = bannerH > 0 ? 38 : 0;
                float scale = (bannerH > 0 ? 0.7f : 1f);
                int item1 = (currentEnemy().getImageId() - 1) * 2;
                Image img1 = itemGrid[item1].getImage();
                nr.drawImage(img1, 36, 722 - bannerH + offsetY2 + offsetY, img1.getWidth() * scale, img1.getHeight() * scale, 3, 0);
                nr.drawNumber(null, scale, Resources.image3.getImage(35), arcSlot, 36, 722 + 24 - bannerH + offsetY2 + offsetY, 3, false, 10, -1);

                int offsetY3 = (int) (68 * scale);
                Image img2 = itemGrid[item1 + 1].getImage();
                nr.drawImage(img2, 36, 722 + offsetY3 - bannerH + offsetY2 + offsetY, img2.getWidth() * scale, img2.getHeight() * scale, 3, 0);
                nr.drawNumber(null, scale, Resources.image3.getImage(35), arcPhase, 36, 722 + offsetY3 + 24 - bannerH + offsetY2 + offsetY, 3, false, 10, -1);

                drawAchievements(nr);
            } else {
                drawSprites(nr, false);
            }

            // Item buttons appear once coverFlag is set or tip 28 is done, and only for items with
            // a free or bought charge.
            boolean showPlayer = GamePlay.coverFlag || Tutorial.completed[28];
            int len = bubbleImages.length;
            if (showPlayer) {
                for (int ind = 0; ind < len; ind++) {
                    if (itemStats[arcCosts[ind]].getPower() > 0 || itemStats[arcCosts[ind]].getSpeed() > 0) {
                        // With no free charge and three bought charges used this round the button
                        // shows pressed, matching useItem's limit.
                        if (itemStats[arcCosts[ind]].getPower() == 0 && itemStats[arcCosts[ind]].getExp() >= 3) {
                            bubbleImages[ind].setPressed(true);
                        } else {
                            bubbleImages[ind].setPressed(false);
                        }
                        if (!bubbleImages[ind].isPressed()) {
                            // Hint glows: the gauge item under 30%, item 1 at score 30 or more,
                            // item 2 while the enemy defends or attacks.
                            switch (arcCosts[ind]) {
                                case 0:
                                    if (actionQueue.getRatio() <= 0.3f) {
                                        Image img = Resources.image3.getImage(58);
                                        img.setAlpha(slotBlinkers[ind].getValue());
                                        nr.drawImage(img, bubbleImages[ind].getCenterX() - 5f, bubbleImages[ind].getCenterY(), 3);
                                    }
                                    break;
                                case 1:
                                    if (getScore() >= 30) {
                                        Image img = Resources.image3.getImage(52);
                                        img.setAlpha(slotBlinkers[ind].getValue());
                                        nr.drawImage(img, bubbleImages[ind].getCenterX(), bubbleImages[ind].getCenterY(), 3);
                                    }
                                    break;
                                case 2:
                                    if (currentEnemy().isDefending() || currentEnemy().isAttacking()) {
                                        Image img = Resources.image3.getImage(55);
                                        img.setAlpha(slotBlinkers[ind].getValue());
                                        nr.drawImage(img, bubbleImages[ind].getCenterX(), bubbleImages[ind].getCenterY(), 3);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Buttons move up by the banner height so the ad never covers them.
                        bubbleImages[ind].setCenterY(780 - bannerH);
                        bubbleImages[ind].updateBounds();
                        bubbleImages[ind].drawAt(nr, 255, offsetX, offsetY);
                        slotBlinkers[ind].update();
                    }
                }
            }
            // The combo icon squashes toward its bottom edge on the left side, so it looks
            // anchored there.
            if (hasComboFx) {
                comboActor.act(Gdx.graphics.getDeltaTime());
                Image comboImage = Resources.image3.getImage(getIconId(comboFxIndex));
                int w = comboImage.getWidth();
                int h = comboImage.getHeight();
                float sx = comboActor.getScaleX();
                float sy = comboActor.getScaleY();
                nr.drawImageRotation(comboImage, comboActor.getX(),
                        comboActor.getY() - bannerH + (isLeftSide ? (h - h * sy / 2f - h / 2) : 0), sx * w, sy * h, w / 2, h / 2, comboActor.getRotation(), 3, false, false);
            }
            if (showPlayer) {
                for (int j = 0; j < len; j++) {
                    // Bought charges show as a badge, image 61 once three were used this round.
                    if (itemStats[arcCosts[j]].getSpeed() > 0) {
                        int x = 210 + j * 110 + offsetX + 28;
                        int y = 780 - bannerH - 30 + offsetY;
                        nr.drawImage(Resources.image3.getImage(itemStats[arcCosts[j]].getExp() < 3 ? 60 : 61), x, y, 3);
                        nr.drawNumber(null, 1f, Resources.image3.getImage(59), itemStats[arcCosts[j]].getSpeed(), x, y, 3, true, 12, -1);
                    }
                }
                nr.setBuffer(true);
                nr.batch.begin();
                for (int k = 0; k < len; k++) {
                    if (itemStats[arcCosts[k]].getPower() > 0) {
                        nr.drawNumber(null, 1f, Resources.image3.getImage(62), Math.min(itemStats[arcCosts[k]].getPower(), 99), 210 + k * 110 + offsetX + 35, 780 - bannerH + 41 + offsetY, 40, false, 11, -5);
                    }
                }
                nr.batch.end();
                nr.setBuffer(false);
            }

            // Once tip 4 is done the progress counter and its glow show: no glow below 30, then
            // one of three particles for 30, 60 and 90 or more.
            if (mode == 1 && Tutorial.completed[4]) {
                sparkActor.act(Gdx.graphics.getDeltaTime());
                int sx = offsetX + 62;
                int sy = 766 - bannerH + offsetY;
                drawBigSpark(nr, sx, sy, sparkActor.getScaleX(), sparkActor.getScaleY());

                drawComboNumber(nr, levelProgress, sx, sy + 30);

                if (levelProgress >= 30) {
                    ParticleSnapshot particle = null;
                    if (levelProgress < 60) {
                        particle = p_guang0;
                    } else if (levelProgress < 90) {
                        particle = p_guang1;
                    } else {
                        particle = p_guang2;
                    }

                    nr.drawParticle(particle, sx - 20, sy);
                    if(particle.isComplete()) particle.reset();
                }
                // This second pass draws pieces still falling above the counter.
                drawSprites(nr, true);
            }

            collectItems(nr);

            progressBar.draw(nr, -bannerH + offsetY);
            progressBar.update();

            // Runs the hit and settlement actors added by onBeat and showSettlement.
            stage.act();
            stage.draw();

            Image barImg = null;
            if (isSpecialFace) {
                barImg = Resources.image3.getImage(45);
            }else {
                barImg = getDropImage(getToothLevel());
            }
            // Hand images sit lower at tiers 2 and 3 and tilt 30 degrees at tier 2.
            int iconOffset = iconYOffsets[clampRow(getToothLevel())];
            int barW = barImg.getWidth();
            int barH = barImg.getHeight();
            if (clampRow(getToothLevel()) == 2 && !isSpecialFace) {
                nr.drawImageRotation(barImg, bannerLeft.getX() - barW / 2, bannerLeft.getY() + iconOffset - barH / 2,
                        barW, barH, barW / 2, barH / 2, 30, false, false);
                nr.drawImageRotation(barImg, bannerRight.getX() - barW / 2, bannerRight.getY() + iconOffset - barH / 2,
                        barW, barH, barW / 2, barH / 2, -30, true, false);
            } else {
                nr.drawImage(barImg, bannerLeft.getX(), iconOffset + bannerLeft.getY(), 3, 0);
                nr.drawImage(barImg, bannerRight.getX(), iconOffset + bannerRight.getY(), 3, 2);
            }
            Image img = null;
            if (isSpecialFace) {
                img = Resources.image3.getImage(48);
            } else {
                img = getIconImage(getToothLevel());
            }
            img.setAlpha(infoActor.getColor().a);
            nr.drawImage(img, infoActor.getX(), infoActor.getY(), 3, 0);
            img.setAlpha(hintActor.getColor().a);
            nr.drawImage(img, hintActor.getX(), hintActor.getY(), 3, 2);
            // The settlement arrows point away from the struck side.
            if (settling) {
                Image arrowLeftImg = Resources.image5.getImage(18);
                nr.drawImage(arrowLeftImg, arrowLeft.getX(), offsetY + arrowLeft.getY(), !hardMode ? 24 : 20, !hardMode ? 0 : 2);
                Image arrowRightImg = Resources.image5.getImage(19);
                nr.drawImage(arrowRightImg, arrowRight.getX(), offsetY + arrowRight.getY(), !hardMode ? 24 : 20, !hardMode ? 0 : 2);
            }
            // The game state advances here, after the HUD and before targets and effects are
            // drawn.
            if (mode == 1) {
                updateGame();
            }
            // cameraActive swaps the target layer for the two spinning wheels.
            if (cameraActive) {
                drawWheels(nr);
            } else {
                drawArcLayers(nr);
            }
            drawTextEffects(nr);
            drawImageEffects(nr);
            drawEmptyLayer(nr);
        }
    }

    // Flashes the low-gauge warning overlay; the lower the gauge, the faster it blinks.
    private void drawShake(NumberRenderer pNr) {
        // Blinks only at 30% gauge or below: the gap is 0.1 s under 10%, 0.2 s under 20%, else 0.3
        // s. The overlay shows for 0.05 s at the end of each gap, with a warning sound.
        float per = actionQueue.getHp() / actionQueue.getMax();
        if (per > 0.3f) {
            return;
        }
        float delta = 0.1f;
        if (!(per < 0.1f)) {
            delta = per < 0.2f ? 0.2f : 0.3f;
        }
        shakeTimer += Gdx.graphics.getDeltaTime();
        if (shakeTimer > delta) {
            pNr.drawImage(Resources.image2.getImage(8), 0f, 0f, 20);
        }
        if (shakeTimer > delta + 0.05f) {
            shakeTimer = 0f;
            AudioManager.playSound(9);
        }
    }

    /**
     * Squashes the spark, runs ComboFlyAction, then springs it back.
     */
    private void playFinishEffect() {
        AudioManager.playSound(21);
        Action swap = new ComboFlyAction(this);
        sparkActor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 0.7f, 0.2f), swap, Actions.scaleTo(1f, 1f, 0.6f, Interpolation.elasticOut)));
    }

    /**
     * Level count 1 gives 1, 2 gives 0, any other value a random 0..2.
     */
    public int pickRandomSide() {
        int lv = getCompletedLevels();
        if (lv == 1) {
            return 1;
        }
        if (lv == 2) return 0;
        else return Tools.NextInt(0, 2);
    }

    private void drawBigSpark(NumberRenderer nr, int x, int y, float sx, float sy) {
        Image barImg = Resources.image3.getImage(81);
        int w = barImg.getWidth();
        int h = barImg.getHeight();
        nr.drawImage(barImg, x, y + (h - h * sy / 2f) - h / 2, w * sx, h * sy, 3, 0);
    }

    /**
     * Centres the number plus the strip's eleventh glyph (index 10), drawn after the digits with
     * -5 px spacing: 45 counts three cells, width 3r - 10.
     */
    private void drawComboNumber(NumberRenderer nr, int num, int x, int y) {
        Image img = Resources.image3.getImage(69);
        final int numGap = -5;
        int r = img.getWidth() / 11;
        String s = num + "";
        int count = s.length() + 1;
        int w = count * r + (count - 1) * numGap;
        nr.drawNumber(null, 1f, img, num, x - w / 2, y, 6, false, 11, numGap);
        nr.drawPartImage(img, x - w / 2 + (r + numGap) * (count - 1), y, r * 10, 0, r, img.getHeight(), 6);
    }

    private void updateGaugeDecay() {
        // Drains 3% of the maximum per second, or 1% in slow mode: max 100 over 0.5 s loses 1.5.
        // No drain during a defeat, while cameraActive or in the bonus battle; trial runs at enemy
        // 0 stop at 15%, and infinity enemy 0 before tip 27 stops at 33%.
        if (!isLoaded && !cameraActive && !dirty && (enemyIndex != 0 || !isTrialRun || !(actionQueue.getRatio() <= 0.15f))) {
            if (getMode() != 1 || enemyIndex != 0 || Tutorial.completed[27] || !(actionQueue.getRatio() <= 0.33f)) {
                float p = isSlowMode ? 0.01f : 0.03f;
                boolean flag = DebugFlags.flagC;
                updateGauge(p * (-Gdx.graphics.getDeltaTime() * actionQueue.getMax()));
                // At 30% the gauge tip is queued.
                if (actionQueue.getRatio() <= 0.3f) {
                    queueTutorial(2);
                }
            }
        }
    }

    /**
     * Negative values drain the gauge. An empty gauge fails a level in mode 0; in infinity it ends
     * the run after a revive (gameOver), else captures a screenshot and offers the revive
     * (sub-mode 3).
     */
    void updateGauge(float value) {
        actionQueue.applyDamage(value);
        float rate = actionQueue.getRatio();
        // The bar target is the ratio times 480 px: half a gauge gives 240.
        progressBar.setTarget((int) (rate * 480f));
        if (actionQueue.isDead()) {

            if (getMode() == 0) {

                levelEnded = true;
                endLevel(false);
                setPendingTutorialStep(18);
            } else if (gameOver) {

                captureScreenshot();
                levelEnded = true;
                setPendingTutorialStep(18);
            } else {

                captureScreenshot();
                setPendingTutorialStep(3);
            }
        }
    }

    final boolean canHit(int type) {
        if ((getMode() != 1 || getLevel() <= 0) && (getMode() != 0 || baseY <= 29)) {
            switch (type) {
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * action is 0 for a normal hit, 1 for a crit, 2 for a miss; center is true on the left half,
     * since onTouchEvent passes x < 240. A dead enemy ignores beats unless cameraActive is set
     * outside the bonus battle.
     */
    private void onBeat(final int action, final boolean center, final int bonusType) {
        final Fighter enemy = currentEnemy();
        if (enemy.isDead() && (dirty || !cameraActive)) {
            return;
        }
        Gdx.app.log("GameMain", "beat............................... type:" + action);
        // Beat totals feed the round report only while cameraActive is false and outside the bonus
        // battle.
        if (!cameraActive && !dirty) {
            ++beatCount;
            if (action == 1) {
                ++beatCrit;
            }
        }
        if (action == 2) {
            // A miss ends the combo before the penalty is taken.
            resetRound();
            ++beatMiss;
            actionQueue.onMiss();
            float per;
            if (getMode() == 0) {
                // Miss penalty as a share of the maximum: level mode uses the level's missPenalty
                // percent, a third of it in easy mode; infinity uses 0.3 minus the face rate and
                // 0.0025 per tooth level, so tooth 20 with face rate 0.05 costs 0.2.
                per = getCurrentLevel().getMissPenalty() / 100f;
                if (isEasyMode) {
                    per /= 3f;
                }
            } else {
                per = 0.3f - getFaceRate() - 0.0025f * getToothLevel();
            }
            boolean flag = DebugFlags.flagC;
            if (!canHit(enemyIndex) && (getLevel() != 0 || enemyIndex != 0 || !isTrialRun) && (getMode() != 1 || enemyIndex != 0 || Tutorial.completed[27] || !(actionQueue.getRatio() <= 0.33f))) {
                Gdx.app.error("GameMain", "miss : per = " + per);
                updateGauge(-per * actionQueue.getMax());
            }
        } else {
            int id = 4;
            // A normal hit into the enemy's guard (left side while attacking, right side while
            // defending) plays the block sound; other hits pick a sound by hand set.
            if (action == 0 && ((center && enemy.isAttacking()) || (!center && enemy.isDefending()))) {
                AudioManager.playSound(8);
            } else {
                switch (getHandIndex()) {
                    case 0:
                        if (action == 1) {
                            id = 23;
                        }
                        break;
                    case 2:
                        id = 20;
                        break;
                    case 3:
                        id = 19;
                        break;
                    case 4:
                        id = 17;
                        break;
                    default:
                        break;
                }
                AudioManager.playSound(id);
            }
            // Combo rises only while cameraActive is false.
            if (!cameraActive) {
                increaseCombo();
            }
            // A left hit sends bannerRight from off-screen left to the centre and on off the
            // right; a right hit uses bannerLeft the other way.
            Actor actor = null;
            int toX = 600;
            if (center) {
                actor = bannerRight;
                actor.setPosition(-120, 540);
                toX = 600;
            } else {
                actor = bannerLeft;
                actor.setPosition(600, 540);
                toX = -120;
            }
            Action hit = new Action() {
                @Override
                public boolean act(float delta) {
                    spawnDrops(action, center);
                    return true;
                }
            };
            // At the centre the drops spawn and HitScoreAction runs, 0.12 s after the hit.
            actor.addAction(Actions.sequence(Actions.moveTo(240, 490, 0.12F, Interpolation.linear), hit, new HitScoreAction(this, center, enemy, action, bonusType), Actions.moveTo(toX, 540, 0.1F, Interpolation.linear)));
            stage.addActor(actor);
        }
    }

    /**
     * Runs the defeat once per enemy: clears the target, ends a normal fever, and flies the enemy
     * into the score corner while it shrinks, then ScoreShownAction and, 1.5 s later,
     * EnemyDefeatedAction.
     */
    final void endCurrentLevel() {
        if (!isLoaded) {
            Gdx.app.log("GameMain", "endCurLevel.......");
            isLoaded = true;
            clearArc();
            if (!dirty) {
                endFever();
            }
            if (getMode() == 0) {
                captureScreenshot();
            }
            // Starts from the enemy's normal spot at (240, 699), the same base drawStage uses.
            setEffectActor(240f, 699f, 1f, 1f);
            AudioManager.playSound(3);
            Action scoreShown = new ScoreShownAction(this);
            Action finished = new EnemyDefeatedAction(this);
            setEffectAction(Actions.delay(0.5f, Actions.sequence(
                    Actions.parallel(Actions.moveTo(isBigScore ? 380 : 100, 110f, 1.2f), Actions.scaleTo(0f, 0f, 1.2f)), scoreShown,
                    Actions.delay(1.5f, finished))));
        }
    }

    public static Image getIconImage(int level) {
        return Resources.image3.getImage(46 + clampRow(level));
    }

    /**
     * Tier of a tooth level, 9 levels per tier: 20 gives 2, 35 gives 3, negatives give 0.
     */
    public static int clampRow(int level) {
        int index = level / 9;
        if (index < 0) return 0;
        if (index > 3) return 3;
        return index;
    }

    public static Image getDropImage(int toothLevel) {
        return Resources.image3.getImage(41 + clampRow(toothLevel));
    }

    public void setForcedDrop(int type) {
        forceDropFlag = true;
        forcedDropType = type;
    }

    // Spawns the coins and item pieces that fly out of a hit enemy.
    private void spawnDrops(int hitType, boolean center) {
        // Coins drop only in infinity: the chance out of 100 is faceScore + 4, or + 15 on a crit,
        // or faceScore + 24 while cameraActive before tip 27 and + 8 after. With face score 30 a
        // crit drops coins on rolls up to 45.
        boolean isAutoMode = (getMode() == 0);
        int chance = Tools.NextInt(1, 100);
        int thresh = getFaceScore();
        int add = (!Tutorial.completed[27]) ? 16 : 0;
        boolean dropCoin = (!isAutoMode) && (cameraActive
                ? chance <= thresh + add + 8
                : (hitType == 1
                ? chance <= thresh + 15
                : chance <= thresh + 4));
        Fighter enemy = currentEnemy();
        // Pieces land just above any banner ad.
        int targetY = 754 - getBannerHeight();
        int startX = center ? 240 + 30 : 240 - 30;
        int coinCount = 0;
        if (dropCoin) {
            // The value splits into 10s, 5s and 1s: 37 gives three 10-coins, one 5-coin and two
            // 1-coins, each delayed 0.05 s more than the last.
            int value = Tools.NextInt(enemy.getSpeed(), enemy.getRange());
            int tens = value / 10;
            int fives = (value % 10) / 5;
            int ones = value % 5;
            for (int i = 0; i < tens; i++) {
                int vx = Tools.NextInt(1, 3);
                int vy = Tools.NextInt(-2, 2);
                coinList.add(new BouncingPiece(0, 5, startX, 547, targetY, 120, 33, center
                        ? vx : -vx, vy, coinCount * 0.05f));
                coinCount++;
            }
            for (int i2 = 0; i2 < fives; i2++) {
                int vx = Tools.NextInt(1, 3);
                int vy = Tools.NextInt(-2, 2);
                coinList.add(new BouncingPiece(0, 4, startX, 547, targetY, 120, 33, center
                        ? vx : -vx, vy, coinCount * 0.05f));
                coinCount++;
            }
            for (int i3 = 0; i3 < ones; i3++) {
                int vx = Tools.NextInt(1, 3);
                int vy = Tools.NextInt(-2, 2);
                coinList.add(new BouncingPiece(0, 3, startX, 547, targetY, 120, 33, center
                        ? vx : -vx, vy, coinCount * 0.05f));
                coinCount++;
            }
        }
        // No items drop in infinity before tip 4, nor during the bonus battle.
        if (getMode() == 1 && !Tutorial.completed[4]) {
            return;
        }
        if (dirty) {
            return;
        }
        int dropRoll = Tools.NextInt(1, 100);
        // Level mode guarantees one skill-1 charge on enemy 1 once arcIndex reaches 2, the first
        // time only, with tip 29 marking it.
        if (isAutoMode && enemyIndex == 1 && arcIndex >= 2 && !Tutorial.completed[29]) {
            Tutorial.completed[29] = true;
            setForcedDrop(1);
        }
        // Random skill charges: 3 in 100 once tip 26 is done, types 0, 1 and 2 at 50, 30 and 20
        // percent. A skill drop replaces item drops for that hit.
        if (isAutoMode && (Tutorial.completed[26] && dropRoll <= 3 || forceDropFlag)) {
            int skillRoll = Tools.NextInt(1, 100);
            int count = Tools.NextInt(1, 3);
            int vy2 = Tools.NextInt(-2, 2);
            int skillType = forceDropFlag ? forcedDropType : skillRoll <= 50 ? 0 : skillRoll <= 80 ? 1 : 2;
            int targetX = skillType * 110 + 210;
            effectList.add(new BouncingPiece(2, skillType, startX, 547, targetY, targetX, 780, center
                    ? count : -count, vy2, 0f));
            if (forceDropFlag) {
                forceDropFlag = false;
            }
            return;
        }
        // With isPaused every hit in infinity drops two of the first item.
        boolean showPop = isPaused;
        boolean isTier1;
        boolean isTier2;

        if (isAutoMode) {
            int per = Math.round((cameraActive ? 6 : hitType == 1 ? 35 : 15) * (1f + skillRate5() / 100f));
            Gdx.app.log("GameMain", "drop per : " + per);
            boolean hit = dropRoll <= per;
            switch (dropMode) {
                case 0:
                    isTier1 = hit;
                    isTier2 = false;
                    break;
                case 1:
                    isTier1 = false;
                    isTier2 = hit;
                    break;
                default:
                    isTier1 = hit;
                    isTier2 = hit;
                    break;
            }
        } else if (showPop) {
            isTier1 = true;
            isTier2 = false;
        } else {
            if (cameraActive) {
                isTier1 = dropRoll <= 6;
            } else if (hitType == 1) {
                isTier1 = dropRoll <= 35;
            } else {
                isTier1 = dropRoll <= 15;
            }

            if (cameraActive) {
                isTier2 = dropRoll <= 3;
            } else if (hitType == 1) {
                isTier2 = dropRoll <= 20;
            } else {
                isTier2 = dropRoll <= 10;
            }
        }
        int barTargetY = 763 - getBannerHeight();
        int delayIndex = coinCount;
        if (isTier1) {
            int count2 = isAutoMode ? 1 : showPop ? 2 : Tools.NextInt(1, 3);
            int index = (enemy.getImageId() - 1) * 2;
            if (index > 71) {
                index = 71;
            } else if (index < 0) {
                index = 0;
            }
            if (isAutoMode) {
                itemGrid[index].addStock((short) count2);
            } else {
                itemGrid[index].addCount(count2);
            }
            for (int k = 0; k < count2; k++) {
                int vx2 = Tools.NextInt(1, 3);
                int vy3 = Tools.NextInt(-2, 2);
                effectList.add(new BouncingPiece(1, index, startX, 547, targetY, 63, barTargetY, center
                        ? vx2 : -vx2, vy3, delayIndex * 0.05f));
                delayIndex++;
            }
            arcSlot += count2;
        }
        if (isTier2) {
            int count3 = isAutoMode ? 1 : Tools.NextInt(1, 3);
            int index2 = ((enemy.getImageId() - 1) * 2) + 1;
            if (index2 > 71) {
                index2 = 71;
            } else if (index2 < 0) {
                index2 = 0;
            }
            if (isAutoMode) {
                itemGrid[index2].addStock((short) count3);
            } else {
                itemGrid[index2].addCount(count3);
            }
            int i4 = 0;
            while (i4 < count3) {
                int vx3 = Tools.NextInt(1, 3);
                int vy4 = Tools.NextInt(-2, 2);
                effectList.add(new BouncingPiece(1, index2, startX, 547, targetY, 63, barTargetY, center
                        ? vx3 : -vx3, vy4, delayIndex * 0.05f));
                i4++;
                delayIndex++;
            }
            arcPhase += count3;
        }
    }

    // ---- _paint, arcs, touch forwarding, fever wheels, effects, score bar, story intro, screenshot

    private void spawnArc() {
        if (dirty) return;

        spawnAccumulator += Gdx.graphics.getDeltaTime();
        if (spawnAccumulator < spawnInterval) return;
        spawnInterval = 0.3f;
        spawnAccumulator = 0;

        int levelIndex = getMode() == 0 ? baseY : cursor * 30 + enemyIndex;
        Gdx.app.log("GameMain", "addArc : index = " + levelIndex);
        int rand = Tools.NextInt(1, 100);
        Gdx.app.log("GameMain", "rand = " + rand);
        int restWeight = TableLoader.levelDef[levelIndex];
        // the level's weight table picks the target layout; anything past the listed weights is a group arc
        int acc = 0;
        int arcType, barType;
        if (rand <= (acc += TableLoader.levelCost[levelIndex])) {
            arcType = 2;
            barType = 0;
        } else if (rand <= (acc += TableLoader.levelTime[levelIndex])) {
            arcType = 2;
            barType = 1;
        } else if (rand <= (acc += TableLoader.levelReward[levelIndex])) {
            arcType = 2;
            barType = 2;
        } else if (rand <= (acc += TableLoader.levelHp[levelIndex])) {
            arcType = 2;
            barType = 3;
        } else if (rand <= (acc += TableLoader.levelAtk[levelIndex])) {
            arcType = 2;
            barType = 4;
        } else {
            // a second table picks the size of the group arc
            int cCost = TableLoader.levelSpeed[levelIndex];
            int cTime = TableLoader.levelRange[levelIndex];
            int cReward = TableLoader.levelCoins[levelIndex];
            int cHp = TableLoader.levelStars[levelIndex];
            int cAtk = TableLoader.levelStar12[levelIndex];
            int rand2 = Tools.NextInt(1, 100);

            if (rand2 <= cCost) {
                arcType = 2;
                barType = 5;
            } else if (rand2 <= (cCost += cTime)) {
                arcType = 3;
                barType = 5;
            } else if (rand2 <= (cCost += cReward)) {
                arcType = 4;
                barType = 5;
            } else if (rand2 <= (cCost += cHp)) {
                arcType = 5;
                barType = 5;
            } else {
                arcType = 6;
                barType = 5;
            }
        }

        switch (enemyIndex) {
            case 0:
                if (!Tutorial.completed[0]) {
                    forcedArcType = 0;
                } else if (arcIndex >= 2 && !Tutorial.completed[16]) {
                    forcedArcType = 1;
                    allowFirstArc = false;
                }
                if (gameMode == 0) {
                    Gdx.app.error("GameMain", "arcIndex = " + arcIndex);
                    switch (arcIndex) {
                        case 1:
                            forcedArcType = 0;
                            break;
                        case 4:
                        case 6:
                            forcedArcType = 1;
                            break;
                    }
                }
                break;
            case 2:
                if (gameMode == 1) {
                    if (!Tutorial.completed[17]) {
                        forcedArcType = 2;
                        allowArcFast = false;
                    }
                } else {
                    if (!Tutorial.completed[30]) {
                        forcedArcType = 2;
                        allowArcFast = false;
                    }
                }
                break;
            case 4:
                if (gameMode == 1) {
                    if (!Tutorial.completed[9]) {
                        forcedArcType = 5;
                        allowArcSlow = false;
                    }
                } else {
                    if (barType == 5) {
                        barType = Tools.NextInt(0, 4);
                    }
                }
                break;
            case 5:
                if (!Tutorial.completed[33]) {
                    forcedArcType = 5;
                    allowArcSlow = false;
                }
                break;
            default:
                break;
        }

        Gdx.app.error("GameMain", "addArc : enemyIndex = " + enemyIndex);
        if (forcedArcType != -1) {
            barType = forcedArcType;
            forcedArcType = -1;
        }
        Gdx.app.log("GameMain", "" + barType);
        float speedX = arcSpeedX(levelIndex);
        float speedY = arcSpeedY(levelIndex);
        GameItem arc = null;
        switch (barType) {
            case 0: {
                int startX = Tools.NextInt(0, 1) == 0 ? Tools.NextInt(128, 160) : Tools.NextInt(320, 352);
                int startY = Tools.NextInt(433 + 34, 543 + 34);
                float shrinkSpeed = 0.2f;
                if (enemyIndex == 0) {
                    if (!Tutorial.completed[0]) {
                        shrinkSpeed = 0.6f;
                        startY = 505 + 34;
                        setTouchable(false);
                        startX = 162;
                    } else {
                        setTouchable(true);
                    }
                }
                arc = new Target(startX, startY, speedX, shrinkSpeed, this);
                break;
            }
            case 1: {
                Target leftBar = new Target(120, 527, speedX, this);
                Target rightBar = new Target(360, 527, speedX, this);
                float shrinkSpeed = 0.1f;
                if (enemyIndex == 0 && !Tutorial.completed[16]) {
                    shrinkSpeed = 0.5f;
                    setTouchable(false);
                } else {
                    setTouchable(true);
                }
                arc = new CompositeItem(this, leftBar, rightBar, shrinkSpeed);
                break;
            }
            case 2: {
                int startX = Tools.NextInt(0, 1) == 0 ? Tools.NextInt(128, 160) : Tools.NextInt(320, 352);
                int startY = Tools.NextInt(433 + 34, 543 + 34);
                float shrinkSpeed = 0.1f;
                if ((getMode() == 1 && enemyIndex == 2 && !Tutorial.completed[17]) ||
                    (getMode() == 0 && enemyIndex == 2 && !Tutorial.completed[30])) {
                    shrinkSpeed = 0.5f;
                    startX = 162;
                    startY = 505 + 34;
                    setTouchable(false);
                } else {
                    setTouchable(true);
                }
                arc = new TargetCircle(startX, startY, speedY, shrinkSpeed, this);
                break;
            }
            case 3: {
                TargetCircle leftCircle = new TargetCircle(120, 527, speedY, this);
                TargetCircle rightCircle = new TargetCircle(360, 527, speedY, this);
                arc = new CompositeItem(this, leftCircle, rightCircle, 0.1f);
                break;
            }
            case 4: {
                if (Tools.NextInt(0, 1) == 0) {
                    Target bar = new Target(120, 527, speedX, this);
                    TargetCircle circle = new TargetCircle(360, 527, speedY, this);
                    arc = new CompositeItem(this, bar, circle, 0.1f);
                } else {
                    TargetCircle circle = new TargetCircle(120, 527, speedY, this);
                    Target bar = new Target(360, 527, speedX, this);
                    arc = new CompositeItem(this, circle, bar, 0.1f);
                }
                break;
            }
            case 5:
                allowSkill = false;
                if ((getMode() == 1 && enemyIndex == 4 && !Tutorial.completed[9]) ||
                    (getMode() == 0 && enemyIndex == 5 && !Tutorial.completed[33])) {
                    setTouchable(false);
                    arc = new ArcGroup(this, speedY, GameConstants.tutorialArcX, GameConstants.tutorialArcY);
                } else {
                    arc = new ArcGroup(this, arcType, speedY);
                    setTouchable(true);
                }
                break;
            default:
                break;
        }
        this.currentArc = arc;
    }

    private float arcSpeedX(int level) {
        return Math.min(5f + level * 0.05f + score * 0.02f, 10f) + (Tools.NextInt(0, 5) * 0.1f);
    }

    private float arcSpeedY(int level) {
        return Math.min(4f + level * 0.05f + score * 0.02f, 9f) + (Tools.NextInt(0, 5) * 0.1f);
    }

    private void forwardTouchDown(int x, int y) {
        if (currentArc != null) currentArc.onTouchDown(x, y);
    }

    private void forwardTouchDrag(int x, int y) {
        if (currentArc != null) currentArc.onTouchMove(x, y);
    }

    private void forwardTouchUp(int x, int y) {
        if (currentArc != null) currentArc.onTouchUp(x, y);
    }

    private void drawArcLayers(NumberRenderer g) {
        if (currentArc != null) currentArc.render(g);

        if (Resources.comboEffects != null) {
            Resources.comboEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
        }
        if (Resources.critEffects != null) {
            Resources.critEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
        }
    }

    private void drawWheels(NumberRenderer g) {
        Image wheel = Resources.image3.getImage(7);
        int w = wheel.getWidth();
        int h = wheel.getHeight();
        g.drawImageRotation(wheel, 75.0f, 591.0f, w, h, w / 2, h / 2, spinAngle, 3, false, false);
        g.drawImageRotation(wheel, 405.0f, 591.0f, w, h, w / 2, h / 2, 360 - spinAngle, 3, false, false);
        spinAngle = (spinAngle + 15) % 360;

        if (Resources.feverPressEffects != null) {
            Resources.feverPressEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
        }
    }

    private void handleBottomTap(int x, int y) {
        if (y < 541 || y > 641) return;

        if (x >= 25 && x <= 125) {
            onBeat(1, true, -1);
            if (!dirty) {
                addTextEffect(75, 591, getScore(), 1);

                onTick(75, 591 - 35, getHitScore(1, -1));
            }
            if (Resources.feverPressEffects != null) {
                Resources.feverPressEffects.create(75.0f, 591.0f);
            }
        }

        if (x >= 355 && x <= 455) {
            onBeat(1, false, -1);
            if (!dirty) {
                addTextEffect(405, 591, getScore(), 1);

                onTick(405, 591 - 35, getHitScore(1, -1));
            }
            if (Resources.feverPressEffects != null) {
                Resources.feverPressEffects.create(405.0f, 591.0f);
            }
        }
    }

    private void clearArc() {
        if (currentArc != null) {
            currentArc.dispose();
            currentArc = null;
        }
    }

    public void resetGame() {
        clearArc();
        hideTextEffects();
        hideImageEffects();
        resetTimers();
    }

    private void addImageEffect(int index, int x, int y) {
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i] == null || buttons[i].isFinished()) {
                if (buttons[i] == null) {
                    buttons[i] = new BonusFloat(index, x, y);
                } else {
                    buttons[i].init(index, x, y);
                }
                break;
            }
        }
    }

    private void hideImageEffects() {
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i] != null) buttons[i].setFinished(true);
        }
    }

    private void updateImageEffects() {
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i] != null) buttons[i].update();
        }
    }

    private void drawImageEffects(NumberRenderer g) {
        g.setBuffer(true);
        g.batch.begin();
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i] != null) buttons[i].draw(g);
        }
        g.batch.end();
        g.setBuffer(false);
    }

    private void addTextEffect(int x, int y, int type, int value) {
        y -= 50;
        for (int i = 0; i < slotEffects.length; ++i) {
            if (slotEffects[i] == null || slotEffects[i].isFinished()) {
                if (slotEffects[i] == null) {
                    slotEffects[i] = new BadgeEffect(x, y, type, value);
                } else {
                    slotEffects[i].start(x, y, type, value);
                }
                break;
            }
        }
    }

    private void hideTextEffects() {
        for (int i = 0; i < slotEffects.length; ++i) {
            if (slotEffects[i] != null) slotEffects[i].finish(true);
        }
    }

    private void updateTextEffects() {
        for (int i = 0; i < slotEffects.length; ++i) {
            if (slotEffects[i] != null) slotEffects[i].update();
        }
    }

    private void drawTextEffects(NumberRenderer g) {
        g.setBuffer(true);
        g.batch.begin();
        for (int i = 0; i < slotEffects.length; ++i) {
            if (slotEffects[i] != null) slotEffects[i].draw(g);
        }
        g.batch.end();
        g.setBuffer(false);
    }

    final void onTick(int x, int y, int points) {
    }

    private void resetTimers() {
    }

    private void updateAnimations() {
    }

    private void drawEmptyLayer(NumberRenderer g) {
    }

    private void drawScoreBar(NumberRenderer g, int offsetY) {
        if (isEvent) {
            return;
        }

        int y = 110 + offsetY;
        Image iconBar = Resources.image5.getImage(13);
        int w = iconBar.getWidth();
        int h = iconBar.getHeight();
        int x = (int) (480 * 1.0f - w * 0.30f);
        g.drawImage(iconBar, x, y, w * 0.3f, h * 0.3f, 36, 0);

        int partW = w * (getScore() % 50) / 50;
        Image progress = Resources.image5.getImage(12);
        g.drawPartImage(progress, 0, 0, partW, h, x, y, partW * 0.3f, h * 0.3f, 36, 0);
    }

    private void drawScoreCounter(NumberRenderer g, int offsetY) {
        if (isEvent) {
            return;
        }

        int length = ("" + getScore()).length();
        int panelWidth = 5 + (length * 16 + 96);
        int y = offsetY + 143;
        // slide the counter panel in from, or out to, the right edge
        if (isScrollingIn) {
            scrollX += 30;
            if (scrollX >= panelWidth) {
                scrollX = panelWidth;
            }
        }
        if (isScrollingOut) {
            scrollX -= 30;
            if (scrollX <= 0) {
                scrollX = 0;
            }
        }
        int x = 480 - scrollX;
        g.drawImage(Resources.image5.getImage(9), x, y, 36);
        g.setBuffer(true);
        g.batch.begin();
        g.drawNumber(null, scoreActor.getScaleX(), Resources.image5.getImage(10), getScore(), length * 16 / 2 + (4 + x + 92), y, 33, false, 10, -4);
        g.batch.end();
        g.setBuffer(false);
        scoreActor.act(Gdx.graphics.getDeltaTime());
    }

    private void setupIntroActors() {
        this.introTimer = 0;
        Action actionEvent = new IntroEndAction(this);
        introPanel1 = new Actor();
        introPanel1.setPosition(-220.0f, 20.0f);
        introPanel1.addAction(Actions.delay(0.6f, Actions.moveBy(240.0f, 0.0f, 0.5f)));
        introPanel2 = new Actor();
        introPanel2.setPosition(-220.0f, 172.0f);
        introPanel2.addAction(Actions.delay(1.8f, Actions.moveBy(240.0f, 0.0f, 0.5f)));
        introPanel3 = new Actor();
        introPanel3.setPosition(480.0f, 20.0f);
        introPanel3.addAction(Actions.delay(4.0f, Actions.moveBy(-231.0f, 0.0f, 0.5f)));
        introPanel4 = new Actor();
        introPanel4.setPosition(-480.0f, 340.0f);
        introPanel4.addAction(Actions.delay(7.2f, Actions.moveBy(480.0f, 0.0f, 0.5f)));
        introPanel5 = new Actor();
        introPanel5.setPosition(480.0f, 555.0f);
        introPanel5.addAction(Actions.delay(11.0f, Actions.sequence(Actions.moveBy(-460.0f, 0.0f, 0.5f), Actions.delay(5.0f, actionEvent))));
    }

    private void createShareButtons() {
        if (Resources.image12 == null) {
            Resources.image12 = BinFile.load("share");
        }
        homeButton = new Button(837, Resources.image4.getImage(16), 240, 607, game, null);
        shareButton = new Button(838, Resources.image3.getImage(32), 418, 137, 378, 97, 80, 80, game, null);
    }

    private void drawBottomPanel(NumberRenderer g) {
        g.drawImage(Resources.image2.getImage(5), 240.0f, 427.0f, 3);
        g.drawImage(Resources.image12.getImage(1), 240.0f, 427.0f, 3);
        homeButton.updateBounds();
        homeButton.draw(g);
        shareButton.draw(g);
        g.drawImage(Resources.image4.getImage(22), 240.0f, 542.0f, 3);
    }

    @Override
    public void _paint(NumberRenderer g) {
        onModeChanged();
        if (GamePlay.screenMode == 3) {

            g.clearScreen(0x0);

            if (controller != null) controller.draw(g);


            switch (mode) {
                case 1:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawShake(g);
                    elapsedTime += Gdx.graphics.getDeltaTime();
                    if (Tutorial.currentId == 24 || Tutorial.currentId == 25) {
                        drawBanner(g);
                    }
                    break;
                case 3:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawIntro(g);
                    break;
                case 9:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawReady(g);
                    break;
                case 10:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawMenuButtons(g);
                    if (Tutorial.currentId == 25) {
                        drawBanner(g);
                    }
                    break;
                case 12:
                    renderCameraFrame(g);
                    break;
                case 13:
                    drawCameraPreview(g);
                    break;
                case 14:
                    drawFaceCapture(g);
                    break;
                case 15:
                    g.fillAlphaRect(0, 0, 480, 854, 0xFF00FF, 100);
                    fadeTimer += Gdx.graphics.getDeltaTime();
                    if (fadeTimer > 3) {
                        setPendingTutorialStep(12);
                    }
                    break;
                case 16:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawBattleIntro(g);
                    break;
                case 17:
                    drawStage(g);
                    drawBottomBar(g);
                    collectItems(g);
                    drawAchievements(g);
                    drawResultPanel3(g);
                    drawHud(g);
                    break;
                case 18:
                    drawStage(g);
                    drawBottomBar(g);
                    drawStartBanner(g);
                    drawHud(g);
                    break;
                case 19:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawResultPanel2(g);
                    break;
                case 24:
                    g.fillAlphaRect(0, 0, 480, 854, 0xFFFFFF, 0xFF);
                    g.drawImage(Resources.image21.getImage(0), introPanel1.getX(), introPanel1.getY(), 20);
                    g.drawImage(Resources.image21.getImage(1), introPanel2.getX(), introPanel2.getY(), 20);
                    g.drawImage(Resources.image21.getImage(2), introPanel3.getX(), introPanel3.getY(), 20);
                    g.drawImage(Resources.image21.getImage(3), introPanel4.getX(), introPanel4.getY(), 20);
                    g.drawImage(Resources.image21.getImage(4), introPanel5.getX(), introPanel5.getY(), 20);
                    introPanel1.act(Gdx.graphics.getDeltaTime());
                    introPanel2.act(Gdx.graphics.getDeltaTime());
                    introPanel3.act(Gdx.graphics.getDeltaTime());
                    introPanel4.act(Gdx.graphics.getDeltaTime());
                    introPanel5.act(Gdx.graphics.getDeltaTime());
                    break;
                case 25:
                    drawStage(g);
                    drawHud(g);
                    render(g);
                    drawBottomPanel(g);
                    break;
                case 26:
                    drawBackground(g);
                    drawSkillPanel(g);
                    break;
                case 27:
                    if (handCount == 2) {
                        drawStage(g);
                        drawHud(g);
                        render(g);
                    } else {
                        drawStage(g);
                        drawBottomBar(g);
                        controller.refreshStage(g);
                        drawHud(g);
                    }
                    drawResultPanel(g);
                    break;
                case 28:
                    drawStage(g);
                    drawDialog(g);
                    break;
                default:
                    break;
            }

            Tutorial.draw(g);

            if (mode == 1 && Tutorial.currentId == 6 || Tutorial.currentId == 7 || Tutorial.currentId == 8) {
                drawBanner(g);
            }
            Resources.pressGEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
            Resources.pressREffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
            Resources.pressYEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime());
            drawFlash(g);
            updateShake();
            actEffectActor();
            if (isCapturing) {
                g.fillAlphaRect(0, 0, 480, 854, 0xFFFFFF, 0x32);
                flashTime += Gdx.graphics.getDeltaTime();
                if (flashTime >= 0.3f) {
                    isCapturing = false;
                }
            }

            boolean m = DebugFlags.flagC;
        }
    }

    private void captureScreenshot() {
        if (GCanvas.share.useShare()) {
            isCapturing = true;
            flashTime = 0;
            Pixmap pixmap = grabScreen(0, 0, GCanvas.cw, GCanvas.ch, true);
            if (pixmap != null) {
                new Thread(new ScreenshotShareTask(this, pixmap)).start();
            }
        }
    }

    private static Pixmap grabScreen(int x, int y, int w, int h, boolean yUp) {
        Pixmap pixmap = null;
        try {
            pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);
            if (yUp) {
                // the frame buffer is read bottom-up, so flip the rows
                ByteBuffer pixels = pixmap.getPixels();
                byte[] flipped = new byte[w * h * 4];
                int rowBytes = w * 4;
                for (int row = 0; row < h; row++) {
                    ((Buffer) pixels).position((h - row - 1) * rowBytes);
                    pixels.get(flipped, row * rowBytes, rowBytes);
                }
                ((Buffer) pixels).clear();
                pixels.put(flipped);
            }
        } catch (Exception e) {
            screenshotFailed = true;
            GCanvas.iap.onError(0, "GetScreenShot:", e);
            pixmap = null;
        }
        return pixmap;
    }

    private void resetState() {
        hideTextEffects();
        hideImageEffects();
        resetTimers();

        clearArc();
        timerSeconds = 0;
    }

    private void drawResultPanel2(NumberRenderer g) {
        g.fillAlphaRect(0, 768 - 413, 480, 145, 0, 70);
        int l = getCurrentLevel().countSlots();
        int y = 427;
        switch (l) {
            case 1:
                y = 409;
                break;
            case 2:
                y = 392;
                break;
            case 3:
                y = 371;
                break;
            default:
                break;
        }
        drawLevelRewards(g, getCurrentLevel(), 240 - 100, y, 40, false);

        timerSeconds += Gdx.graphics.getDeltaTime();
        if (timerSeconds >= 3) {
            setPendingTutorialStep(9);
        }
    }

    // ---- mode switching, save/load, items, revive, intro countdown, ready animation

	private void collectItems(NumberRenderer renderer) {
		int number = coinList.size();
		if (number > 0) {
			for (int k = 0; k < number; k++) {
				if (coinList.get(k).isLanded()) {
					switch (coinList.get(k).getType()) {
					case 3:
						addCoins(1);
						coins++;
						break;
					case 4:
						addCoins(5);
						coins += 5;
						break;
					case 5:
						addCoins(10);
						coins += 10;
						break;
					default:
						break;
					}
					coinList.remove(k);
					number--;
					k--;
				}
			}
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
			if (!pause) {
				for (int m = 0; m < effectCount; m++) {
					BouncingPiece effect = effectList.get(m);
					if (effect.isLanded()) {
						addProgress(isPaused ? 10 : 1);
						effectList.remove(m);
						effectCount--;
						m--;
					}
				}
			}
			effectCount = effectList.size();
			if (pause) {
				for (int i = 0; i < effectCount; i++) {
					BouncingPiece effect = effectList.get(i);
					if (effect.isFalling()) {
						effect.update();
						effect.draw(renderer);
					}
				}
			} else {
				for (int i = 0; i < effectCount; i++) {
					BouncingPiece effect = effectList.get(i);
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
				// Only landed effects of kind 2 grant charges: type 0 goes to itemStats[1], type 1 to
				// itemStats[2] (also advancing tutorial step 7), and type 2 to itemStats[0]. Other kinds
				// are simply removed.
				if (effectList.get(k).isLanded()) {
					if (effectList.get(k).getKind() == 2) {
						effectType = effectList.get(k).getType();
						switch (effectType) {
						case 0:
							itemStats[1].addCount(1);
							break;
						case 1:
							itemStats[2].addCount(1);
							Tutorial.setStep(7);
							break;
						case 2:
							itemStats[0].addCount(1);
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
			for (int m = 0; m < testLength; m++) {
				effectList.get(m).update();
				effectList.get(m).draw(toupper);
			}
		}
	}

	void showSettlement(boolean hard) {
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
		Action onFaded = new BannerFadedAction(this);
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

	// HitScoreAction calls this while the stage acts inside the game screen's paint, so it draws
	// straight into that frame: a white mask over the struck half, stronger for a mode 1 hit.
	void drawPowerMask(int mode, boolean left) {
		GCanvas.g.fillAlphaRect(left ? 0 : 240, 0, 240, 854, 0xFFFFFF, mode == 1 ? 30 : 15);
	}

	public void useItem(int slot) {
		// a free charge is used first, otherwise a bought one (at most 3 per round)
		if (itemStats[slot].getPower() > 0 || itemStats[slot].getSpeed() > 0) {
			if (itemStats[slot].getPower() > 0) {
				itemStats[slot].addCount(-1);
			} else if (itemStats[slot].getSpeed() > 0) {
				if (itemStats[slot].getExp() >= 3) {
					Info.setInfo(GamePlay.getText("Buy_Item_Used_Max_Count"), -1);
					return;
				}
				itemStats[slot].addBought(-1);
				itemStats[slot].addUsed(1);
			}
			// Slot 0 refills the gauge. Slots 1 and 2 each start a 20-second effect that
			// updateTimers counts down.
			switch (slot) {
			case 0:
				actionQueue.resetHp();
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

	// The HUD shop button (806) takes taps only while the HUD is shown: results, infinity start and
	// level select; over the shop and the offer panel it is greyed out.
	public void setHudVisible(boolean visible) {
		startButton.setEnabled(visible);
	}

	public void setButtonsEnabled(boolean enabled) {
		for (int k = 0; k < bubbleImages.length; k++) {
			bubbleImages[k].setEnabled(enabled);
		}
	}

	public void useTooth(boolean clear) {
		if (clear) {
			if (getCoins() < 2000) {
				Info.setInfo(3, GamePlay.getText("Tooth_Tip"), -1);
				return;
			}
			addCoins(-2000);
			gameOver = true;
		}
		if (getMode() != 0) {
			currentEnemy().reset();
		}
		actionQueue.reset();
		setPendingTutorialStep(9);
	}

	public void restart() {
		for (int k = 0; k < itemStats.length; k++) {
			itemStats[k].setExp(0);
		}
		gameOver = true;
		currentEnemy().reset();
		actionQueue.reset();
		setPendingTutorialStep(9);
		needRestart = true;
	}

	public void resume() {
		actionQueue.reset();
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
		introCountdown = 5.0F;

		Image image = Resources.image4.getImage(isEnabled() && Tutorial.completed[21] ? 18 : 17);
		coverButton = new Button(816, image, 240, 587, 240 - image.getWidth() / 2, 587 - image.getHeight() / 2,
				image.getWidth(), image.getHeight(), game);
		coverBadge = new Button(836, Resources.image3.getImage(17), 395, 235, 355, 195, 80, 80, game, null);

		if (!Tutorial.completed[21]) {
			Tutorial.setStep(21);
			showBanner(240, 587);
		}
	}

	private void drawIntro(NumberRenderer renderer) {
		introFade += Gdx.graphics.getDeltaTime();
		renderer.fillAlphaRect(0, 0, 480, 854, 0, (int) (75.0F * introFade));

		if (introFade > 1.0F) {
			introFade = 1.0F;
		}

		// 绘制剩余时间
		if (!(introFade < 1.0F)) {
			renderer.drawImage(Resources.image3.getImage(34), 240.0F, 542, 33);

			// 绘制遮罩
			float angle = 360.0F * (introCountdown % 1.0F);
			renderer.setColor(16744512);
			renderer.fillArc(240.0F, 432, 60.0F, 90.0F, angle);

			if (!coverSoundPlayed) {
				AudioManager.loopSound(13);
				coverSoundPlayed = true;
			}

			if (Tutorial.currentId == 21) {
				renderer.drawNumber(null, 1.0F, Resources.image3.getImage(65), 4, 240.0F, 432, 3, false, 5, 0);
			} else if (introCountdown > 0.0F) {
				if (introCountdown % 1.0F < Gdx.graphics.getDeltaTime()) {
					pulsing = true;
					flashScale = 1.0F;
					pulseUp = true;
				}
				if (pulsing) {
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
				if (Tutorial.currentId != 21) {
					renderer.drawImage(
							Resources.image4.getImage(23),
							240.0F, 651.0F, 3);
					coverBadge.draw(renderer);

					if (cameraScale > 0.0F) {
						cameraScale -= Gdx.graphics.getDeltaTime();
					} else {
						if (introSoundPlayed) {
							AudioManager.loopSound(13);
							introSoundPlayed = false;
						}
						introCountdown -= Gdx.graphics.getDeltaTime();
					}
				}
			}

			if (Tutorial.currentId == 21) {
				drawBanner(renderer);
			} else if (introCountdown <= 0.0F) {
				finishRound();
			}
		}
	}

	public void finishRound() {
		levelEnded = true;
		if (getMode() == 0) {
			endLevel(false);
		} else {
			int otherItemScore = getInventoryValue();
			addPoints(otherItemScore);
			Gdx.app.log("GameMain", "add otherItemScore : " + otherItemScore);
		}
		setPendingTutorialStep(18);
		AudioManager.stopSound(13);
	}

	public void onModeChanged() {
		if (GamePlay.screenMode == 3 && pendingMode >= 0) {
			Key.ClearBtn();
			// nextMode must be captured before the switch, because case 18 uses it to skip
			// initGameOver when arriving from mode 8.
			nextMode = mode;
			mode = pendingMode;
			pendingMode = -1;
			disposeMode();
			if (controller != null) {
				controller.enterMode();
			}

			switch (mode) {
			case 1:
				forcedArcType = -1;
				if (enemyIndex == 0) {
					if (getMode() == 1) {
						Tutorial.setStep(4);
						if (!Tutorial.completed[26]) {
							tutorialPending = true;
							faceCount = 0;
						}
					}
				} else if (enemyIndex == 1) {
					if (getMode() == 0) {
						Tutorial.setStep(28);
					}
				} else if (enemyIndex != 0) {
					if (enemyIndex == 2) {
						forcedArcType = 2;
					} else if (enemyIndex == 4 && !dirty) {
						if (getMode() == 1) {
							forcedArcType = 5;
						}
					} else if (enemyIndex == 6) {
						Tutorial.setStep(25);
						showBanner(270, 32);
					}
				}
				if (getMode() == 0 && enemyIndex == 4) {
					Tutorial.setStep(24);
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
				FrameRenderer.clearBins();
				Resources.image9.disposeImages();
				enterReady();
				break;
			case 10:
				startButton.setEnabled(false);
				initMenuButtons();
				break;
			case 12:
				GCanvas.iap.hideBannerAds();
				try {
					onCameraDone();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				initCameraPreview();
				break;
			case 14:
				initFaceCapture();
				break;
			case 15:
				fadeTimer = 0.0F;
				break;
			case 16:
				beginBattle();
				break;
			case 17:
				showResultPanel();
				break;
			case 18:
				if (nextMode != 8) {
					initGameOver();
				}
				break;
			case 19:
				resetState();
				break;
			case 24:
				if (Resources.image21 == null) {
					Resources.image21 = BinFile.load("gut");
				}
				setupIntroActors();
				break;
			case 25:
				createShareButtons();
				break;
			case 26:
				showSkillPanel(false);
				break;
			case 27:
				setHudVisible(false);
				showResultPanel(false);
				break;
			case 28:
				initDialog();
				break;
			default:
				break;
			}
		}
	}

	public void saveData() {
		if (dataRead) {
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
			SaveData.setByte((byte) (GamePlay.musicOn ? 1 : 0), 193);

			SaveData.setInt(GamePlay.skillChoice, 49, 0);
			SaveData.setInt(GamePlay.infoShown ? 1 : 0, 65, 0);
			SaveData.setInt(GamePlay.toothRewardA ? 1 : 0, 81, 0);
			SaveData.setInt(GamePlay.toothRewardB ? 1 : 0, 97, 0);
			SaveData.setInt(getCoins(), 212, 0);
			SaveData.setInt(getProgress(), 274, 0);
			SaveData.setInt(getCompletedLevels(), 308, 0);
			SaveData.setInt(bestRecord, 404, 0);
			for (int k = 0; k < 3; k++) {
				SaveData.setInt(itemStats[k].getSpeed(), 466, k);
			}
			SaveData.setInt(pendingBonus, 562, 0);
			SaveData.setInt(maxEnemyOpen, 594, 0);
			SaveData.setInt(bonusTotal, 625, 0);
			controller.saveProgress();
			for (int k = 0; k < Tutorial.completed.length; k++) {
				SaveData.setInt(Tutorial.completed[k] ? 1 : 0,
						k < 30 ? 897 : 5105,
						k < 30 ? k : k - 30);
			}
			SaveData.setInt(GamePlay.bestScorePicked ? 1 : 0, 1377, 0);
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
			SaveData.setInt(GamePlay.signInDays, 5633, 0);
			SaveData.setLong(GamePlay.signInStart, 5512, 0);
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

			GamePlay.musicOn = SaveData.getByte(193) == 1;

			if (!GamePlay.musicOn) {
				AudioManager.disableMusic();
				AudioManager.disableSound();
			}

			coinTotal = SaveData.getInt(212, 0);
			levelProgress = SaveData.getInt(274, 0);
			levelCount = SaveData.getInt(308, 0);
			bestRecord = SaveData.getInt(404, 0);
			for (i = 0; i < 3; i++) {
				itemStats[i].setBought(SaveData.getInt(466, i));
			}

			pendingBonus = SaveData.getInt(562, 0);
			if (pendingBonus > 35) {
				pendingBonus = 35;
			}

			actionQueue.init(0, 100,
					TableLoader.groupKinds[pendingBonus], 10, 1);
			maxEnemyOpen = SaveData.getInt(594, 0);
			bonusTotal = SaveData.getInt(625, 0);
			controller.loadProgress();

			for (i = 0; i < Tutorial.completed.length; i++) {
				Tutorial.completed[i] = SaveData.getInt(i < 30 ? 897 : 5105, i < 30 ? i : i - 30) == 1;
			}

			GamePlay.bestScorePicked = SaveData.getInt(1377, 0) == 1;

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

			GamePlay.signInDays = SaveData.getInt(5633, 0);
			GamePlay.signInStart = SaveData.getLong(5512, 0);
			GamePlay.lastDay = SaveData.getInt(5649, 0);
			for (i = 0; i < enemies.length; i++) {
				enemies[i].setExtraFlags((byte) SaveData.getInt(4513, i));
			}
			// one-time migration of older save data
			if (SaveData.getByte(5089) == 0) {
				SaveData.setByte((byte) 1, 5089);
				if (GamePlay.coverFlag) {
					GamePlay.hasPay = true;

					Tutorial.completed[26] = true;
					Tutorial.completed[27] = true;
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
		hideTextEffects();
		hideImageEffects();
		resetTimers();
		clearArc();
		AudioManager.playSound(15);
		readyStep = 0;
		readyActor = new Actor();
		readyActor.setScale(0.0F);
		readyActor.setPosition(240.0F, 427.0F);
		readyActor.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		Action nextStep = new ReadyStepAction(this);
		readyActor.addAction(Actions.delay(0.3F, Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.5F,
				Interpolation.pow5Out), Actions.delay(0.3F, Actions.scaleTo(0.0F, 0.0F, 0.1F)),
				nextStep, Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.pow5Out), Actions
						.delay(0.2F, Actions.scaleTo(0.0F, 0.0F, 0.1F)), nextStep)));
		spawnTimer = 0;
	}

	private void drawReady(NumberRenderer toupper) {
		toupper.fillAlphaRect(0, 0, 480, 854, 0, 75);
		Image mask = Resources.image5.getImage(readyStep == 0 ? 20 : 16);
		toupper.drawImage(mask, readyActor.getX(), readyActor.getY(), mask.getWidth() * readyActor.getScaleX(),
				mask.getHeight() * readyActor.getScaleY(), 3, 0);
		readyActor.act(Gdx.graphics.getDeltaTime());
		if (readyStep > 1) {
			setPendingTutorialStep(1);
			Gdx.app.log("GameMain", "paintReady : setMode : MODE_PLAY");
			if (needRestart) {
				needRestart = false;
				startFever();
			}
		}
	}
}
