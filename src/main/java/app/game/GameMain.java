package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.ui.Button;
import com.belrinix.ui.ProgressBar;
import game.data.Tables;
import java.util.ArrayList;

public class GameMain implements GestureDetector.GestureListener, Game {
    public static int offsetX; // screen shake offset
    public static int startCount;
    public static int mode;
    public static boolean isPaused;
    public static boolean levelEnded;
    public static float elapsedTime;
    public static boolean promptPending;
    public static int promptStage;
    public static boolean newBestScore;
    public static boolean bonusUnlocked;
    public static boolean allCleared;
    private static int levelProgress;
    private static int levelCount;
    private static int promptCounter;
    private static int arcPhase;
    private static float feverDuration;
    private static int coinsGained; // coins earned while in super fever
    private static boolean gameOver;
    static int stageIndex;
    public static float globalScale;
    public static boolean firstLaunch;
    public static Image backgroundImage;
    public static boolean introSoundPlayed;
    private static boolean shaking;
    private static boolean shakeReverse;
    private static float shakeTime;
    private static int shakeStyle;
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
    public static int beatMiss;
    public static int feverCountPerRound;
    public static boolean feverActive;
    public static boolean superFever;
    public static int buttonState;
    public static final int[] bonusScores = {2000, 4000, 6000, 8000, 500, 200, 200, 200};
    public static final int[] arcDurations;
    public static final float[] arcSpeeds;
    public static final int[] arcWidths;
    public static int gameType;
    private static int coins;
    static int combo;
    private static int tableIndex;
    private static int bestCombo;
    private static int bestScore;
    public static int roundNumber;
    private static int score;
    public static final int[] itemTypes;
    public static int nextMode;
    public static int lastMode;
    public static boolean nextModeFade;
    public static DCActor effectActor;
    public static boolean overlayShown;
    public static final int[] milestones;
    public static Actor banner;
    public int levelIndex;
    public Level[] levels;
    public Mission[] missions;
    public byte[] slotFlags;
    public int selectedWorld;
    public int selectedLevel;
    Stage stage;
    private Actor bannerLeft;
    private Actor bannerRight;
    Actor infoActor;
    Actor hintActor;
    ValueTable scoreTable;
    private int spawnTimer;
    boolean spawnPaused;
    public int pendingAction;
    public boolean cameraActive;
    float flingVelocityX;
    float flingVelocityY;
    public boolean autoPlay;
    public int failCount;
    public int skillTarget;
    public int rank;
    public boolean hasBonus;
    public boolean skill1Hit;
    public boolean skill0Hit;
    public boolean skill2Hit;
    private boolean comboHitShown;
    private boolean secondTipShown;
    private boolean thirdTipShown;
    private boolean firstTipShown;
    private float spawnAccumulator;
    private int spinAngle;
    private boolean comboActive;
    private boolean comboCleared;
    private int scrollX;
    private Button pauseButton;
    private Button retryButton;
    private Button menuButton;
    private Button nextButton;
    private Button soundButton;
    private Button titleButton;
    private EffectManager effects;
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
    private Blinker[] slotBlinkers;
    private float shakeTimer;
    boolean hasComboFx;
    boolean isLeftSide;
    int comboFxIndex;
    private int introTimer;
    private Actor resultActor;
    private Actor scoreActor;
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
    private boolean isEasyMode;
    int selectedItem;
    private Actor[] itemActors;
    private Button okButton;
    private Button cancelButton;
    private GestureDetector gestureDetector;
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
    private float scrollOffset;
    private boolean scrolling;
    private boolean scrollDone;
    private boolean waiting;
    private float waitTime;
    private int waitCount;
    private boolean bonusActive;
    private Actor bonusActor;
    public int energy;
    private Actor energyActor;
    private float energyTimer;
    private int energyLevel;
    int energyMax;
    private float energyRatio;
    private Shop shop;
    private String[] messages;
    private Pulse messagePulse;
    private boolean messageShown;
    private Button messageButton;
    public int turnCount;
    public Achievement[] achievements = new Achievement[30];
    private ArrayList<Integer> tutorialQueue = new ArrayList<>();
    private ArrayList<Bonus> activeBonuses = new ArrayList<>();
    private ArrayList<Bonus> removedBonuses = new ArrayList<>();
    private Slot[] slots = new Slot[9];
    private SlotEffect[] slotEffects = new SlotEffect[9];
    public Item[] items = new Item[72];
    public Skill[] skills = new Skill[6];
    private Button[] itemButtons = new Button[3];
    private Booster[] boosters = new Booster[3];
    public int maxLevel = 89;
    private Pulse titlePulse = new Pulse(0.9F, 1.0F, 1.0F);
    private Blinker hintBlinker = new Blinker(127, 255, 1.0F);
    int hitCount = 0;
    private float spawnInterval = 0.3F;
    private final int phaseStart;
    private final int phaseReady;
    private final int phasePlay;
    private final int phasePause;
    private final int phaseResult;
    private final int phaseEnd;
    private final int itemSpacing;
    private Actor comboActor;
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
    private final int[] columnOffsets;
    private Actor logoOutline;
    Actor logo;
    private Actor logoShadow;
    private Actor logoGlow;
    private final int bottomBarY;
    private float logoScale;
    private boolean logoShown;
    public Image[] faceImages;
    private final int dialogY;
    private final int dialogTextY;
    private float effectScale;
    public Speed speed;
    boolean isFlinging;
    float flingScale;
    public int lastWorld;
    public int lastLevel;
    public int lastStage;
    int luckBonus;
    private Pulse barColor;
    private final int maxEntries;
    private int scrollState;
    public GameApp app;
    public Controller controller;

