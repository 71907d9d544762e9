package app.game;

import com.badlogic.gdx.Gdx;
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
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import com.belrinix.ui.ProgressBar;
import java.util.ArrayList;

public class GameMain implements GestureDetector.GestureListener, Game
{
    public static int offsetY;
    public static int screenState;
    public static boolean autoPlay;
    public static boolean levelEnded;
    public static float elapsedTime;
    public static boolean showAchievement;
    public static boolean settlementPlaying;
    private static int progress;
    private static int arcSlot;
    private static int arcPhase;
    private static boolean gameOver;
    static int enemyIndex;
    public static int interval;
    public static String infoText;
    public static String hintText;
    public static int batNum;
    public static String cameraPath;
    public static int boatNum;
    public static int cureNum;
    public static int beatCount;
    public static int beatMiss;
    public static int beatCrit;
    public static int goldNum;
    public static boolean cameraActive;
    public static boolean dirty;
    public static int offsetX;
    public static final int[] BASE_BONUS = {2000, 4000, 6000, 8000, 500, 200, 200, 200};
    public static final int[] STAGE_SCORES;
    public static final float[] STAGE_RATES;
    public static final int[] STAGE_COUNTS;
    public static int mode;
    public static int boatStr;
    private static int balance;
    public static final int[] arcCosts;
    public static int cheatType;
    public static boolean cameraBusy;
    public static DCActor guideActor;
    Stage	stage;
    private Actor bannerLeft;
    private Actor bannerRight;
    Actor infoActor;
    Actor hintActor;
    HealthGauge actionQueue;
    boolean isLoaded;
    private Button pauseButton;
    private Button menuButton;
    private Button soundButton;
    private Button helpButton;
    private ProgressBar progressBar;
    private ParticleSnapshot		p_guang0;
    private ParticleSnapshot		p_guang1;
    private ParticleSnapshot	    p_guang2;
    boolean isBigScore;
    private int dropMode;
    private SlotAnimator[] slotAnimators;
    private float shakeTimer;
    boolean hasComboFx;
    boolean isLeftSide;
    int comboFxIndex;
    private boolean isEasyMode;
    private boolean forceDropFlag;
    private int forcedDropType;
    private boolean hardMode;
    boolean settling;
    private boolean isSlowMode;
    private boolean isSpecialFace;
    public int faceLimit;
    public int totalFaceLevel;
    public Fighter[] fighters = new Fighter[30];
    private ArrayList<BouncingPiece> effectList = new ArrayList<>();
    private ArrayList<BouncingPiece> coinList = new ArrayList<>();
    private BadgeEffect[] slotEffects = new BadgeEffect[9];
    public OtherItem[] itemGrid = new OtherItem[72];
    public SkillSlot[] buttons2 = new SkillSlot[6];
    private Button[] bubbleImages = new Button[3];
    public int baseY = 89;
    int arcIndex = 0;
    private boolean isTrialRun;
    private final int[] iconYOffsets;
    private Actor sparkActor;
    Actor comboActor;
    private Actor arrowLeft;
    private Actor arrowRight;
    int skillRate;

