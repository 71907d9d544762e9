package app.game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import java.util.ArrayList;

/**
 * Main gameplay screen: it draws the stage, HUD and result panels and moves between enemies,
 * difficulty loops and the shuffled bonus round. Much of its state is static, so a new instance
 * does not reset it; newGame and startLevel do that explicitly.
 */
public class GameMain implements GestureListener, Game {
    public static int offsetY;
    public static int offsetX;
    public static int mode;
    static int enemyIndex;
    public static float elapsedTime;
    public static int cursor;
    public static boolean cameraActive;
    public static boolean galleryActive;
    static int score;
    private static int bestScore;
    private static int tickCount;
    private static int arcSlot;
    private static int arcPhase;
    private static int points;
    private static float feverDuration;
    private static int coinsGained;
    private static boolean gameOver;
    public static String cameraPath;
    public static int bestLevel;
    public static int coinLimit;
    public static int beatCount;
    public static int beatMiss;
    public static int beatCrit;
    public static int coinCount;
    public static boolean cameraBusy;
    public static boolean dirty;
    public static final int[] bonusScores = new int[]{2000, 4000, 6000, 8000, 500, 200, 200, 200};
    public static final int[] arcDurations;
    public static final float[] arcSpeeds;
    public static final int[] arcWidths;
    public static int bonusCount2;
    public static final int[] arcCosts;
    public static int mode2;
    public static DCActor DCActor_dummy;
    public Fighter[] enemies = new Fighter[30];
    private ArrayList<BouncingPiece> effectList = new ArrayList<>();
    private ArrayList<BouncingPiece> coinList = new ArrayList<>();
    private BadgeEffect[] slotEffects = new BadgeEffect[9];
    private SlotMarker[] slotMarkers = new SlotMarker[9];
    public OtherItem[] itemGrid = new OtherItem[72];
    public CharacterStats[] buttons2 = new CharacterStats[6];
    private Button[] bubbleImages = new Button[3];
    private StarParticle[] hintImages = new StarParticle[3];
    public int coins;
    public StageConfig[] faceSlots;
    public int baseY = 89;
    public int faceWidth;
    public int faceHeight;
    private Actor bannerLeft;
    private Actor bannerRight;
    private Oscillator fader = new Oscillator(127, 255, 1.0F);
    Actor infoActor;
    Actor hintActor;
    RoleAction actionQueue;
    private int spawnTimer;
    boolean isLoaded;
    public boolean isLevelOver;
    public int failCount;
    public boolean hasBonus;
    public boolean skill1Hit;
    public boolean skill0Hit;
    public boolean skill2Hit;
    private float spawnAccumulator;
    private boolean isScrollingIn;
    private boolean isScrollingOut;
    private int scrollX;
    private Button itemBarA;
    private Button itemBarC;
    private Button itemBarD;
    private Button startButton;
    private float spawnInterval = 0.3F;
    private Button bannerImage;
    private FlyOver faceStatus;
    ParticleSnapshot cameraTextD;
    private ParticleSnapshot cameraTextE;
    private ParticleSnapshot cameraTextF;
    private ParticleSnapshot bonusLightEffect;
    boolean isBigScore;
    private int dropMode;
    int lastOutcome;
    private int frameCount;
    private int lastFinishedEnemy;
    private boolean levelActive;
    private int loopMultiplier;
    private boolean isTrialRun;
    private float speedScale;
    private int rotationAngle;
    private int[] shuffledOrder;
    private int shuffleCursor;
    boolean introDone;
    private Button resultButton;
    private Actor resultActor;
    boolean resultPressed;
    private int panelOffsetY;
    private int scrollOffset;
    private float hintTimerA;
    private float hintTimerB;
    private Actor scaleActor;
    boolean adsWaiting;
    private float adsCountdown;
    boolean noAdsHintPending;
    private boolean hintPlayed;
    private int frameIndex;
    private float pulseTime;
    private float pulseTimer;
    private int combo;
    private boolean isEasyMode;
    int dialogStep;
    private boolean levelResultSent;
    private Actor dialogActor;
    private boolean newGameFlag;
    private float hintCountA;
    private boolean isSlowMode;
    private boolean isSpecialFace;
    private float hintCountB;
    private Actor readyActor;
    public int handCount;
    private Actor dialogTextActor;
    private int introUnused;
    public GamePlay game;
    public GameScene controller;
    public static int nextMode;
    public int skillSlot;
    private int lastStartedEnemy;

