package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.text.TextUtil;
import com.belrinix.ui.Button;
import app.skill.data.TableLoader;

public class GameMain implements GestureListener, Game {
    public static int offsetY;
    public static int cursor;
    public static float elapsedTime;
    public static boolean panelOpen;
    private static int arcSlot;
    private static int arcPhase;
    static int enemyIndex;
    private static boolean exitPending;
    static boolean bannerBusy;
    public static int nextMode;
    public static String cameraPath;
    public static String infoText;
    public static int buttonState;
    public static int coinCount;
    public static boolean cameraBusy;
    public static boolean buttonPressed;
    public static int offsetX;
    public static final int[] arcCosts = {};
    public static final int[] arcDurations;
    public static final float[] arcSpeeds;
    public static int mode;
    public static int bonusCount;
    public static final int[] bonusScores;
    public static int bonusTotal;
    public static int sceneState;
    public static boolean dirty;
    public static Actor banner;
    public int failCount;
    public StageConfig[] faceSlots;
    public LevelConfig[] faceTools;
    public byte[] skillStates;
    Stage stage;
    private Actor bannerLeft;
    private Actor bannerRight;
    Actor infoActor;
    Actor hintActor;
    public int skillTarget;
    public int rank;
    public int selectedIndex;
    public boolean hasBonus;
    public boolean skill1Hit;
    public boolean skill0Hit;
    public boolean skill2Hit;
    private int dropMode;
    int lastOutcome;
    private int frameCount;
    private int combo;
    private ParticleSnapshot effectParticle;
    private Button skillCardA;
    private Button skillCardB;
    private ParticleSnapshot skillParticle;
    private Actor panelActor;
    private Actor dialogActor;
    public int handCount;
    private Actor dialogTextActor;
    private float dialogScale;
    private int dialogTimer;
    int dialogState;
    private float dialogAnim;
    private FontMeter dialogFont;
    private String[] dialogLines;
    private Oscillator2 bounce;
    private boolean dialogSoundPlayed;
    private Button dialogCard;
    public int faceLimit;
    public Fighter[] enemies = new Fighter[30];
    public OtherItem[] itemGrid = new OtherItem[72];
    public CharacterStats[] buttons2 = new CharacterStats[6];
    private Oscillator2 glowColor = new Oscillator2(0.9f, 1.0f, 1.0f);
    private Oscillator fader = new Oscillator(127, 255, 1.0f);
    int luckBonus;
    private Oscillator2 barColor;
    public GamePlay game;
    public GameScene controller;

    public void resetStates() {
        for (int i = 0; i < this.faceSlots.length; i++) {
            this.faceSlots[i].setUnlocked(false);
            this.faceSlots[i].setSelected(false);
            this.faceSlots[i].setActive(false);
        }
    }