    private int getSceneOffset() {
        int offset = 0;
        switch (getCurrentLevel().getSceneType()) {
            case 1:
                offset = 130;
                break;
            default:
                break;
        }
        switch (getCurrentLevel().getEnemyType()) {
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
        switch (getCurrentLevel().getRuleType()) {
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

    public static int getBannerHeight() {
        return (int) (GCanvas.iap.getBannerAdsHeight() / GCanvas.zoomH);
    }

    /**
     * Draws the in-game HUD each frame and, while screenState is 1, also advances the game through
     * updateGame(). When screenState is 27, only the background image is drawn.
     */
    public void render(NumberRenderer nr) {
        nr.drawImage(Resources.image2.getImage(9), 240 + offsetX, 854 + offsetY, 33);
        if (screenState != 27)
        {
            int bannerH = 0;
            bannerH = getBannerHeight();

            // In mode 0 the two item counters sit at the lower left. Any other mode draws sprites
            // here instead.
            if (mode == 0) {
                if (!cameraActive && !dirty) {
                    if (getCurrentLevel().getRuleType() == 7) {
                        // Countdown shown only for rule type 7, truncated to whole units:
                        // timeLimit 60 and elapsedTime 12.7 show 47.
                        nr.drawNumberSpaced(null, 1f, Resources.image3.getImage(74), (int) (getCurrentLevel().getTimeLimit() - elapsedTime), 240f, 113 + offsetY, 33, true, 11, -1, -2);
                    }
                }
                // With a banner ad showing, the icons shrink to 70% and move down 38 so they stay
                // clear of the raised bubble row.
                int offsetY2 = bannerH > 0 ? 38 : 0;
                float scale = (bannerH > 0 ? 0.7f : 1f);
                // Each enemy image id owns two adjacent itemGrid slots, 2*(id-1) and 2*(id-1)+1.
                // Id 3 uses slots 4 and 5. arcSlot and arcPhase count what spawnDrops added to
                // each slot.
                int item1 = (currentEnemy().getImageId() - 1) * 2;
                Image img1 = itemGrid[item1].getImage();
                nr.drawImage(img1, 36, 722 - bannerH + offsetY2 + offsetY, img1.getWidth() * scale, img1.getHeight() * scale, 3, 0);
                nr.drawNumber(null, scale, Resources.image3.getImage(35), arcSlot, 36, 722 + 24 - bannerH + offsetY2 + offsetY, 3, false, 10, -1);

                // Gap between the two icons scales too: 68 without a banner, 47 with one.
                int offsetY3 = (int) (68 * scale);
                Image img2 = itemGrid[item1 + 1].getImage();
                nr.drawImage(img2, 36, 722 + offsetY3 - bannerH + offsetY2 + offsetY, img2.getWidth() * scale, img2.getHeight() * scale, 3, 0);
                nr.drawNumber(null, scale, Resources.image3.getImage(35), arcPhase, 36, 722 + offsetY3 + 24 - bannerH + offsetY2 + offsetY, 3, false, 10, -1);

                drawAchievements(nr);
            } else {
                drawSprites(nr, false);
            }

            boolean showPlayer = GamePlay.coverFlag || Tutorial.completed[28];
            int len = bubbleImages.length;
            if (showPlayer) {
                for (int ind = 0; ind < len; ind++) {
                    // A bubble is handled only when its skill has power or speed. It shows as
                    // pressed when power is 0 and exp is at least 3, and hint overlays are drawn
                    // only on unpressed bubbles.
                    if (buttons2[arcCosts[ind]].getPower() > 0 || buttons2[arcCosts[ind]].getSpeed() > 0) {
                        if (buttons2[arcCosts[ind]].getPower() == 0 && buttons2[arcCosts[ind]].getExp() >= 3) {
                            bubbleImages[ind].setPressed(true);
                        } else {
                            bubbleImages[ind].setPressed(false);
                        }
                        if (!bubbleImages[ind].isPressed()) {
                            switch (arcCosts[ind]) {
                                case 0:
                                    // Hint overlays: skill 0 when the gauge is at or below 30%,
                                    // skill 1 at a score of 30 or more, skill 2 while the enemy
                                    // defends or attacks.
                                    if (actionQueue.getRatio() <= 0.3f) {
                                        Image img = Resources.image3.getImage(58);
                                        img.setAlpha(slotAnimators[ind].getValue());
                                        nr.drawImage(img, bubbleImages[ind].getCenterX() - 5f, bubbleImages[ind].getCenterY(), 3);
                                    }
                                    break;
                                case 1:
                                    if (getScore() >= 30) {
                                        Image img = Resources.image3.getImage(52);
                                        img.setAlpha(slotAnimators[ind].getValue());
                                        nr.drawImage(img, bubbleImages[ind].getCenterX(), bubbleImages[ind].getCenterY(), 3);
                                    }
                                    break;
                                case 2:
                                    if (currentEnemy().isDefending() || currentEnemy().isAttacking()) {
                                        Image img = Resources.image3.getImage(55);
                                        img.setAlpha(slotAnimators[ind].getValue());
                                        nr.drawImage(img, bubbleImages[ind].getCenterX(), bubbleImages[ind].getCenterY(), 3);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Bubbles follow the banner height every frame, so their bounds are
                        // recomputed before drawing.
                        bubbleImages[ind].setCenterY(780 - bannerH);
                        bubbleImages[ind].updateBounds();
                        bubbleImages[ind].drawAt(nr, 255, offsetX, offsetY);
                        slotAnimators[ind].update();
                    }
                }
            }
            if (hasComboFx) {
                comboActor.act(Gdx.graphics.getDeltaTime());
                Image comboImage = Resources.image3.getImage(getIconRes(comboFxIndex));
                int w = comboImage.getWidth();
                int h = comboImage.getHeight();
                float sx = comboActor.getScaleX();
                float sy = comboActor.getScaleY();
                nr.drawImageRotation(comboImage, comboActor.getX(),
                        comboActor.getY() - bannerH + (isLeftSide ? (h - h * sy / 2f - h / 2) : 0), sx * w, sy * h, w / 2, h / 2, comboActor.getRotation(), 3, false, false);
            }
            if (showPlayer) {
                for (int j = 0; j < len; j++) {
                    if (buttons2[arcCosts[j]].getSpeed() > 0) {
                        // Bubble column j sits at x = 210 + 110*j. spawnDrops aims skill pieces at
                        // the same x, so the two must change together.
                        int x = 210 + j * 110 + offsetX + 28;
                        int y = 780 - bannerH - 30 + offsetY;
                        nr.drawImage(Resources.image3.getImage(buttons2[arcCosts[j]].getExp() < 3 ? 60 : 61), x, y, 3);
                        nr.drawNumber(null, 1f, Resources.image3.getImage(59), buttons2[arcCosts[j]].getSpeed(), x, y, 3, true, 12, -1);
                    }
                }
                // The power counts go through the buffered batch. begin/end and
                // setBuffer(true/false) must stay paired, or later draws in this frame go to the
                // wrong target.
                nr.setBuffer(true);
                nr.batch.begin();
                for (int k = 0; k < len; k++) {
                    if (buttons2[arcCosts[k]].getPower() > 0) {
                        // Counts above 99 display as 99.
                        nr.drawNumber(null, 1f, Resources.image3.getImage(62), Math.min(buttons2[arcCosts[k]].getPower(), 99), 210 + k * 110 + offsetX + 35, 780 - bannerH + 41 + offsetY, 40, false, 11, -5);
                    }
                }
                nr.batch.end();
                nr.setBuffer(false);
            }

            if (mode == 1 && Tutorial.completed[4]) {
                sparkActor.act(Gdx.graphics.getDeltaTime());
                int sx = offsetX + 62;
                int sy = 766 - bannerH + offsetY;
                drawBigSpark(nr, sx, sy, sparkActor.getScaleX(), sparkActor.getScaleY());

                drawComboNumber(nr, progress, sx, sy + 30);

                // Glow tier follows progress: 30–59 uses p_guang0, 60–89 uses p_guang1, 90 and up
                // uses p_guang2. A finished effect is restarted so it loops.
                if (progress >= 30) {
                    ParticleSnapshot particle = null;
                    if (progress < 60) {
                        particle = p_guang0;
                    } else if (progress < 90) {
                        particle = p_guang1;
                    } else {
                        particle = p_guang2;
                    }

                    nr.drawParticle(particle, sx - 20, sy);
                    if(particle.isComplete()) particle.reset();
                }
                drawSprites(nr, true);
            }

            collectItems(nr);

            progressBar.draw(nr, -bannerH + offsetY);
            progressBar.update();

            stage.act();
            stage.draw();

            Image barImg = null;
            if (isSpecialFace) {
                barImg = Resources.image3.getImage(45);
            }else {
                barImg = getDropImage(getToothLevel());
            }
            // The icon row comes from getToothLevel via clampRow, and the same row picks the
            // vertical offset.
            int iconOffset = iconYOffsets[clampRow(getToothLevel())];
            int barW = barImg.getWidth();
            int barH = barImg.getHeight();
            // Row 2 tilts the two drop images by ±30 degrees and mirrors the right one. Other
            // rows, and the special face, draw them flat.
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
            // Both icons share one Image, so the alpha is set again before each draw.
            img.setAlpha(infoActor.getColor().a);
            nr.drawImage(img, infoActor.getX(), infoActor.getY(), 3, 0);
            img.setAlpha(hintActor.getColor().a);
            nr.drawImage(img, hintActor.getX(), hintActor.getY(), 3, 2);
            if (settling) {
                Image arrowLeftImg = Resources.image5.getImage(18);
                nr.drawImage(arrowLeftImg, arrowLeft.getX(), offsetY + arrowLeft.getY(), !hardMode ? 24 : 20, !hardMode ? 0 : 2);
                Image arrowRightImg = Resources.image5.getImage(19);
                nr.drawImage(arrowRightImg, arrowRight.getX(), offsetY + arrowRight.getY(), !hardMode ? 24 : 20, !hardMode ? 0 : 2);
            }
            // Game logic runs after the HUD layers above have been drawn, and before the wheel or
            // arc layers and the effects.
            if (screenState == 1) {
                updateGame();
            }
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
        // The thresholds are fractions of max. Below 0.1 the overlay appears after 0.1 s, below
        // 0.2 after 0.2 s, and up to 0.3 after 0.3 s. It stays up for 0.05 s, then the timer
        // resets and the warning sound plays.
        float per = actionQueue.getCurrent() / actionQueue.getMax();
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

    private void playFinishEffect() {
        AudioManager.playSound(21);
        Action swap = new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        };
        sparkActor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 0.7f, 0.2f), swap, Actions.scaleTo(1f, 1f, 0.6f, Interpolation.elasticOut)));
    }

    /**
     * The first two completed levels get a fixed side, 1 and then 0. Only later levels are random.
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
     * The strip holds 11 equal cells. Cell 10 is drawn right after the digits, and the whole run
     * is centred on x. With num 45, cell width 20 and gap -5: count 3, total width 3*20 + 2*(-5) =
     * 50, and cell 10 lands at x - 25 + 15*2 = x + 5.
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
        // No decay once the level has ended (isLoaded), during camera or dirty play, or in two
        // guided cases. The first case is a trial run on the first enemy with the gauge at or
        // below 15%. The second is mode 1 on the first enemy before tutorial step 27, with the
        // gauge at or below 33%.
        if (!isLoaded && !cameraActive && !dirty && (enemyIndex != 0 || !isTrialRun || !(actionQueue.getRatio() <= 0.15f))) {
            if (getMode() != 1 || enemyIndex != 0 || Tutorial.completed[27] || !(actionQueue.getRatio() <= 0.33f)) {
                float p = isSlowMode ? 0.01f : 0.03f;
                boolean flag = DebugFlags.flagC;
                // Drains 3% of max per second, or 1% in slow mode, scaled by frame time.
                updateGauge(p * (-Gdx.graphics.getDeltaTime() * actionQueue.getMax()));
                if (actionQueue.getRatio() <= 0.3f) {
                    queueUnlock(2);
                }
            }
        }
    }

    /**
     * The only path that changes the gauge also keeps the bar in sync: ratio 0.5 gives a target of
     * 240 of 480.
     */
    private void updateGauge(float value) {
        actionQueue.add(value);
        float rate = actionQueue.getRatio();
        progressBar.setTarget((int) (rate * 480f));
        // An empty gauge ends the level as failed in mode 0. Elsewhere it ends only when gameOver
        // is set; otherwise it moves to tutorial step 3.
        if (actionQueue.isEmpty()) {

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

    private void onBeat(final int action, final boolean center, final int bonusType) {
        final Fighter enemy = currentEnemy();
        // Hits on a dead enemy are ignored unless camera play is active and not dirty.
        if (enemy.isDead() && (dirty || !cameraActive)) {
            return;
        }
        Gdx.app.log("GameMain", "beat............................... type:" + action);
        // Statistics count only normal play, not camera or dirty play.
        if (!cameraActive && !dirty) {
            ++beatCount;
            if (action == 1) {
                ++beatCrit;
            }
        }
        // Action 2 is a miss.
        if (action == 2) {
            resetRound();
            ++beatMiss;
            actionQueue.onMiss();
            float per;
            if (getMode() == 0) {
                // In mode 0 the penalty is the level's percentage, cut to a third in easy mode: 30
                // gives 0.3, or 0.1 in easy mode. In other modes, faceRate 0.05 and toothLevel 20
                // give 0.3 - 0.05 - 0.05 = 0.2.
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
                // The penalty is a fraction of max, so the same fraction costs the same share at
                // any gauge size.
                updateGauge(-per * actionQueue.getMax());
            }
        } else {
            int id = 4;
            // A plain hit that meets the enemy's guard on that side (attack for center, defend for
            // the other) only plays the block sound.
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
            if (!cameraActive) {
                onComboHit();
            }
            Actor actor = null;
            int toX = 600;
            // The banner sweeps in from the opposite edge and reaches (240, 490) in 0.12 s. Drops
            // spawn at that moment, then it leaves over 0.1 s.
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
            actor.addAction(Actions.sequence(Actions.moveTo(240, 490, 0.12F, Interpolation.linear), hit, Actions.moveTo(toX, 540, 0.1F, Interpolation.linear)));
            stage.addActor(actor);
        }
    }

    final void endCurrentLevel() {
        // isLoaded makes this run once per level; it also stops gauge decay.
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
            placeActor(240f, 699f, 1f, 1f);
            AudioManager.playSound(3);
            Action scoreShown = new Action() {
                @Override
                public boolean act(float delta) {
                    return true;
                }
            };
            Action finished = new Action() {
                @Override
                public boolean act(float delta) {
                    return true;
                }
            };
            runAction(Actions.delay(0.5f, Actions.sequence(
                    Actions.parallel(Actions.moveTo(isBigScore ? 380 : 100, 110f, 1.2f), Actions.scaleTo(0f, 0f, 1.2f)), scoreShown,
                    Actions.delay(1.5f, finished))));
        }
    }

    public static Image getIconImage(int level) {
        return Resources.image3.getImage(46 + clampRow(level));
    }

    /**
     * Nine levels per row, clamped to rows 0–3. Level 20 gives row 2 and level 40 gives row 3.
     * Java division truncates, so -5 gives 0 and -10 gives -1, which is clamped to 0.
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
        // Mode 0 never drops coins.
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
        int targetY = 754 - getBannerHeight();
        int startX = center ? 240 + 30 : 240 - 30;
        int coinCount = 0;
        if (dropCoin) {
            // The rolled value is split into tens, fives and ones. With 37 that is 3 + 1 + 2
            // pieces, and 3*10 + 1*5 + 2 = 37.
            int value = Tools.NextInt(enemy.getSpeed(), enemy.getRange());
            int d100 = value / 10;
            int d5 = (value % 10) / 5;
            int d1 = value % 5;
            for (int i = 0; i < d100; i++) {
                int vx = Tools.NextInt(1, 3);
                int vy = Tools.NextInt(-2, 2);
                // Each piece starts 0.05 s after the previous one so they fan out. delayIndex
                // carries on from coinCount, so item pieces follow the coins.
                coinList.add(new BouncingPiece(0, 5, startX, 547, targetY, 120, 33, center
                        ? vx : -vx, vy, coinCount * 0.05f));
                coinCount++;
            }
            for (int i2 = 0; i2 < d5; i2++) {
                int vx = Tools.NextInt(1, 3);
                int vy = Tools.NextInt(-2, 2);
                coinList.add(new BouncingPiece(0, 4, startX, 547, targetY, 120, 33, center
                        ? vx : -vx, vy, coinCount * 0.05f));
                coinCount++;
            }
            for (int i3 = 0; i3 < d1; i3++) {
                int vx = Tools.NextInt(1, 3);
                int vy = Tools.NextInt(-2, 2);
                coinList.add(new BouncingPiece(0, 3, startX, 547, targetY, 120, 33, center
                        ? vx : -vx, vy, coinCount * 0.05f));
                coinCount++;
            }
        }
        if (getMode() == 1 && !Tutorial.completed[4]) {
            return;
        }
        if (dirty) {
            return;
        }
        int chance2 = Tools.NextInt(1, 100);
        // The first time this case comes up, one drop of skill type 1 is forced. Tutorial flag 29
        // keeps it from happening again.
        if (isAutoMode && enemyIndex == 1 && arcIndex >= 2 && !Tutorial.completed[29]) {
            Tutorial.completed[29] = true;
            setForcedDrop(1);
        }
        // A skill drop replaces any item drop for this hit. A forced type is used once and then
        // cleared.
        if (isAutoMode && (Tutorial.completed[26] && chance2 <= 3 || forceDropFlag)) {
            int chance3 = Tools.NextInt(1, 100);
            int count = Tools.NextInt(1, 3);
            int vy2 = Tools.NextInt(-2, 2);
            // Rolls of 1–50 give skill 0, 51–80 give skill 1, and higher rolls give skill 2.
            int skillType = forceDropFlag ? forcedDropType : chance3 <= 50 ? 0 : chance3 <= 80 ? 1 : 2;
            int targetX = skillType * 110 + 210;
            effectList.add(new BouncingPiece(2, skillType, startX, 547, targetY, targetX, 780, center
                    ? count : -count, vy2, 0f));
            if (forceDropFlag) {
                forceDropFlag = false;
            }
            return;
        }
        boolean showPop = isPaused();
        boolean isTier1;
        boolean isTier2;

        if (isAutoMode) {
            // Base chance is 6 in camera play, 35 for a type-1 hit and 15 otherwise, raised by
            // skillRate5 percent: 15 with 20 gives round(18.0) = 18.
            int per = Math.round((cameraActive ? 6 : hitType == 1 ? 35 : 15) * (1f + skillRate5() / 100f));
            Gdx.app.log("GameMain", "drop per : " + per);
            boolean hit = chance2 <= per;
            // dropMode 0 allows only the first tier, 1 only the second, and any other value both
            // from the same roll.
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
            // Both tiers share one roll and each tier-2 limit is below its tier-1 limit, so a
            // tier-2 drop here always comes with a tier-1 drop.
            if (cameraActive) {
                isTier1 = chance2 <= 6;
            } else if (hitType == 1) {
                isTier1 = chance2 <= 35;
            } else {
                isTier1 = chance2 <= 15;
            }

            if (cameraActive) {
                isTier2 = chance2 <= 3;
            } else if (hitType == 1) {
                isTier2 = chance2 <= 20;
            } else {
                isTier2 = chance2 <= 10;
            }
        }
        int barTargetY = 763 - getBannerHeight();
        int delayIndex = coinCount;
        if (isTier1) {
            int count2 = isAutoMode ? 1 : showPop ? 2 : Tools.NextInt(1, 3);
            int index = (enemy.getImageId() - 1) * 2;
            // Clamped to itemGrid's 72 slots.
            if (index > 71) {
                index = 71;
            } else if (index < 0) {
                index = 0;
            }
            if (isAutoMode) {
                // Mode 0 adds stock; other modes add count.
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
}