    static {
        // arcDurations ends up as {0, 1000, 4000, 6000}, since unset entries stay 0.
        int[] is = new int[4];
        is[1] = 1000;
        is[2] = 4000;
        is[3] = 6000;
        arcDurations = is;
        arcSpeeds = new float[]{1.0F, 5.0F, 10.0F};
        arcWidths = new int[]{100, 1000, 10000};
        gameType = 0;
        // Statics are set once per class load and are not reset when a new GameMain is built.
        coins = Config.testMode ? 100 : 10;
        combo = 0;
        tableIndex = 0;
        bestCombo = 0;
        bestScore = 0;
        roundNumber = 1;
        score = 0;
        // itemTypes ends up as {1, 2, 0}. Every entry has both a normal and a pressed icon id.
        int[] is1 = new int[3];
        is1[0] = 1;
        is1[1] = 2;
        itemTypes = is1;
        nextMode = -1;
        lastMode = -1;
        nextModeFade = true;
        effectActor = new DCActor();
        overlayShown = false;
        milestones = new int[]{3, 8, 13, 18, 23, 28};
        banner = new Actor();
    }

    public GameMain(GameApp app) {
        phaseStart = 0;
        phaseReady = 1;
        phasePlay = 2;
        phasePause = 3;
        phaseResult = 4;
        phaseEnd = 5;
        itemSpacing = 110;
        comboActor = new Actor();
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
        // columnOffsets ends up as {0, 0, 80, 55}.
        int[] is = new int[4];
        is[2] = 80;
        is[3] = 55;
        columnOffsets = is;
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
        speed = Speed.normal;
        isFlinging = false;
        flingScale = 1.0F;
        lastWorld = -1;
        lastLevel = -1;
        lastStage = -1;
        luckBonus = 0;
        barColor = new Pulse(0.9F, 1.0F, 1.0F);
        maxEntries = 10;
        scrollState = -1;
        // initStartCount also clears promptPending as a side effect. It returns 20 in mode 0 and
        // 11 otherwise.
        startCount = initStartCount();
        // Must be assigned before initialize(), because the buttons built there are given this app
        // reference.
        this.app = app;
        controller = new Controller(this);
        initialize();
        resetState();
        // Uses whatever selectedWorld and selectedLevel hold after initialize() and resetState().
        // Both are 0 unless one of those calls sets them.
        selectLevel(selectedWorld, selectedLevel, false);
    }

    public int initStartCount() {
        promptPending = false;
        return getGameMode() == 0 ? 20 : 11;
    }

    public static boolean isPromptPending() {
        return promptPending;
    }

    public static void dismissPrompt() {
        promptPending = false;
        // Dismissing the prompt also marks tutorial 26 as done.
        Tutorial.done[26] = true;
    }