    private void initGameOver() {
        if (getMode() == 0) {
            this.effectList.clear();
        }

        // Help assets are only released once play has passed enemy 5.
        if (enemyIndex > 5) {
            GamePlay.disposeHelpAssets();
        }

        // A failed trial run on enemies 0, 2 or 4 resets the matching tutorial flags and counts,
        // so those hints play again.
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
            // drawStage compares this with enemyIndex to draw the stamp on the finished enemy.
            this.lastFinishedEnemy = enemyIndex;
            GCanvas.iap.finishLevel("31-1");
        }

        this.levelActive = false;
        // Two seconds of ad wait. drawStartBanner counts this down only while no ad is showing and
        // no Info is shown.
        this.adsCountdown = 2.0F;
        this.noAdsHintPending = false;
        this.adsWaiting = false;
        this.scaleActor = new Actor();
        // Starts at zero size; drawStartBanner multiplies the banner image by this scale so it
        // grows in.
        this.scaleActor.setScale(0.0F);
        ScaleInEnd callback = new ScaleInEnd(this);
        this.scaleActor.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 1.0F, Interpolation.bounceOut), Actions.delay(0.2F, callback)));
    }

    private void drawStartBanner(NumberRenderer renderer) {
        renderer.fillAlphaRect(0, 0, 480, 854, 0, 75);
        this.scaleActor.act(Gdx.graphics.getDeltaTime());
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
        // Image 17 (level over in mode 0) sits 50 px lower and plays its sound once. hintPlayed is
        // cleared in initGameOver.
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
        if (this.adsWaiting && !GCanvas.iap.isAdsShowing()) {
            if ((double) this.adsCountdown <= 1.0D) {
                // The "No_Ads" notice appears at most once, in the last second of the wait.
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

    private void drawCountdown(NumberRenderer renderer) {
        if (cameraBusy) {
            int screenY = offsetY + 182;
            if (dirty) {

                renderer.drawNumber(null, 1.0f, Resources.image3.get(74), (int) feverDuration, 240.0F,
                        screenY - 15, 33, true, 11, -1, -2);
            } else {
                Image countdownBar = Resources.image5.get(13);
                int barWidth = countdownBar.getWidth();
                int barHeight = countdownBar.getHeight();
                renderer.drawImage(countdownBar, 240 - barWidth / 2, screenY, 36);

                Image countdown = Resources.image5.get(12);
                // Only reached when dirty is false, so the bar is the full image width at 5 s. For
                // example, 2.5 s left draws half of it.
                renderer.drawPartImage(countdown, (float) (240 - barWidth / 2), screenY, 0, 0, (int) (countdown.getWidth() * feverDuration / (dirty ? 20 : 5)), barHeight, 36);

                renderer.drawParticle(cameraTextF, 240.0F, screenY - 30);
                // Restarting when complete keeps the particle effect looping.
                if (cameraTextF.isComplete()) {
                    cameraTextF.reset();
                }
            }
        }

    }

    private void updateCountdown() {
        if (cameraBusy) {
            // The bonus-round timer is frozen while isLoaded is set.
            if (dirty && isLoaded) {
                return;
            }

            feverDuration -= Gdx.graphics.getDeltaTime();

            // When time runs out, a defeated enemy ends the level. Otherwise the bonus round moves
            // to step 17, and normal play resumes spawning at 0.6 s instead of the default 0.3 s.
            if (feverDuration <= 0) {
                endFever();
                if (currentEnemy().isDefeated()) {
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
        Image flame = Resources.image2.get(0 == cursor ? 6 : 12);
        int count = this.hintImages.length;

        for (int index = 0; index < count; ++index) {
            // All three flames share one Image, so the alpha is set again before each draw.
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
            // Moved after drawing, so the new position shows next frame.
            this.hintImages[index].move();
        }

    }

    private void drawBlade(NumberRenderer renderer) {
        Image blade = Resources.image2.get(cursor == 0 ? 16 : 14);
        renderer.drawImage(blade, this.faceStatus.getX() + offsetX, this.faceStatus.getY() + offsetY, 3, 0);
        this.faceStatus.update();
    }

    public void drawBackground(NumberRenderer renderer) {
        int face = 0;
        renderer.setColor(43775);
        // Sky colour across the top, then black from y 240 downward; the black rect overlaps part
        // of the sky.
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
            // Mode 0 uses the stage's face, mode 1 the difficulty, and any other mode keeps face
            // 0.
            switch (getMode()) {
                case 0:
                    face = controller.stageIndex;
                    break;
                case 1:
                    face = cursor;
            }

            renderer.drawImage(Resources.image2.get(face == 0 ? 1 : (face == 1 ? 11 : 15)), offsetX + 240, offsetY, 17);
            // Only faces 0 and 1 have the blade, flames and foreground layers.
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
        float offsetX = GameMain.offsetX + 240;
        float offsetY = GameMain.offsetY + 699 + 0;
        // The enemy and countdown are hidden in these modes and while mode 10 leads to mode 9.
        if (mode != 27 && mode != 19 && mode != 28 && mode != 9 && mode != 17 && (mode != 10 || nextMode != 9)) {
            if (!this.currentEnemy().isDefeated()) {
                // Slides the enemy up from 550 to 0 at 55 px per frame, which takes 10 frames.
                this.panelOffsetY -= 55;
                if (this.panelOffsetY < 0) {
                    this.panelOffsetY = 0;
                }
            } else if (!cameraBusy || dirty) {
                // A defeated enemy follows DCActor_dummy's position and scale, spinning 15° per
                // frame while it is still shrinking.
                scaleVal = DCActor_dummy.getScaleX();
                if (DCActor_dummy.getScaleX() < 1.0F) {
                    if (currentEnemy().spinsClockwise()) {
                        rotationAngle += 15;
                    } else {
                        rotationAngle -= 15;
                    }
                }

                // Keeps the angle within (-360, 360) in either spin direction.
                this.rotationAngle %= 360;
                offsetX = DCActor_dummy.getX();
                offsetY = DCActor_dummy.getY();
                degree = rotationAngle;
            }

            this.currentEnemy().drawFull(renderer, offsetX, offsetY + this.panelOffsetY, scaleVal, degree, true, false);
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

        // Wraps after 300 frames, at 0.005 per frame.
        this.pulseTime += 0.005F;
        if (this.pulseTime > 1.5F) {
            this.pulseTime = 0.0F;
        }

        this.pulseTimer += Gdx.graphics.getDeltaTime();
        if (this.pulseTimer > 0.5F) {
            this.pulseTimer = 0.0F;

            // Cycles every 0.5 s; saveStore.count() must be above zero or the modulo throws.
            this.frameIndex = (this.frameIndex + 1) % GamePlay.saveStore.count();

        }

        if (this.cameraTextD != null) {
            renderer.drawParticle(this.cameraTextD, this.isBigScore ? 380 : 100, 110.0F);
        }

    }

    public Fighter currentEnemy() {
        // In the bonus round (dirty) the enemy comes from shuffledOrder, otherwise from
        // enemyIndex. Every caller reads dirty, so it must be set or cleared before currentEnemy()
        // is relied on.
        return dirty ? this.enemies[this.shuffledOrder[this.shuffleCursor]] : this.enemies[enemyIndex];
    }

    private void updateGame() {
        // Gameplay freezes while a tutorial step is active or an Info message is shown.
        if (Tutorial.currentId < 0 && !Info.isShown()) {
            currentEnemy().update();
            // Tutorial progress is not checked during fever.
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

    public void newGame() {
        this.newGameFlag = false;
        elapsedTime = 0.0F;
        this.loopMultiplier = 1;

        for (int index = 0; index < this.itemGrid.length; ++index) {
            this.itemGrid[index].setCount(0);
        }

        for (int index = 0; index < this.buttons2.length; ++index) {
            this.buttons2[index].setExp(0);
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
        if (DebugFlags.debugMode) {

        }

        enemyIndex = 0;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        Fighter enemy = this.currentEnemy();
        // HP scales with the current difficulty. cursor is not reset here, so a new game keeps it.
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
        // Evaluated after enemyIndex is set to 0, so it applies to the first enemy.
        isTrialRun = canHit(enemyIndex);
        setTouchable(true);
        Gdx.app.log("GameMain", "---------------------------  newGame Enemy init-------------------------");
        Gdx.app.log("GameMain", "gameLevel = " + cursor);
        Gdx.app.log("GameMain", "resetEnemy: index=" + enemyIndex);
        Gdx.app.log("GameMain", "ID:" + enemy.getId());
        Gdx.app.log("GameMain", "HP:" + enemy.getHp());
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
    }

    public static String levelName(int enemy, int diff) {
        return (enemy + 1) + "-" + (diff + 1);
    }

    public void startLevel(int enemy, int diff) {
        this.scrollOffset = 0;
        this.levelResultSent = false;
        this.controller.finished = false;
        if (this.faceWidth != enemy && this.faceHeight != diff) {
            this.failCount = 0;
        }

        // Level names are 1-based: enemy 4 at diff 2 becomes "5-3".
        GCanvas.iap.startLevel(levelName(enemy, diff));
        Gdx.app.error("GameMain", "startLevel : enemyIndex = " + enemy + ",diff = " + diff);
        this.faceWidth = enemy;
        this.faceHeight = diff;
        // Indexes faceSlots by 30 entries per difficulty. For example, enemy 4 at diff 2 gives
        // slot 64.
        this.baseY = diff * 30 + enemy;
        this.dropMode = diff;

        for (int index = 0; index < this.buttons2.length; ++index) {
            this.buttons2[index].setExp(0);
        }

        this.enemies[enemy].markExtra(diff);
        this.combo = getCost(enemy, diff);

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
        // Must be set before currentEnemy() below, which reads enemyIndex.
        enemyIndex = enemy;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        Fighter enemy1 = this.currentEnemy();
        // Level HP comes from the slot table, not from base HP × arcSpeeds as in newGame.
        int hp = this.faceSlots[this.baseY].getPowerA();
        Gdx.app.error("GameMain", "Enemy Init HP = " + hp);
        enemy1.initHp((float) hp);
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
        // Step 28 plays only when a cleared enemy is started and it differs from the last one
        // started. Starting the same cleared enemy again uses step 19.
        this.setPendingTutorialStep((cleared && this.lastStartedEnemy != enemy) ? 28 : 19);
        if (cleared) {
            this.lastStartedEnemy = enemy;
        }

        // Easy mode stays on until tutorial 33 is completed.
        this.isEasyMode = !Tutorial.completed[33];
        Gdx.app.log("GameMain", "---------------------------  startLevel -------------------------");
        Gdx.app.log("GameMain", "_enemyIndex = " + enemy);
        Gdx.app.log("GameMain", "diff =" + diff);
        Gdx.app.log("GameMain", "iSelLevel = " + this.baseY);
        Gdx.app.log("GameMain", "ID:" + enemy1.getId());
        Gdx.app.log("GameMain", "HP:" + enemy1.getHp());
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
    }

    public void resetEnemy(boolean advance) {
        this.isLoaded = false;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        this.runAction(this.actionQueue.nextAction());
        if (advance) {
            ++enemyIndex;
            // After the last of the 30 enemies the run wraps to enemy 0 and moves up one
            // difficulty.
            if (enemyIndex > this.enemies.length - 1) {
                enemyIndex = 0;
                ++this.spawnTimer;
                ++cursor;
                // Difficulty stays capped at 2 so arcSpeeds[cursor] stays in range. Each loop past
                // that doubles loopMultiplier instead: 2, then 4, then 8.
                if (cursor > 2) {
                    cursor = 2;
                    this.loopMultiplier *= 2;
                    GCanvas.iap.onEvent(22, "" + this.loopMultiplier);
                }

                this.controller.setGameLevel(cursor);
            }

            // Records the furthest enemy reached. It is never lowered here and it sets the
            // bonus-round pool size.
            if (bonusCount2 < enemyIndex) {
                bonusCount2 = enemyIndex;
            }
        }

        // Recomputed after the index may have changed, so tutorial state follows the new enemy.
        isTrialRun = canHit(enemyIndex);
        Fighter enemy = this.currentEnemy();
        float baseHp = enemy.getBaseHp();
        float scaledHp = arcSpeeds[cursor] * baseHp;
        // The loop multiplier only applies at the top difficulty. For example, base HP 100 at
        // cursor 2 with loopMultiplier 4 gives 400 × arcSpeeds[2].
        enemy.initHp((cursor >= 2 ? this.loopMultiplier : 1) * scaledHp);
        enemy.reset();
        setTouchable(true);
        Gdx.app.log("GameMain", "---------------------------  Reset Enemy-------------------------");
        Gdx.app.error("GameMain", "hasTuto = " + isTrialRun);
        Gdx.app.error("GameMain", "resetEnemy: enemyIndex=" + enemyIndex + "  loop=" + this.spawnTimer);
        Gdx.app.error("GameMain", "ID:" + enemy.getId() + "  Name:" + enemy.getName());
        Gdx.app.error("GameMain", "Att:" + enemy.getAttack() + "  HP:" + enemy.getHp() + "  SPEED:" + arcSpeedX(enemyIndex));
        Gdx.app.log("GameMain", "---------------------------  -----------  -------------------------");
        // In demo mode, from enemy 9 onward the demo notice replaces the usual next step.
        if (DebugFlags.demoMode && enemyIndex >= 9) {
            Info.setInfo(99, GamePlay.getText("Demo"), -1);
        } else {
            this.setPendingTutorialStep(9);
        }

    }

    public void shuffleEnemies() {
        dirty = true;
        coinsGained = 0;
        // The order covers at least five enemies, or every enemy reached so far. bonusCount2 never
        // exceeds enemyIndex, so size stays at most 30 and every entry indexes enemies safely. For
        // example, bonusCount2 = 2 gives entries 0..4.
        int size = Math.max(5, bonusCount2 + 1);
        this.shuffledOrder = new int[size];

        for (int index = 0; index < size; ++index) {
            this.shuffledOrder[index] = index;
        }

        // dirty was set above and shuffledOrder is now filled, so currentEnemy() in
        // selectNextEnemy resolves through the new order.
        Tools.shuffle(this.shuffledOrder);
        this.shuffleCursor = 0;

        // With true the cursor is not advanced, so the first shuffled entry is the first bonus
        // enemy.
        this.selectNextEnemy(true);
    }

    public void selectNextEnemy(boolean isInit) {
        this.isLoaded = false;
        this.speedScale = 1.0F;
        this.rotationAngle = 0;
        this.panelOffsetY = 550;
        if (!isInit) {
            ++this.shuffleCursor;
            // Past the last entry the same order is replayed from the start; it is not reshuffled.
            if (this.shuffleCursor > this.shuffledOrder.length - 1) {
                this.shuffleCursor = 0;
            }
        }

        Fighter enemy = this.currentEnemy();
        // Bonus-round enemies always get a flat 30 HP, whatever their base HP.
        enemy.setHp(30.0F);
        enemy.restart();
    }

    private void beginBattle() {
        // Must run first: it sets dirty and the shuffled order that currentEnemy() depends on.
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
        // readyActor grows from scale 0. The callback sets introDone, and drawBattleIntro then
        // moves to step 1.
        this.readyActor.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.pow5Out), Actions.delay(0.7F, Actions.scaleTo(0.0F, 0.0F, 0.1F)), callback));
    }

    private void drawBattleIntro(NumberRenderer renderer) {
        renderer.fillAlphaRect(0, 0, 480, 854, 0, 75);
        Image image = Resources.image5.get(8);
        renderer.drawImage(image, this.readyActor.getX(), this.readyActor.getY(), image.getWidth() * this.readyActor.getScaleX(), image.getHeight() * this.readyActor.getScaleY(), 3, 0);
        this.readyActor.act(Gdx.graphics.getDeltaTime());
        if (this.introDone) {
            this.setPendingTutorialStep(1);
        }

    }

    private void showResultPanel() {
        // 960 is two screen widths to the right, which parks these actors off-screen.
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

        // Only enemies from the current one onward are reset; earlier ones keep their state.
        for (int index = enemyIndex; index < this.enemies.length; ++index) {
            this.enemies[index].reset();
        }

        // The panel waits 2 s while coin animations are still running, otherwise 0.3 s.
        boolean isAnimated = coinList.size() > 0;
        // Leaves the bonus round, so currentEnemy() goes back to enemyIndex.
        dirty = false;
        this.resultPressed = false;
        this.resultButton = new Button(827, Resources.image3.get(23), 395, 517, this.game, null);
        this.resultActor = new Actor();
        // Starts one half-width off the left edge and slides to the screen centre at x 240.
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

        // The button follows the panel at 155 px right of its centre and only responds once
        // resultPressed is set.
        this.resultButton.setEnabled(this.resultPressed);
        this.resultButton.setCenter(posX + 155, 517);
        this.resultButton.updateBounds();
        this.resultButton.draw(renderer);
    }

    public void hideResultPanel() {
        if (!Tutorial.completed[27]) {
            Tutorial.completed[27] = true;
        }

        SlideOutEnd callback = new SlideOutEnd(this);
        // Slides to 720, half a panel width past the right edge, so it leaves the screen.
        this.resultActor.addAction(Actions.sequence(Actions.moveTo(720.0F, 387.0F, 1.0F, Interpolation.swingIn), callback));
        this.resultPressed = false;
    }

    public void drawHud(NumberRenderer renderer) {
        renderer.drawImage(Resources.image3.get(10), offsetX + 40, offsetY + 34, 6);
        renderer.drawImage(Resources.image3.get(90), offsetX + 3, offsetY + 35, 6);
        Image coinView = Resources.image3.get(94);
        // Displayed values are clamped so the digit strip fits: coins at 99999, points at 9999999.
        renderer.drawNumber(null, 1.0F, coinView, Math.min(99999, this.getCoins()), offsetX + 130 - 5, offsetY + 35, 3, false, 10, -5);
        Image item = Resources.image3.get(71);
        item.setAlpha(255);
        if (this.getMode() == 0 && mode == 20) {
            // get() also keeps the loaded image in last
            Resources.image3.get(72);
            Tools.drawNumber(Resources.image3.last, this.getTotalPoints(), 11, offsetX + 479, offsetY + 35 - 3 + 2, 10, 20);
            Resources.image3.get(87);
            // The label sits left of the right-aligned total at 20 px per digit. For example, 1234
            // puts it at 479 − 80 − 10 = 389.
            renderer.drawImage(Resources.image3.last, offsetX + 479 - ("" + this.getTotalPoints()).length() * 20 - 10, offsetY + 35 - 3 + 2, 10);
        } else {
            renderer.drawNumber(null, 1.0F, item, Math.min(9999999, this.getPoints()), offsetX + 479, offsetY + 35 - 3 + 2, 10, false, 12, -8);
        }

        if (mode != 6 && mode != 26 && mode != 27 && mode != 20 && mode != 10 && mode != 3 && mode != 11 && mode != 8 && mode != 18) {
            this.itemBarA.drawAt(renderer, 255, offsetX, offsetY);
        }

        this.startButton.drawAt(renderer, 255, offsetX, offsetY);
        if (mode == 1 && !cameraBusy) {
            int topOffset = 0;
            if (mode2 == 0 && mode != 19 && mode != 9) {
                int bannerY = offsetY + 65;
                topOffset = 35;
                int textWidth = this.calcBonusPoints();
                int scrolling;
                // Text wider than the 480 px screen scrolls; otherwise it is centred with a 20 px
                // shift.
                if (textWidth > 480) {
                    scrolling = 1;
                } else {
                    scrolling = 0;
                }

                renderer.fillAlphaRect(0, bannerY - 2, 480, 35, 0, 50);
                this.drawScrollingText(renderer, this.getCurrentLevel(), scrolling != 0 ? 480 - this.scrollOffset : 240 - textWidth / 2 + 20, bannerY, 0, true);
                if (scrolling != 0) {
                    ++this.scrollOffset;
                    // One pass moves the text from the right edge until it has fully left. For
                    // example, a 600 px text repeats every 1080 frames.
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
                    this.fader.step();
                    renderer.drawImage(hintIcon, this.bannerImage.getCenterX(), this.bannerImage.getCenterY(), 3);
                    this.bannerImage.drawAt(renderer, 255, offsetX, offsetY);
                }
            }

            // Status icons sit higher when mode2 is 1.
            int rowOffset = mode2 != 1 ? 145 : 110;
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

                // The timer cycles over 0.4 s, so in the last five seconds the icon is hidden for
                // 0.2 s and shown for 0.2 s.
                if (hintCountA <= 5.0F) {
                    hintTimerA += Gdx.graphics.getDeltaTime();
                    if (hintTimerA > 0.4F) {
                        hintTimerA = 0.0F;
                    }
                }

                // A slow-mode icon pushes the next icon 50 px right.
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
            if (mode2 == 0) {
                for (int skill = 0; skill < 6; ++skill) {
                    if (isSkillEquipped(skill)) {
                        boolean active;
                        // Skill 0 reads skill1Hit and skill 1 reads skill0Hit. Skills 3 to 5
                        // always show as active.
                        if (skill == 0) {
                            active = this.skill1Hit;
                        } else if (skill == 1) {
                            active = this.skill0Hit;
                        } else if (skill == 2) {
                            active = this.skill2Hit;
                        } else {
                            active = true;
                        }

                        // Active icons are at skill + 59 and drawn 45 px wide; inactive ones are
                        // at skill + 51 and 35 px wide.
                        Resources.image15.get(active ? skill + 59 : skill + 51);
                        renderer.drawImage(Resources.image15.last, skillX, skillY, active ? 45 : 35,
                                50.0F, 3, 0);
                        // Only equipped skills take a slot, so the icons pack with no gaps.
                        skillX += 50;
                    }
                }
            }

        }
    }

}
