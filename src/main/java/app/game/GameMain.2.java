package app.game;

import app.skill.data.TableLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ScreenUtils;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class GameMain implements GestureListener, Game {

    public static int nextMode;
    public static int mode;
    public static float elapsedTime;
    private static int coinsGained;
    private static int pendingBonus;
    private static int arcPhase;
    private static float feverDuration;
    private static int arcSlot;
    private static boolean bonusActive;
    static int enemyIndex;
    public static int cursor;
    public static String infoText;
    public static String hintText;
    public static int bestLevel;
    public static String titleText;
    public static int coinLimit;
    public static int beatMiss;
    public static int beatCrit;
    public static int bonusCount;
    public static int bonusCount2;
    public static boolean isEvent;
    public static boolean dirty;
    public final static int[] arrays_combo = {};
    public static final int[] arcDurations;
    public static final float[] arcSpeeds;
    public static final int[] arcWidths;
    public static int mode2;
    static int score;
    private static int points;
    private static int bestRecord;
    public static int currentOption;
    private static int beatCount;
    public static final int[] arcCosts;
    public static int comboCount;
    public static int maxCombo;
    public static boolean isGameOver;
    public static boolean screenshotFailed;

    PixelOffset selector;
    private int spawnTimer;
    boolean isLoaded;
    private boolean allowSkill;
    private boolean allowArcFast;
    private boolean allowArcSlow;
    private boolean allowFirstArc;
    private float spawnAccumulator;
    private int spinAngle;
    private boolean isScrollingIn;
    private boolean isScrollingOut;
    private int scrollX;
    private GameItem currentArc;
    private ParticleSnapshot snapshot;
    private int introTimer;
    private Actor scoreActor;
    private Actor scoreActor2;
    private Actor scoreActor3;
    private Actor scoreActor4;
    private Actor scoreActor5;
    private Button homeButton;
    private Button shareButton;
    private boolean isCapturing;
    private float flashTime;
    private float timerSeconds;
    private float fadeTimer;
    private int forcedArcType;
    public int handCount;
    public int faceLimit;
    public Fighter[] enemies = new Fighter[30];
    private ArrayList<Integer> indexList = new ArrayList<>();
    private BadgeEffect[] slotEffects = new BadgeEffect[9];
    private BonusFloat[] buttons = new BonusFloat[9];
    public Cell[] cells = new Cell[72];
    public Skill[] skills = new Skill[6];
    public int baseY = 89;
    int arcIndex = 0;
    private float spawnInterval = 0.3f;
    private Actor scoreActor6;
    public GamePlay game;
    public StageController controller;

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
        int restWeight = TableLoader.levelDefense[levelIndex];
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
            int cAtk = TableLoader.levelStat12[levelIndex];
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
                if (mode2 == 0) {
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
                if (mode2 == 1) {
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
                if (mode2 == 1) {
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
                int startX = Tools.NextInt(0, 1) == 0 ? Tools.NextInt(128, 32) : Tools.NextInt(320, 352);
                int startY = Tools.NextInt(433 + 34, 543 + 34);
                float shrinkSpeed = 0.2f;
                if (enemyIndex == 0) {
                    if (!Tutorial.completed[0]) {
                        shrinkSpeed = 0.6f;
                        startY = 505 + 34;
                        setTutorialActive(false);
                        startX = 162;
                    } else {
                        setTutorialActive(true);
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
                    setTutorialActive(false);
                } else {
                    setTutorialActive(true);
                }
                arc = new CompositeItem(this, leftBar, rightBar, shrinkSpeed);
                break;
            }
            case 2: {
                int startX = Tools.NextInt(0, 1) == 0 ? Tools.NextInt(128, 32) : Tools.NextInt(320, 352);
                int startY = Tools.NextInt(433 + 34, 543 + 34);
                float shrinkSpeed = 0.1f;
                if ((getMode() == 1 && enemyIndex == 2 && !Tutorial.completed[17]) ||
                    (getMode() == 0 && enemyIndex == 2 && !Tutorial.completed[30])) {
                    shrinkSpeed = 0.5f;
                    startX = 162;
                    startY = 505 + 34;
                    setTutorialActive(false);
                } else {
                    setTutorialActive(true);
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
                    setTutorialActive(false);
                    arc = new ArcGroup(this, speedY, LevelConfig2.secondCoords, LevelConfig2.thirdCoords);
                } else {
                    arc = new ArcGroup(this, arcType, speedY);
                    setTutorialActive(true);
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

                onTick(75, 591 - 35, interpolateValue(1, -1));
            }
            if (Resources.feverPressEffects != null) {
                Resources.feverPressEffects.create(75.0f, 591.0f);
            }
        }

        if (x >= 355 && x <= 455) {
            onBeat(1, false, -1);
            if (!dirty) {
                addTextEffect(405, 591, getScore(), 1);

                onTick(405, 591 - 35, interpolateValue(1, -1));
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

        int partW = (int) (w * (getScore() % 50) / 50);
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
        g.drawNumber(null, scoreActor6.getScaleX(), Resources.image5.getImage(10), getScore(), length * 16 / 2 + (4 + x + 92), y, 33, false, 10, -4);
        g.batch.end();
        g.setBuffer(false);
        scoreActor6.act(Gdx.graphics.getDeltaTime());
    }

    private void setupIntroActors() {
        this.introTimer = 0;
        Action actionEvent = new IntroEndAction(this);
        scoreActor = new Actor();
        scoreActor.setPosition(-220.0f, 20.0f);
        scoreActor.addAction(Actions.delay(0.6f, Actions.moveBy(240.0f, 0.0f, 0.5f)));
        scoreActor2 = new Actor();
        scoreActor2.setPosition(-220.0f, 172.0f);
        scoreActor2.addAction(Actions.delay(1.8f, Actions.moveBy(240.0f, 0.0f, 0.5f)));
        scoreActor3 = new Actor();
        scoreActor3.setPosition(480.0f, 20.0f);
        scoreActor3.addAction(Actions.delay(4.0f, Actions.moveBy(-231.0f, 0.0f, 0.5f)));
        scoreActor4 = new Actor();
        scoreActor4.setPosition(-480.0f, 340.0f);
        scoreActor4.addAction(Actions.delay(7.2f, Actions.moveBy(480.0f, 0.0f, 0.5f)));
        scoreActor5 = new Actor();
        scoreActor5.setPosition(480.0f, 555.0f);
        scoreActor5.addAction(Actions.delay(11.0f, Actions.sequence(Actions.moveBy(-460.0f, 0.0f, 0.5f), Actions.delay(5.0f, actionEvent))));
    }

    private void createButtons() {
        if (Resources.image12 == null) {
            Resources.image12 = BinFile.load("");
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
                    g.drawImage(Resources.image21.getImage(0), scoreActor.getX(), scoreActor.getY(), 20);
                    g.drawImage(Resources.image21.getImage(1), scoreActor2.getX(), scoreActor2.getY(), 20);
                    g.drawImage(Resources.image21.getImage(2), scoreActor3.getX(), scoreActor3.getY(), 20);
                    g.drawImage(Resources.image21.getImage(3), scoreActor4.getX(), scoreActor4.getY(), 20);
                    g.drawImage(Resources.image21.getImage(4), scoreActor5.getX(), scoreActor5.getY(), 20);
                    scoreActor.act(Gdx.graphics.getDeltaTime());
                    scoreActor2.act(Gdx.graphics.getDeltaTime());
                    scoreActor3.act(Gdx.graphics.getDeltaTime());
                    scoreActor4.act(Gdx.graphics.getDeltaTime());
                    scoreActor5.act(Gdx.graphics.getDeltaTime());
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
            updateFlash();
            stepActor();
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
        int l = getCurrentLevel().getStars();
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
}