    public void queueTutorial(int id) {
        // Skips the id that is currently showing and any id already done. Negative ids bypass the
        // done lookup, so they never index the array. The same id can still be queued more than
        // once.
        if (Tutorial.current != id && (id < 0 || !Tutorial.done[id])) {
            tutorialQueue.add(Integer.valueOf(id));
        }
    }

    public boolean showNextTutorial() {
        boolean shown;
        if (tutorialQueue.size() <= 0) {
            shown = false;
        } else if (Tutorial.current != -1) {
            shown = false;
        } else {
            Tutorial.show(tutorialQueue.get(0).intValue());
            tutorialQueue.remove(0);
            shown = true;
        }
        return shown;
    }

    // True while none of the first three skills has reached level 99.
    public boolean allSkillsBelowMax() {
        boolean result = false;
        // Only the first three of the six skills are checked.
        for (int i = 0; i < 3; i++) {
            if (skills[i].getLevel() >= 99) {
                return result;
            }
        }
        result = true;
        return result;
    }

    public static void removeAds() {
        GameApp.adsRemoved = true;
        // A failed write is swallowed. The in-memory flag and the store calls below still take
        // effect, so the saved value can lag behind this session.
        try {
            Storage.write((byte) 1, 33);
        } catch (Exception ignored) {}
        GCanvas.iap.noAds();
        GCanvas.iap.onEvent(1);
    }

    public static int getCurrentScreen() {
        return currentScreen;
    }

    public void setSoundButton(boolean on) {
        soundButton.setChecked(on);
    }

    public static void setEffectActor(float x, float y, float scale, float alpha) {
        effectActor.setPosition(x, y);
        effectActor.setScale(scale);
        // Keeps the current RGB and changes only the alpha.
        effectActor.setColor(effectActor.getColor().r, effectActor.getColor().g, effectActor.getColor().b, alpha);
    }

    public static void setEffectAction(Action action) {
        // Replaces any running actions, so only one effect action runs at a time.
        effectActor.clearActions();
        effectActor.addAction(action);
    }

    private static void actEffectActor() {
        effectActor.act(Gdx.graphics.getDeltaTime());
    }