    public boolean isAllPassed() {
        for (int i = 0; i < this.skillStates.length; i++) {
            if (!isSkillMaxed(i)) {
                return false;
            }
        }
        return true;
    }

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
        return GamePlay.getFormatted(key, new Object[]{
                new StringBuilder(String.valueOf(TableLoader.shopPrice[(skillIndex * 10) + getSkillLevel(skillIndex)])).append("%").toString()});
    }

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

    public static int getMode() {
        return mode;
    }

    public static void setMode(int modeId) {
        mode = modeId;
    }

    public int getStageScore() {
        return arcSlot;
    }

    public int getStageBonus() {
        return arcPhase;
    }

    public int getCombo() {
        return this.combo;
    }

    public int getSkillCost() {
        return currentEnemy().getSlot(this.dropMode);
    }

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
    private int rollHitDamage(int branch, boolean isBlade, Fighter targetUnit) {
        int result = 0;
        if (cameraBusy) {
            return 0;
        }
        if (branch == 0) {
            if (isBlade && targetUnit.isDefending()) {
                return 0;
            }
            if (!isBlade && targetUnit.isAttacking()) {
                return 0;
            }
        }
        this.skill0Hit = Tools.NextInt(1, 100) < skillRate0();
        if (isSkillEquipped(0) && this.skill0Hit) {
            result = 1;
        }
        if (branch == 1) {
            return 200;
        }
        return result != 0 ? 200 : 100;
    }

    private int rollSkill2Outcome() {
        this.skill2Hit = Tools.NextInt(1, 100) < skillRate2();
        if (isSkillEquipped(2) && this.skill2Hit) {
            return 2;
        }
        return 1;
    }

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

    public int getSkillLevelAt(int skillId) {
        int currentLevel = (10 * skillId) + GamePlay.gameModel.getSkillLevel(skillId);
        currentLevel++;
        if (currentLevel > this.faceTools.length - 1) {
            return 0;
        }
        return this.faceTools[currentLevel].getCoinCost();
    }

    private boolean canUnlock(int slotIndex, int adcSlot) {
        int slotId = (adcSlot * 30) + slotIndex;
        if (getTotalPoints() < this.faceSlots[slotId].getRank()) {
            return false;
        }
        return true;
    }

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

    public boolean hasLaterReady(int currentEnemy) {
        if (currentEnemy >= this.enemies.length - 1) {
            return false;
        }
        for (int i = currentEnemy + 1; i < this.enemies.length - 1; i++) {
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

    public int getCost(int enemyIndex, int buffType) {
        int cost = this.faceSlots[(buffType * 30) + enemyIndex].getPowerB() * (buffType != 0 ? isActive(enemyIndex) ? isDone(enemyIndex, buffType) ? 1 : 100 : 1 : 1);
        return cost;
    }

    public void drawSkillEffect(NumberRenderer drawer, int atX, int atY, int triggerType, int tierType) {
        int z;
        Image img2;
        GCanvas.graphics.setBuffer(true);
        GCanvas.graphics.batch.begin();
        this.luckBonus++;
        Resources.image3.getImage(63);
        // Twelve rays rotating around the point
        for (z = 0; z < 12; z++) {
            GCanvas.graphics.drawImageRotation(Resources.image3.currentImage, atX - (Resources.image3.currentImage.getWidth() / 2), atY - Resources.image3.currentImage.getHeight(), Resources.image3.currentImage.getWidth(), Resources.image3.currentImage.getHeight(), Resources.image3.currentImage.getWidth() / 2, Resources.image3.currentImage.getHeight(), (this.luckBonus + ((z * 360) / 12)), false, false);
        }
        GCanvas.graphics.batch.end();
        GCanvas.graphics.setBuffer(false);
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

    public void showSkillPanel(boolean isActive) {
        if (Resources.image20 == null) {
            Resources.image20 = BinFile.load("");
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

    public void showResultPanel(boolean isOpen) {
        panelOpen = isOpen;
        if (this.handCount != 2 && this.controller.popup != null) {
            this.controller.popup.show(false);
            Key.ClearBtn();
        }
        GamePlay.premiumFlag = false;
        if (this.panelActor == null) {
            this.panelActor = new Actor();
        }
        this.panelActor.setPosition(0.0f, 0.0f);
        this.panelActor.addAction(Actions.moveBy(480.0f, 0.0f, 0.3f));
        if (Resources.image20 == null) {
            Resources.image20 = BinFile.load("");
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

    private void initDialog() {
        this.dialogState = 0;
        this.dialogScale = 1.0f;
        this.dialogTimer = 60;
        this.dialogAnim = 0.0f;
        this.dialogSoundPlayed = false;
        if (Resources.image22 == null) {
            Resources.image22 = BinFile.load("");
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
        GCanvas.graphics.setFont(this.dialogFont);
        this.dialogLines = TextUtil.splitByWidthAndDelimiter(TableLoader.textValue[enemyIndex * 3], "|", 410);
        this.bounce = new Oscillator2(0.0f, 3.0f, 0.3f);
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
            if (this.dialogState != 3) {
                preview = 1530336511;
            }
            fontMeter.setColor(preview);
            preview = this.dialogLines.length;
            int top = 690;
            if (preview == 1) {
                top = 711;
            }
            for (int i = 0; i < preview; i++) {
                renderer.drawString(this.dialogLines[i], 35.0f, (i * 35) + top, 20);
            }
        }
    }

    private boolean isCleared(int enemyIndex) {
        return this.enemies[enemyIndex].getSlot(0) <= 0;
    }

}
