package app.game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import java.util.HashMap;

public class GameMain
  implements GestureDetector.GestureListener, Game
{
  private float cameraOffsetX;
  private float cameraOffsetY;
  public int coins;
  public static int totalTeeth;
  public GameScene controller;
  public static final int[] bonusScores = new int[] { 2000, 4000, 6000, 8000, 500, 200, 200, 200 };
  public static final int[] arcDurations;
  public static final float[] arcSpeeds;
  public static final int[] arcWidths;
  public static int mode;
  private static int arcSlot;
  private static int arcPhase;
  public static boolean skillJustUnlocked;
  public static int bonusCount;
  public static boolean isPaused;
  public static int beatCount;
  public static int beatMiss;
  public static int beatCrit;
  public static boolean levelEnded;
  public static float elapsedTime;
  public static int bonusCount2;
  public static String cameraPath;
  public static int bestLevel;
  public static int limitState;
  public CharacterStats[] buttons = new CharacterStats[6];
  public Fighter[] enemies = new Fighter[30];
  static int enemyIndex;
  public static int coinCount;
  private int combo;
  private int dropMode;
  public static int cursor;
  public static boolean dirty;
  private float cameraScaleF;
  float dragSpeedBase;
  boolean isFlinging;
  float flingVelocityX;
  float flingVelocityY;
  public int baseY = 89;
  public StageConfig[] faceSlots;
  // Per skill: bit 0 unlocked, bit 1 equipped, bits 2-5 level
  public byte[] dataBytes;
  public int faceWidth;
  public int faceHeight;
  public int handCount;
  public static String hintText;

  public static boolean cameraBusy;

  public int faceLimit;

  public static boolean galleryActive;

  public static Image backgroundImage;
  public int allEnemiesCleared;
  public int lastUnlockedEnemy;
  public int skillSlot;
  public boolean cameraActive2;
  public CaptureState cameraState;
  public boolean isLevelOver;
  public int failCount;
  public int skillTarget;
  public int rank;
  public boolean hasBonus;
  private ParticleSnapshot particleA;
  private ParticleSnapshot particleB;
  private ParticleSnapshot particleC;
  boolean isBigScore;
  public int slot;
  private boolean galleryRequested;
  private Button shootButton;
  private Button backButton;
  private Button switchButton;
  private Button galleryButton;
  private boolean toastShown;
  private boolean levelResultSent;
  public Image[] faceImages;

  // Camera flow: normal -> prepare -> preview -> takePicture -> waitForPictureReady
  public void renderCameraFrame(NumberRenderer renderer) {
    if (!this.cameraActive2) {
      return;
    }
    // The first call after activation moves normal to prepare and starts the async prepare. Later
    // frames poll the result.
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
      // The clear color set in these branches takes effect in the glClear below, so it has to be
      // set before that call.
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

      if (GCanvas.deviceCameraControl != null) {
        GCanvas.deviceCameraControl.takePicture();
      }
      // Clearing this makes the wait state poll the capture result instead of the gallery
      // selection result.
      this.galleryRequested = false;
      this.cameraState = CaptureState.waitForPictureReady;
    }
    else if (this.cameraState == CaptureState.waitForPictureReady) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    } else if (this.cameraState == CaptureState.prepare) {
      // Preparing waits until the device reports ready or an error. Preview is entered only from
      // here, and only when deviceCameraControl is non-null.
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

      if (GCanvas.deviceCameraControl != null)
      {
        Gdx.app.error("GameMain", "prepare : isException : " + 
          GCanvas.deviceCameraControl.isException());

        if (GCanvas.deviceCameraControl.isException()) {
          // The toast is shown once per instance. The gallery pick is still requested on every
          // frame that sees the error.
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

      // No null check is needed here, because preview is only reached after the prepare branch saw
      // a non-null control.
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
      if (this.galleryRequested) {
         // Result 1 returns to normal and queues tutorial step 13, and result 2 stops the camera.
         // Any other value keeps waiting on later frames.
         switch (GCanvas.deviceCameraControl.getSelectPicResult())
        {
        case 1:
          this.cameraState = CaptureState.normal;
          this.cameraActive2 = false;
          setPendingTutorialStep(13);
          break;
        case 2:
          stopCamera();
        }

      }
      else if (GCanvas.deviceCameraControl.isPictureTakenOver()) {
        if (GCanvas.deviceCameraControl.isOnPictureError()) {
          GCanvas.iap.showToastMessage(GamePlay
            .getText("GetPictureError"));
          stopCamera();
        } else {
          Gdx.app.log("GameMain", "width = " + Gdx.graphics.getWidth() + 
            " height = " + Gdx.graphics.getHeight());
          // A successful capture ends the camera flow the same way as a gallery pick: state
          // normal, inactive, step 13.
          GCanvas.deviceCameraControl.stopPreviewAsync();
          this.cameraState = CaptureState.normal;
          this.cameraActive2 = false;
          setPendingTutorialStep(13);
        }
      }
    }
    if (this.cameraState == CaptureState.preview)
    {
      // The button areas are cleared before each button registers its bounds again, so only
      // buttons drawn this frame stay hit-testable.
      Key.ClearBtnArea();

      this.shootButton.setEnabled(true);
      this.shootButton.updateBounds();
      this.shootButton.draw(renderer);
      
      this.backButton.setEnabled(true);
      this.backButton.updateBounds();
      this.backButton.draw(renderer);
      // The switch button is shown only when the device reports a front camera.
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

  @Override
  public boolean touchDown(float x, float y, int pointer, int button)
  {
    this.isFlinging = false;
    // Zoom scales relative to the value captured here, so each pinch starts from the current
    // scale.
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

  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY)
  {
    // Pan distance is multiplied by the current scale, so a zoomed view moves faster per pixel
    // dragged.
    this.cameraOffsetX += this.cameraScaleF * deltaX;
    this.cameraOffsetY += this.cameraScaleF * deltaY;
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button)
  {
    return false;
  }

  @Override
  public boolean zoom(float initialDistance, float distance)
  {
    // Fingers spreading from 200 to 300 apart with a base of 1.0 give a scale of 1.5. An
    // initialDistance of 0 would divide by zero.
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

  public void updateFling() {
    if (this.isFlinging) {
      // The decay is per call, not scaled by frame time. After 100 calls the velocity is about 13%
      // of its start (0.98^100 is about 0.133).
      this.flingVelocityX *= 0.98F;
      this.flingVelocityY *= 0.98F;
      this.cameraOffsetX += this.flingVelocityX * Gdx.graphics.getDeltaTime();
      this.cameraOffsetY += this.flingVelocityY * Gdx.graphics.getDeltaTime();

      // Small residual velocities snap to zero so the offset stops changing.
      if (Math.abs(this.flingVelocityX) < 0.01F) this.flingVelocityX = 0.0F;
      if (Math.abs(this.flingVelocityY) >= 0.01F) return;
      this.flingVelocityY = 0.0F;
    }
  }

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

  public void logRoundResult()
  {
    HashMap map = new HashMap();

    // selectedIndex 2 maps to insane, 1 to crazy, and any other value to normal.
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

  public void logStarStats()
  {
    HashMap map = new HashMap();
    map.put("Lv", getToothLevel() + "");
    map.put("Teeth", getTeethRangeLabel(getCoins()));
    map.put("MaxScore", getScoreRangeLabel(getBestRecord()));
    map.put("MaxEnemyOpen", bonusCount2 + "");
    // Reports the highest unlocked difficulty, not the one being played.
    String difficulty = controller.unlocked[2] ? "insane" : controller.unlocked[1] ? "crazy" : "normal";
    map.put("Difficulty", difficulty);
    map.put("StarNum", getTotalPoints() + "");
    GCanvas.iap.onEvent(3, map);
  }

  private String getBeatPercent(int total, int count) {
    // A total of 0 makes this 0/0 = NaN when count is 0, and the cast below turns NaN into 0.
    float f = (float) count / total;
    Gdx.app.error("GameMain", "p = " + f);
    int per = (int)(f * 100.0F);
    Gdx.app.error("GameMain", "per = " + per);
    // Buckets by tens. For example, 37 of 120 gives 0.308, so per is 30 and the label is
    // "30%-40%". A full 100% gives "100%-110%".
    int tens = per / 10;
    String str = tens + "0%-" + (tens + 1) + "0%";
    Gdx.app.error("GameMain", "getBeatPercent : " + str);
    return str;
  }

  private String getTeethRangeLabel(int value) {
    // Each bound is exclusive, so exactly 10 falls in "10-50". By these thresholds, w stands for
    // 10000.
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

  private String getScoreRangeLabel(int value)
  {
    // Each bound is exclusive. By these thresholds, w is 10000 and Y is 100000000.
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

  private String getComboRangeLabel(int value)
  {
    // Each bound is exclusive, so exactly 10 falls in "10-20".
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

  public StageConfig getCurrentLevel()
  {
    // baseY picks the stage config and starts at 89, so faceSlots must hold at least 90 entries.
    return this.faceSlots[this.baseY];
  }

  private void updateLevelGoals()
  {
    StageConfig level = getCurrentLevel();
    // Goal types not listed in these switches leave their flag at its earlier value.
    switch (level.getSlotA())
    {
    case 0:
      level.setUnlocked(true);
      break;
    case 1:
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
      // Exceeding the time limit ends the level as a loss. This does not return, so the win check
      // below still runs this frame.
      if (elapsedTime > level.getCostH()) {
        endLevel(false);
        levelEnded = true;
        setPendingTutorialStep(18);
      }
      break;
    }
    // A win needs all three flags. A type-1 first goal (enemy dead) never ends the level from
    // here.
    if ((level.getSlotA() == 1) || (!level.isUnlocked()) || (!level.isSelected()) || (!level.isActive())) return;
    endLevel(true);
    levelEnded = true;
    setPendingTutorialStep(18);
  }

  public boolean tryActivateSpecialSkill()
  {
    if ((GamePlay.popBagOnStart) && (allItemsMaxed())) {
      this.handCount = 2;
      skillJustUnlocked = true;
      setPendingTutorialStep(27);
      return true;
    }
    return false; } 
  /**
   * Needs the start popup flag and skill 0 unlocked. Once all skills pass, handCount is 2 only
   * when every item is maxed, otherwise nothing activates.
   */
  public boolean tryActivateRandomSkill() { if ((GamePlay.popBagOnStart) && 
      (isSkillUnlocked(0))) {
      if (isAllPassed()) {
        Gdx.app.error("GameMain", "All skill max");
        if (allItemsMaxed())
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

  public void endLevel(boolean won)
  {
    this.isLevelOver = won;

    if (this.isLevelOver) {
      // Only the finish or fail report is guarded, so it is sent once. The rewards below run again
      // on every winning call.
      if (!this.levelResultSent) {
        this.levelResultSent = true;
        GCanvas.iap.finishLevel(levelName(enemyIndex, this.dropMode));
      }

      unlockSkillForLevel(enemyIndex);
      unlockNextLevel(enemyIndex, this.dropMode);
      addCoins(combo);
      GCanvas.iap.umBonus(combo, 1);
      Gdx.app.error("GameMain", "lvelOver : enemyIndex = " + enemyIndex + " ,iSelDiff = " + this.dropMode + 
        " ,rewardTooth = " + combo);
      int oldStars = currentEnemy().getSlot(this.dropMode);
      // With powerD 2 and powerC 5, 4 misses earn 2 stars. The stored count is this run's result,
      // and galleryActive is set only when it beats the old count.
      int stars = beatMiss <= getCurrentLevel().getPowerD() ? 3 : 
        beatMiss <= getCurrentLevel().getPowerC() ? 2 : 1;

      if (stars > oldStars)
        galleryActive = true;
      else {
        galleryActive = false;
      }
      currentEnemy().setSlot(this.dropMode, stars);
    }
    else if (!this.levelResultSent) {
      // A loss is counted once, together with its report, for as long as levelResultSent stays
      // set.
      this.failCount += 1;
      this.levelResultSent = true;
      GCanvas.iap.failLevel(levelName(enemyIndex, this.dropMode));
    }
  }

  // Vertical offset of number labels, depending on the language
  private int getLabelOffset()
  {
    // Languages 0, 3, 4, 5 and 8 move number labels up 3 pixels. All others use 0.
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

  public void drawLevelRewards(NumberRenderer renderer, StageConfig level, int x, int y, int lineHeight, boolean horizontal)
  {
    // iconHeight carries over between columns. A case that does not set it centres its marks on
    // the previous icon's height.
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
      // In horizontal layout the columns start at x, x+130 and x+390, because the second step adds
      // 260 to the shifted x.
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
        // The number is drawn first and the icon after it. Glyphs are 58 wide at scale 0.29 with
        // -3 spacing, so 4 digits give 67.28 - 9 = 58.28.
        renderer.drawImage(image, x + (58 * numLen * 0.29F + (numLen - 1) * -3), y, 20);
      } else {
        renderer.drawImage(image, x, y, 20);
        renderer.drawNumber(null, 0.29F, Resources.image3.getImage(70), level.getCostE(), x + width, y + iconHeight / 2 + labelOffset, 6, false, 10, -3);
      }
      break;
    case 3:
      if ((GamePlay.languageIndex == 6) || (GamePlay.languageIndex == 7)) {
        renderer.drawNumber(null, 1.0F, Resources.image3.getImage(35), level.getCostE(), x, y + iconHeight / 2 + labelOffset, 6, false, 10, 0);
        // At scale 1 each digit takes 20 pixels, so the suffix image follows after 20 times the
        // digit count.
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

      // These languages shrink the number and use a fixed label width in place of the image width.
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
      // The unit follows the digits at 20 times scale per digit. For example, 3 digits at 0.65
      // give 39.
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

  public void unlockNextLevel(int enemy, int difficulty)
  {
    int next = enemy + 1;
    // Index 29 is the last of the 30 enemies, so clearing it marks everything cleared.
    if (next > 29) {
      this.allEnemiesCleared = 1;
      setSkillParams(enemy, this.dropMode, false);
    }
    else if (this.enemies[next].isLocked()) {
      setSkillParams(enemy, this.dropMode, false);
    } else {
      this.lastUnlockedEnemy = next;
      this.enemies[next].setLocked(true);
      setSkillParams(next, 0, true);
      this.faceWidth = next;
      this.faceHeight = 0;
      Gdx.app.error("GameMain", "unlockNextLevel : nextEnemy = " + next);
    }
  }

  public void unlockSkillForLevel(int enemy) {
    // Enemies 2, 7, 12, 17, 22 and 27 grant skills 0 to 5. Every other enemy grants none.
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
      // Resetting to -1 tells callers that no new skill came from this level.
      if (isSkillUnlocked(this.skillSlot)) {
        this.skillSlot = -1;
        return;
      }
      unlockSkill(this.skillSlot);
      Gdx.app.error("GameMain", "unlockSkill : id = " + this.skillSlot);
    }
  }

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
      // Counts bit 1 across the whole array, including unlocked skills that are not equipped.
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
      // The mask clears only bit 1, so the unlocked flag and the level bits are kept.
      data[skill] = (byte)(data[skill] & 0xFFFFFFFD);
    }
  }

  public boolean isSkillMaxed(int skill) {
    return getSkillLevel(skill) >= 9;
  }

  public int getSkillLevel(int skill) {
    return this.dataBytes[skill] >> 2 & 0xF;
  }

  public void upgradeSkillLevel(int skill) {
    int i = getSkillLevel(skill) + 1;
    int j = this.dataBytes[skill] & 0x3;
    // Keeps the unlocked and equipped bits and writes the new level into bits 2-5. For example,
    // stored level 3 becomes 4 and is reported as "5". A level above 15 would not fit in bits 2-5.
    this.dataBytes[skill] = (byte)(j + (i << 2));
    HashMap map = new HashMap();
    map.put("lv", "" + (i + 1));
    // Skills 0 to 5 map to event ids 46 to 51; any other index also reports 51.
    int k = skill == 0 ? 46 : 
      skill == 1 ? 47 : 
      skill == 2 ? 48 : 
      skill == 3 ? 49 : 
      skill == 4 ? 50 : 51;

    GCanvas.iap.onEvent(k, map);
  }

  public void setSkillLevel(int skill, int level) {
    int i = this.dataBytes[skill] & 0x3;
    this.dataBytes[skill] = (byte)(i + (level << 2));
  }

  public void upgradeAllSkills(boolean notify) {
    for (int i = 0; i < this.dataBytes.length; i++) {
      // Skipping maxed skills keeps every level at 9 or below.
      if (isSkillMaxed(i)) {
        continue;
      }
      upgradeSkillLevel(i);
    }

    if ((notify) && (isAllPassed()))
      GameScene.shopPanel.show(1);
  }

  public void maxAllSkills(boolean notify) {
    for (int i = 0; i < this.dataBytes.length; i++) {
      // Writes level 9 and keeps each skill's unlocked and equipped bits.
      setSkillLevel(i, 9);
    }
    if (notify)
      GameScene.shopPanel.show(1);
  }
}