    public void initialize() {
        slotBlinkers = new Blinker[3];
        for (int i = 0; i < slotBlinkers.length; i++) {
            slotBlinkers[i] = new Blinker(130, 255, 0.5F);
        }
        bannerLeft = new Actor();
        bannerRight = new Actor();
        hintActor = new Actor();
        infoActor = new Actor();
        bannerLeft.setPosition(960.0F, 0.0F);
        bannerRight.setPosition(960.0F, 0.0F);
        hintActor.setPosition(960.0F, 0.0F);
        infoActor.setPosition(960.0F, 0.0F);
        // 90 levels, so maxLevel 89 is the last valid index.
        levels = new Level[90];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new Level(i);
        }
        missions = new Mission[60];
        for (int i = 0; i < missions.length; i++) {
            missions[i] = new Mission(i);
        }
        slotFlags = new byte[6];
        // Missing keys read as null for strings and 0 for the integer scores.
        Preferences preferences = Gdx.app.getPreferences("userName");
        if (preferences != null) {
            userName = preferences.getString("name", null);
            userId = preferences.getString("id", null);
            secondaryId = preferences.getString("id1", null);
            savedScore = preferences.getInteger("sc");
            savedStage = preferences.getInteger("st");
        }
        for (int i = 0; i < achievements.length; i++) {
            // Each Tables achievement array must have at least as many entries as achievements,
            // which is 30.
            achievements[i] = new Achievement(Tables.achievementTypes[i], Tables.achievementGoals[i], Tables.achievementRewards[i],
                    Tables.achievementNames[i], Tables.achievementDescriptions[i], Tables.achievementIcons[i]);
        }
        // The first achievement starts unlocked.
        achievements[0].setUnlocked(true);
        for (int i = 0; i < boosters.length; i++) {
            boosters[i] = new Booster();
        }
        effects = new EffectManager();
        stage = GCanvas.createStage();
        scoreTable = new ValueTable();
        // Built with tableIndex as it stands at this point, which the static initialiser sets to
        // 0.
        scoreTable.setup(0, 100, Tables.scoreSteps[tableIndex], 10, 1);
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new Skill(i, 0, Tables.skillBaseCosts[i], Tables.skillCostSteps[i], Tables.skillBaseValues[i], Tables.skillValueSteps[i]);
        }
        for (int i = 0; i < items.length; i++) {
            items[i] = new Item(i);
        }
        for (int i = 0; i < 3; i++) {
            // Button ids are 812 to 814. The buttons sit 110 apart at x 210, 320 and 430. Each
            // touch area starts 40 to the left and is 80 by 108.
            itemButtons[i] = new Button(i + 812, Assets.images.get(getIconId(itemTypes[i])), Assets.images.get(getPressedIconId(itemTypes[i])), i * 110 + 210, 780,
                    i * 110 + 210 - 40, 726, 80, 108, app, null);
        }
        // Only the three bubble effects start here. The other particles are loaded but left
        // stopped.
        bubble0 = ParticleLoader.load("bubble0");
        bubble0.start();
        bubble1 = ParticleLoader.load("bubble1");
        bubble1.start();
        bubble2 = ParticleLoader.load("bubble2");
        bubble2.start();
        starParticle = ParticleLoader.load("star");
        lightParticle = ParticleLoader.load("light");
        bonusLightParticle = ParticleLoader.load("bonuslight");
        fireParticle = ParticleLoader.load("fire");
        createButtons();
        progressBar = new ProgressBar(0, 844, 480, 10, 65280);
        loadInterface();
        initStatics();
    }

    private void createButtons() {
        soundButton = new Button(806, Assets.images.get(15), Assets.images.get(16), 225, 34, 195, 4, 60, 60, app, null);
        pauseButton = new Button(817, Assets.images.get(26), 270, 32, 240, 0, 60, 64, app);
        Image image = Assets.images.get(19);
        // The touch rectangle is centred on (240, 152) by subtracting half the image size.
        titleButton = new Button(834, image, 240, 152, 240 - image.getWidth() / 2, 152 - image.getHeight() / 2,
                image.getWidth(), image.getHeight(), app, null);
    }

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

    /**
     * Only types 0 to 2 have a pressed icon. Types 3 to 5 return -1 here, although getIconId
     * covers them.
     */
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
        return coins;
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

    public static int getCompletionPercent() {
        // Guards against division by zero when there is nothing to count. Integer division
        // truncates: a total of 40 with 10 remaining gives 75, and a total of 3 with 2 remaining
        // gives 33.
        return totalCount <= 0 ? 0 : (totalCount - remainingCount) * 100 / totalCount;
    }

    public static void addScore(int amount) {
        // A sum that reaches Integer.MAX_VALUE is pinned there. A negative result is raised to 0
        // below, so score never ends a call below zero.
        if (score + amount >= Integer.MAX_VALUE) {
            score = Integer.MAX_VALUE;
        } else {
            score += amount;
        }
        if (score < 0) {
            score = 0;
        }
        // Best score and the newBestScore flag are tracked only in mode 1. Nothing here clears
        // newBestScore.
        if (getGameMode() == 1 && bestScore < score) {
            bestScore = score;
            newBestScore = true;
        }
    }

    public int getTotalItemValue() {
        int total = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].getCount() > 0) {
                total += items[i].getValue() * items[i].getCount();
            }
        }
        return total;
    }

    public static void addCoins(int amount) {
        coins += amount;
        if (coins < 0) {
            coins = 0;
        }
        // coinsGained receives the raw amount, including negative amounts and any part lost to the
        // zero clamp on coins.
        if (superFever) {
            coinsGained += amount;
        }
    }

    public void increaseCombo() {
        comboActive = true;
        comboCleared = false;
        if (getGameMode() == 0) {
            combo += getComboStep();
            comboScore += getComboStep();
            // Type-5 levels complete only when combo strictly exceeds the target, not when it
            // merely equals it.
            if (getCurrentLevel().getType() == 5 && combo > getCurrentLevel().getTarget()) {
                getCurrentLevel().setCompleted(true);
            }
        } else {
            // Outside mode 0, combo rises by one and comboScore is left unchanged.
            combo++;
        }
        comboActor.clearActions();
        comboActor.setScale(1.0F);
        comboActor.addAction(Actions.sequence(Actions.scaleTo(1.3F, 1.3F, 0.2F, Interpolation.swingOut),
                Actions.delay(1.0F, Actions.scaleTo(1.0F, 1.0F, 0.02F))));
        // Clearing this lets enterFever trigger again at the new combo value.
        lastFeverCombo = -1;
        if (bestCombo < combo) {
            bestCombo = combo;
        }
    }

    public void enterFever() {
        // Fever cannot restart while it is active. Outside super fever it also will not re-enter
        // at the same combo value that last triggered it. increaseCombo and resetCombo clear
        // lastFeverCombo to -1, which allows it again. Super fever ignores that check.
        if (!feverActive && (superFever || combo != lastFeverCombo)) {
            lastFeverCombo = combo;
            feverActive = true;
            feverDuration = superFever ? 20 : 5;
            startFeverEffect();
            feverCountPerRound++;
            Gdx.app.error("GameMain", "intoFever : feverCntPerRound = " + feverCountPerRound);
            if (superFever) {
                Tutorial.show(3);
            } else {
                Tutorial.show(32);
            }
        }
    }

    public void exitFever() {
        feverActive = false;
    }

    public void resetCombo() {
        combo = 0;
        comboScore = 0;
        comboActive = false;
        comboCleared = true;
        lastFeverCombo = -1;
    }

    // Every 100 progress points raise the level count by one, capped at 999.
    public void addLevelProgress(int amount) {
        levelProgress += amount;
        // Any surplus beyond 100 is dropped, not carried over. At 90 progress, adding 30 gives a
        // level and leaves progress at 0, not 20. A single call raises the level by at most one,
        // even for amounts of 200 or more. Negative totals are pinned at 0.
        if (levelProgress >= 100) {
            levelProgress = 0;
            levelCount++;
            if (levelCount > 999) {
                levelCount = 999;
            }
            onLevelUp();
        } else if (levelProgress < 0) {
            levelProgress = 0;
        }
    }

    public static int getLevelProgress() {
        return levelProgress;
    }

    public static int getLevelCount() {
        return levelCount;
    }

    public static void switchMode(int mode) {
        switchMode(mode, true);
    }

    public static void switchMode(int mode, boolean fade) {
        // Only records the request in nextMode and the fade flag. No switch happens in this
        // method.
        nextModeFade = fade;
        nextMode = mode;
    }

    public static void startShake(int style) {
        // Restarting resets the direction and elapsed time but keeps the current offsetX.
        shakeStyle = style;
        shaking = true;
        shakeReverse = false;
        shakeTime = 0.0F;
    }

    public static void startFlash(int color) {
        flashing = true;
        flashColor = color;
        flashFading = false;
        // Restarts from alpha 0 even if a flash is mid-fade.
        flashAlpha = 0;
    }

    // Fades a full-screen colour in and then out again.
    public static void drawFlash(Painter painter) {
        // Alpha moves in steps of 51, so 5 calls reach 255 and 5 more return to 0. Alpha changes
        // before drawing, so the first draw is at 51 and the last at 0. Any flashColor other than
        // 0 or 1 fills with 0. The rectangle covers the full 480x854 area.
        if (flashing) {
            if (flashFading) {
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
     * Each call moves offsetX one step, bouncing between -3*step and +3*step. A forward move that
     * lands on 0 ends the shake, so one full swing ends it. With step 2 that is
     * 2,4,6,4,2,0,-2,-4,-6,-4,-2,0, which is 12 calls. The 1.2 elapsed-time limit is a separate
     * cutoff. For any style other than 0, 1 or 2 the step is 0, so the first forward move leaves
     * offsetX at 0 and stops the shake at once.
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

    public int getHitScore(int kind, int count) {
        // Only kind 1 reads row 1 of the score table. Kinds 0 and 2 both read row 0.
        return (int) scoreTable.get(kind != 1 ? 0 : 1, count);
    }

    public void onTargetHit(Target target) {
        int kind = 0;
        hitCount++;
        boolean isLeft;
        // 240 is half of the 480-wide screen used by drawFlash.
        if (target.getX() < 240) {
            isLeft = true;
        } else {
            isLeft = false;
        }
        // Target kind -1 maps to result kind 2. Kind 2 maps to 1. Kind 1 maps to 1 only when
        // critEnabled is set. Everything else is 0.
        switch (target.getKind()) {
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
        // A kind-2 hit whose count is not -1 shows its result only once while comboHitShown stays
        // true. The first such hit sets the flag and shows it here, and the check below then fails
        // for it, so it is not shown twice. All other hits show their result on every call.
        if (target.getCount() != -1 && kind == 2 && !comboHitShown) {
            comboHitShown = true;
            showHitResult(kind, isLeft, target.getCount());
        }
        // Runs for every hit except a kind-2 hit with a real count once comboHitShown is set.
        if (target.getCount() == -1 || kind != 2 || !comboHitShown) {
            showHitResult(kind, isLeft, target.getCount());
        }
        // Kind-2 hits get an effect but no score popup. Critical effects are only for kind 1, and
        // the extra hit effect only for counts above 2.
        if (kind == 2) {
            spawnHitEffect(target.getX(), target.getY(), getCombo(), 2);
        } else {
            if (kind == 1) {
                spawnCritEffect(target.getX(), target.getY(), kind);
            }
            spawnHitEffect(target.getX(), target.getY(), getCombo(), kind);
            showScorePopup(target.getX(), target.getY() - 35, getHitScore(kind, target.getCount()));
            if (target.getCount() > 2) {
                Assets.hitEffect.create(target.getX(), target.getY());
            }
            if (kind == 1) {
                Assets.critEffect.create(target.getX(), target.getY());
            }
        }
    }

    private void updateTarget() {
        if (!spawnPaused && currentTarget == null) {
            spawnTarget();
        } else if (currentTarget != null) {
            // Fast-forward advances the target with an update factor of 4.0 in place of the
            // default update.
            if (fastForward) {
                currentTarget.update(4.0F);
            } else {
                currentTarget.update();
            }
            if (!currentTarget.isFinished()) {
                // Stage-specific tips shown while a target is on screen
                switch (currentTarget.getType()) {
                    case 1:
                        switch (stageIndex) {
                            case 0:
                                if (!Tutorial.done[0]) {
                                    Tutorial.show(0);
                                    // The break inside this if means tip 16 is never considered on
                                    // the same call that shows tutorial 0.
                                    setTutorialPause(true);
                                    break;
                                }
                                // Tip 16 needs at least two hits so far and fewer than two earlier
                                // showings. It is offered at most once per instance through
                                // firstTipShown.
                                if (hitCount >= 2 && !Tutorial.done[16] && !firstTipShown && Tutorial.showCount[16] < 2) {
                                    Tutorial.show(16);
                                    setTutorialPause(true);
                                    firstTipShown = true;
                                }
                                break;
                            case 2:
                                if (gameType == 1) {
                                    if (!Tutorial.done[17] && !secondTipShown) {
                                        Tutorial.show(17);
                                        setTutorialPause(true);
                                        secondTipShown = true;
                                    }
                                    break;
                                }
                                if (!Tutorial.done[30] && !secondTipShown) {
                                    Tutorial.show(30);
                                    setTutorialPause(true);
                                    secondTipShown = true;
                                }
                                break;
                            case 4:
                                if (gameType == 1 && !Tutorial.done[9] && !thirdTipShown) {
                                    Tutorial.show(9);
                                    setTutorialPause(true);
                                    thirdTipShown = true;
                                }
                                break;
                            case 5:
                                if (gameType == 0 && !Tutorial.done[33] && !thirdTipShown) {
                                    Tutorial.show(33);
                                    setTutorialPause(true);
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
            // Once the target finishes, a pending tutorial report is turned into an info message
            // and cleared, so it fires once.
            if (currentTarget.isFinished() && Tutorial.pendingReport != -1) {
                Info.setCustom_1Info(-1, GameApp.getString("Tuto_Self"));
                Tutorial.pendingReport = -1;
            }
            // Spawning the next target waits for four things. The old target must be finished.
            // Spawning must not be paused. No queued tutorial may have just been shown, since
            // showNextTutorial() displays one as a side effect and that blocks the spawn for this
            // call. The prompt gate must be open. While a prompt is pending at promptStage 0 or 1,
            // spawning stops once promptCounter reaches (promptStage + 1) * 10, which is 10 for
            // stage 0 and 20 for stage 1. A blocked finished target stays in currentTarget and
            // keeps being updated on later calls.
            if (!spawnPaused && currentTarget.isFinished() && !showNextTutorial()
                    && (!isPromptPending() || promptStage >= 2 || promptCounter < (promptStage + 1) * 10)) {
                spawnTarget();
            }
        }
    }
}
