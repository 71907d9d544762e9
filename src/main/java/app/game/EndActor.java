/*
 * Shows the end-of-level results screen as one scene2d actor that draws itself straight through
 * GCanvas.g and keeps a private Stage for input and the scroll list. draw picks one of three
 * layouts: GameMain.gameMode 0 gives the win or lose summary with animated stars, goals, beat
 * counts and a skill-unlock overlay; otherwise showPanel picks the upgrade panel or the stats
 * page, and both of these end in a shared home, rank and list section. init must run before draw,
 * because it creates the buttons, stage, fonts and particles, and the non-zero-gameMode branches
 * use homeButton, closeButton, retryButton and scrollList, which init creates only when
 * GameMain.getMode() returns 1. activate sets initialized, which starts the animations. Every
 * button reports to clicked, which applies tutorial rules before its normal switch.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.pub.media.ParticleLoader;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.scroll.ScrollWidget;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

/**
 * Implements PaneRenderer so the ScrollWidget calls back here to paint its rows, bars and knobs,
 * and ButtonListener so each Button built with this as listener sends its id to clicked.
 */
public class EndActor extends DCActor implements PaneRenderer, ButtonListener {

  /**
   * Set by buttons 900 and 1. When gameMode is not 0, it selects the upgrade panel layout in draw.
   */
  public static boolean showPanel = false;

  public static int lastEventId;
  private final String TITLE_NAME = "EndActor";
  /**
   * Set by activate and cleared once a leave button starts the slide-out. The stars, the banners
   * and the unlock overlay advance and draw only while it is true.
   */
  private boolean initialized = false;
  /**
   * Serves only as a tween holder: actions animate its scale, and draw multiplies the banner image
   * size by that scale each frame.
   */
  Actor bannerActor;
  GameMain gameState;
  /**
   * Cleared when the gameMode 0 banner tween is queued; the banner image is drawn only while this
   * is true.
   */
  boolean bannerVisible;

  /**
   * Each star has two actors. This spin actor shrinks from scale 4 to 1 while turning 360 degrees
   * in 0.3 s, and its scale and rotation size and turn the ring image.
   */
  private Actor star1Actor;
  private Actor star2Actor;
  private Actor star3Actor;

  /**
   * The pop actors start at scale 0, wait 0.2 s, then grow to 1 in 0.1 s; their scale sizes the
   * star image drawn under the ring.
   */
  private Actor star1ScaleActor;
  private Actor star2ScaleActor;
  private Actor star3ScaleActor;

  /**
   * Each flag ensures its star's actions are queued only once; createActors clears them so every
   * init replays the sequence.
   */
  private boolean star1Started;
  private boolean star2Started;
  private boolean star3Started;
  private boolean bannerStarted;

  /**
   * Loaded lazily and kept across inits; init resets winParticle or loseParticle, depending on the
   * result, so the effect replays.
   */
  private ParticleSnapshot winParticle;
  private ParticleSnapshot loseParticle;
  private ParticleSnapshot unlockParticle;

  private int selectedIndex = 0;
  /**
   * Both arrays are indexed by GameMain.clampRow of the tooth level to shift and scale the level
   * icon in the upgrade panel; they hold four entries, so that index has to stay within 0 to 3.
   */
  private final int[] iconOffsets = { 20, 5, 25, 20 };
  private final float[] iconScales = { 1f, 0.85f, 0.85f, 0.8f };

  /**
   * Written each time the upgrade panel is drawn and read by clicked as the origin of the star fly
   * effect, which starts 100 px above the icon.
   */
  private float levelIconX;
  private float levelIconY;
  /**
   * True while the skill unlock overlay is pending. In the gameMode 0 layout it hides the share,
   * rank and share-icon buttons, and button 2 clears it.
   */
  private boolean hasUnlockHint;
  /**
   * drawStarBadge reads its value as the scale factor of the share badge and then calls update, so
   * the badge pulses once per frame.
   */
  private FloatOscillator starGlow = new FloatOscillator(0.9f, 1f, 1f);
  private ParticleSnapshot starFloatEffect;

  /**
   * Moves the actor of image16 entry 1 to (340, 110) before toggling it; tutorial step 11 hides it
   * when the panel opens.
   */
  public static void setHintVisible(boolean visible) {
    DCActor hintActor = Resources.image16.get(1).actor;
    hintActor.setPosition(340, 110);
    hintActor.setVisible(visible);
  }

  /**
   * Which of these exist depends on the mode at init time, so code that does not know the layout,
   * such as setButtonsEnabled, checks for null first.
   */
  private Button shareButton;
  private Button rankButton;
  private Button retryButton;
  private Button homeButton;
  private Button closeButton;
  private Button unlockButton;
  private Button shareIconButton;

  public EndActor(GameMain gameState) {
    this.gameState = gameState;
  }

  /**
   * star2Unlocked gates drawing of the second star and star3Unlocked the third. For fewer than
   * three earned stars, the gate of the next star stands for all stars shown, and star4Unlocked
   * plays that role for three; createActors resets all of them.
   */
  boolean star2Unlocked;
  boolean star3Unlocked;
  boolean star4Unlocked;
  /**
   * Makes the achievement sound play only once per showing even though the overlay is redrawn
   * every frame.
   */
  private boolean achievementSoundPlayed;

  /**
   * Touches only the share, rank and share-icon buttons; the others are left as they are.
   */
  public void setButtonsEnabled(boolean enabled) {
    if (shareButton != null)
      shareButton.setEnabled(enabled);
    if (rankButton != null)
      rankButton.setEnabled(enabled);
    if (shareIconButton != null)
      shareIconButton.setEnabled(enabled);
  }

  /**
   * Sharing is offered only when the share service reports it is usable and GameMain.faceReady is
   * false.
   */
  private boolean isShareEnabled() {
    return GCanvas.share.useShare() && !GameMain.faceReady;
  }

  /**
   * Fresh Actors carry no actions from an earlier showing, so with the flags reset the star and
   * banner tweens start from scratch on each init.
   */
  private void createActors() {
    bannerStarted = false;
    bannerActor = new Actor();

    star1Started = false;
    star2Unlocked = false;
    star1Actor = new Actor();
    star1ScaleActor = new Actor();

    star2Started = false;
    star3Unlocked = false;
    star2Actor = new Actor();
    star2ScaleActor = new Actor();

    star3Started = false;
    star4Unlocked = false;
    star3Actor = new Actor();
    star3ScaleActor = new Actor();
  }

  /**
   * Unregisters the stage from input and disposes the two shared fonts. init rebuilds a font only
   * when it is null, so nulling them here lets the next init load them again.
   */
  public void release() {
    if (stage != null)
      GCanvas.removeInputProcessor(stage);
    if (GamePlay.fontLarge != null) {
      GamePlay.fontLarge.dispose();
      GamePlay.fontLarge = null;
    }
    if (GamePlay.fontMedium != null) {
      GamePlay.fontMedium.dispose();
      GamePlay.fontMedium = null;
    }
  }

  /**
   * Fonts are created only if missing, since release is what disposes them. The stage and actors
   * are reset on every call, so init can be run again for each showing.
   */
  public void init() {
    if (GamePlay.fontLarge == null) {
      GamePlay.fontLarge = new FontMeter("SHOWG");
    }
    if (GamePlay.fontMedium == null) {
      GamePlay.fontMedium = new FontMeter("LV");
    }

    // The ids 901 and 903 are what clicked switches on: 901 is share, 903 is one of the three
    // leave ids.
    shareButton = new Button(901, Resources.image16.get(5), 0, 0, 0, 0, 0, 0, this);
    rankButton = new Button(903, Resources.image3.get(23), 0, 0, 0, 0, 0, 0, this);
    rankButton.setScale(0.9f);
    createActors();
    hasUnlockHint = false;
    achievementSoundPlayed = false;
    initStage();

    // The share-icon button and its floating particle exist only when sharing is enabled; draw
    // checks both again before using them.
    if (isShareEnabled()) {
      shareIconButton = new Button(833, Resources.image16.get(6), 0, 0, 0, 0, 0, 0, this);
      if (starFloatEffect == null) {
        starFloatEffect = ParticleLoader.loadParticle("starfloat");
      }
      starFloatEffect.start();
    }

    if (GameMain.getMode() == 1) {
      // Mode 1: collected-item list plus home, upgrade and close buttons
      homeButton = new Button(902, Resources.image16.get(8), 0, 0, 0, 0, 0, 0, this);
      // Id 0 makes clicked try a tooth upgrade, and id 1 closes the upgrade panel.
      retryButton = new Button(0, Resources.image16.get(7), 0, 0, 0, 0, 0, 0, this);
      closeButton = new Button(1, Resources.image3.get(8), 0, 0, 0, 0, 0, 0, this);

      retryButton.setSoundType(1);
      homeButton.setSoundType(2);
      buildUnlockList();
      initScrollList();
    } else {
      // Otherwise offer the skill unlock overlay when a skill slot was earned
      hasUnlockHint = gameState.isLevelOver && gameState.skillSlot != -1;
      if (hasUnlockHint) {
        Image unlockImage = Resources.image3.get(30);
        int btnW = unlockImage.getWidth();
        int btnH = unlockImage.getHeight() / 2;
        // The button takes the full image width but half its height.
        unlockButton = new Button(2, unlockImage, 0, 0, btnW, btnH, 0, 0, 0, 0, 92, 62, this);
        unlockParticle = ParticleLoader.loadParticle("unlockskill");
      }
    }

    GameMain.canAffordUpgrade();

    // Each particle is loaded on first use and reset on every init, so it plays on each showing.
    if (gameState.isLevelOver) {
      if (winParticle == null) {
        winParticle = ParticleLoader.loadParticle("winstar");
      }
      winParticle.reset();
    } else {
      if (loseParticle == null) {
        loseParticle = ParticleLoader.loadParticle("losestar");
      }
      loseParticle.reset();
    }
  }

  /**
   * Collects, in ascending order, the itemGrid indices whose count is above zero. The first pass
   * sizes the array and the second fills it. For example, counts {0, 3, 0, 1} give [1, 3]; if
   * there are no such items, the array is empty and the list shows no rows.
   */
  private void buildUnlockList() {
    int count = 0;
    for (int i = 0; i < gameState.itemGrid.length; i++) {
      if (gameState.itemGrid[i].getCount() > 0) {
        count++;
      }
    }
    unlockedIndices = new int[count];
    int idx = 0;
    for (int i = 0; i < gameState.itemGrid.length; i++) {
      if (gameState.itemGrid[i].getCount() > 0) {
        unlockedIndices[idx] = i;
        idx++;
      }
    }
  }

  /**
   * Marks the screen as shown, which lets draw start the star, banner and overlay animations.
   */
  public void activate() {
    initialized = true;
    if (GameMain.levelEnded && GameMain.cameraActive) {

    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // GCanvas.g draws with its own batching, so the scene batch is ended here and begun again
    // before each return. The gameMode == 0 branch restarts it itself and returns early, so it never
    // reaches the shared home, rank and list section at the end.
    GCanvas.g.batchEnd();
    float baseX = getX();
    float baseY = getY();

    // The background is scaled by the actor's own scale, so scale actions on this actor resize it.
    Image bgImage = Resources.image2.get(4);
    float bgW = bgImage.getWidth();
    float bgH = bgImage.getHeight();
    float renderX = baseX;
    float renderY = baseY + 0;
    float renderW = bgW * getScaleX();
    float renderH = bgH * getScaleY();
    GCanvas.g.drawImage(bgImage, renderX, renderY, renderW, renderH, 33, 0);
    GCanvas.g.drawImage(Resources.image2.get(2), baseX, baseY - 30 + 0, 33);

    if (GameMain.gameMode == 0) {
      // Every element in this branch is placed relative to startY, which is 664 px above the
      // actor's y.
      float startY = baseY - 664;
      boolean allStarsUnlocked;

      int btnY;
      if (gameState.isLevelOver) {

        btnY = (int) startY + 415;
        int comboW = Resources.image16.get(25).Width;
        int unionW = Resources.image16.get(27).Width;
        // Image 26 is a strip of ten digits, so one digit cell is its width over 10, less 4 px of
        // spacing; a 300 px strip gives 26 px per digit.
        int digitW = Resources.image16.get(26).Width / 10 - 4;

        // Width of the whole combo row, used to centre it on x 240. With a combo of 123, comboW
        // 100, unionW 40 and digitW 26, the width is 100 + 40 + 3 * 26 = 218 and the row starts at
        // x 131.
        int totalW = comboW + unionW + ("" + gameState.getCombo()).length() * digitW;

        // get() also sets image16.currentImage, which the next draw call reads. The call must stay
        // before that draw.
        Resources.image16.get(25);
        GCanvas.g.drawImage(Resources.image16.currentImage, 240 - totalW / 2, btnY, 6);

        Resources.image16.get(27);
        GCanvas.g.drawImage(Resources.image16.currentImage, 240 - totalW / 2 + comboW, btnY, 6);

        Resources.image16.get(26);
        Tools.drawNumber(Resources.image16.currentImage, gameState.getCombo(), 10, 240 - totalW / 2 + comboW + unionW, btnY,
            6, digitW);

        // Three empty star slots at x 110, 240 and 370; the middle one sits 30 px higher, matching
        // where the earned stars land.
        for (int i = 0; i < 3; i++) {
          Resources.image16.get(21);
          int row = i;
          int offsetX = 110;
          float offsetY = startY + 140;
          offsetX += row * 130;
          offsetY += row == 1 ? -30 : 0;
          GCanvas.g.drawImage(Resources.image16.currentImage, offsetX, offsetY, 3);
        }

        // The value from getSkillCost is used as the number of earned stars; values above 3 act
        // like 3.
        int earnedStars = gameState.getSkillCost();

        // Stars appear one after another: the first needs only one earned star, and each later one
        // also needs its unlock flag, which is set outside this branch.
        if (initialized) {
          if (earnedStars >= 1) {
            if (!star1Started) {
              star1Actor.setScale(4);
              FirstStarSpinDone action1 = new FirstStarSpinDone(this);
              star1Actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.rotateBy(360, 0.3f)), action1));
              FirstStarPop action2 = new FirstStarPop(this);
              star1ScaleActor.setScale(0);
              star1ScaleActor.addAction(Actions.delay(0.2f, Actions.sequence(action2, Actions.scaleTo(1, 1, 0.1f))));
              star1Started = true;
            }
            // The tween actors are advanced by hand with the frame delta because they are not
            // added to the stage.
            star1Actor.act(Gdx.graphics.getDeltaTime());
            star1ScaleActor.act(Gdx.graphics.getDeltaTime());
            Image perfectImg = Resources.image16.get(2);
            // The star image follows the pop actor's scale, while the ring below follows the spin
            // actor's scale and rotation.
            int drawW = (int) star1ScaleActor.getScaleX() * perfectImg.getWidth();
            int drawH = (int) star1ScaleActor.getScaleY() * perfectImg.getHeight();
            GCanvas.g.drawImage(perfectImg, 110.0F, (int) startY + 140, drawW, drawH, 3, 0);

            Image circleImg = Resources.image16.get(20);
            int circleW = (int) star1Actor.getScaleX() * circleImg.getWidth();
            int circleH = (int) star1Actor.getScaleY() * circleImg.getHeight();
            GCanvas.g.drawImageRotation(circleImg, 110.0F, (int) startY + 140, circleW, circleH, circleW / 2,
                circleH / 2, star1Actor.getRotation(), 3, false, false);
          }

          if (earnedStars >= 2 && star2Unlocked) {
            if (!star2Started) {
              star2Actor.setScale(4);
              SecondStarSpinDone action3 = new SecondStarSpinDone(this);
              star2Actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.rotateBy(360, 0.3f)), action3));
              SecondStarPop action4 = new SecondStarPop(this);
              star2ScaleActor.setScale(0);
              star2ScaleActor.addAction(Actions.delay(0.2f, Actions.sequence(action4, Actions.scaleTo(1, 1, 0.1f))));
              star2Started = true;
            }
            star2Actor.act(Gdx.graphics.getDeltaTime());
            star2ScaleActor.act(Gdx.graphics.getDeltaTime());
            Image greatImg = Resources.image16.get(2);
            int drawW = (int) star2ScaleActor.getScaleX() * greatImg.getWidth();
            int drawH = (int) star2ScaleActor.getScaleY() * greatImg.getHeight();
            GCanvas.g.drawImage(greatImg, 240.0F, (int) startY + 140 - 30, drawW, drawH, 3, 0);

            Image ringImg = Resources.image16.get(20);
            int ringW = (int) star2Actor.getScaleX() * ringImg.getWidth();
            int ringH = (int) star2Actor.getScaleY() * ringImg.getHeight();
            GCanvas.g.drawImageRotation(ringImg, 240.0F, (int) startY + 140 - 30, ringW, ringH, ringW / 2, ringH / 2,
                star2Actor.getRotation(), 3, false, false);
          }

          if (earnedStars >= 3 && star3Unlocked) {
            if (!star3Started) {
              star3Actor.setScale(4);
              ThirdStarSpinDone action5 = new ThirdStarSpinDone(this);
              star3Actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.rotateBy(360, 0.3f)), action5));
              ThirdStarPop action6 = new ThirdStarPop(this);
              star3ScaleActor.setScale(0);
              star3ScaleActor.addAction(Actions.delay(0.2f, Actions.sequence(action6, Actions.scaleTo(1, 1, 0.1f))));
              star3Started = true;
            }
            star3Actor.act(Gdx.graphics.getDeltaTime());
            star3ScaleActor.act(Gdx.graphics.getDeltaTime());
            Image greatImg = Resources.image16.get(2);
            int drawW = (int) star3ScaleActor.getScaleX() * greatImg.getWidth();
            int drawH = (int) star3ScaleActor.getScaleY() * greatImg.getHeight();
            GCanvas.g.drawImage(greatImg, 370.0F, (int) startY + 140, drawW, drawH, 3, 0);

            Image ringImg = Resources.image16.get(20);
            int ringW = (int) star3Actor.getScaleX() * ringImg.getWidth();
            int ringH = (int) star3Actor.getScaleY() * ringImg.getHeight();
            GCanvas.g.drawImageRotation(ringImg, 370.0F, (int) startY + 140, ringW, ringH, ringW / 2, ringH / 2,
                star3Actor.getRotation(), 3, false, false);
          }
        }

        // The banner waits 0.8 s per earned star so it lands after the stars; with 3 stars it
        // starts after 2.4 s and then shrinks from scale 4 to 1 in 0.3 s.
        if (GameMain.galleryActive && initialized) {
          float delay = gameState.getSkillCost() * 0.8f;
          if (!bannerStarted) {
            bannerVisible = false;
            bannerActor.setScale(4);
            BannerDone showCallback = new BannerDone(this);
            BannerPop delayAction = new BannerPop(this);
            bannerActor.addAction(
                Actions.delay(delay, Actions.sequence(delayAction, Actions.scaleTo(1, 1, 0.3f, Interpolation.pow5In), showCallback)));
            stage.addActor(bannerActor);
            bannerStarted = true;
          }
          bannerActor.act(Gdx.graphics.getDeltaTime());
          if (bannerVisible) {
            Image paletteImg = Resources.image16.get(1);
            NumberRenderer graphics = GCanvas.g;
            float bannerX = baseX + 152;
            float bannerY = baseY - 590 - 23;
            float bannerW = bannerActor.getScaleX() * paletteImg.getWidth();
            float bannerH = bannerActor.getScaleY() * paletteImg.getHeight();
            graphics.drawImage(paletteImg, bannerX, bannerY, bannerW, bannerH, 3, 0);
          }
        }

        // Picks the gate that marks every earned star as shown: with 2 earned stars it is
        // star3Unlocked, with 1 or 0 it is star2Unlocked, and with 3 or more it is star4Unlocked.
        if (earnedStars < 3) {
          allStarsUnlocked = (earnedStars >= 2) ? star3Unlocked : star2Unlocked;
        } else {
          allStarsUnlocked = star4Unlocked;
        }

        btnY = (int) startY + 500;
        boolean hasRewards = false;

        // Reward rows stack 35 px apart from startY + 500; the win particle plays below them only
        // if at least one row was drawn.
        if (gameState.allEnemiesCleared != -1) {
          Resources.image4.get(7);
          GCanvas.g.drawImage(Resources.image4.currentImage, 55.0F, btnY, 20);
          btnY += 35;
          hasRewards = true;
        }
        if (gameState.skillSlot != -1) {
          Resources.image4.get(8);
          GCanvas.g.drawImage(Resources.image4.currentImage, 55.0F, btnY, 20);
          btnY += 35;
          hasRewards = true;
        }
        if (hasRewards && winParticle != null) {
          GCanvas.g.drawParticle(winParticle, 240.0F, (int) startY + 500 + 50);
        }

      } else {

        // Loss layout: a header, the level's rewards and then its unmet goals.
        Resources.image5.get(15);
        GCanvas.g.drawImage(Resources.image5.currentImage, 240.0F, startY, 3);
        Resources.image16.get(28);
        GCanvas.g.drawImage(Resources.image16.currentImage, 240.0F, startY + 60, 17);
        gameState.drawLevelRewards(GCanvas.g, gameState.getCurrentLevel(), 140, (int) startY + 60 + 20, 40, false);

        boolean hasRewards = false;
        btnY = (int) startY + 400;

        // A goal row is shown only if the goal is set (type above 0) and not met. Rows are 69 px
        // apart.
        if (gameState.getCurrentLevel().getSlotA() > 0 && !gameState.getCurrentLevel().isUnlocked()) {
          // getIconIndex turns the goal type into an image4 index; types it does not know fall
          // back to index 0.
          Resources.image4.get(getIconIndex(gameState.getCurrentLevel().getSlotA()));
          GCanvas.g.drawImage(Resources.image4.currentImage, 45.0F, btnY, 20);
          btnY += 69;
          hasRewards = true;
        }
        if (gameState.getCurrentLevel().getTypeE() > 0 && !gameState.getCurrentLevel().isSelected()) {
          Resources.image4.get(getIconIndex(gameState.getCurrentLevel().getTypeE()));
          GCanvas.g.drawImage(Resources.image4.currentImage, 45.0F, btnY, 20);
          btnY += 69;
          hasRewards = true;
        }
        if (gameState.getCurrentLevel().getCostG() > 0 && !gameState.getCurrentLevel().isActive()) {
          Resources.image4.get(getIconIndex(gameState.getCurrentLevel().getCostG()));
          GCanvas.g.drawImage(Resources.image4.currentImage, 45.0F, btnY, 20);
          btnY += 69;
          hasRewards = true;
        }
        if (hasRewards && loseParticle != null) {
          GCanvas.g.drawParticle(loseParticle, 240.0F, (int) startY + 400 + 80);
        }

        // A loss never opens the skill unlock overlay.
        allStarsUnlocked = false;
      }

      // Image 11 holds three stacked labels; each loop pass draws one third of its height, so pass
      // i starts its source at height * i / 3 and draws at x 115, 240 or 365.
      int y = (int) startY + 250;
      Resources.image5.get(11);

      for (int i = 0; i < 3; i++) {
        GCanvas.g.drawPartImage(Resources.image5.currentImage, 115 + 125 * i, y, 0, Resources.image5.currentImage.Height * i / 3,
            Resources.image5.currentImage.Width, Resources.image5.currentImage.Height / 3, 33);
      }

      Resources.image3.get(66);
      Tools.drawNumber(Resources.image3.currentImage, GameMain.beatCrit, 10, 115, y + 35, 33,
          Resources.image3.currentImage.Width / 10 - 2);
      Resources.image3.get(67);
      // The middle count is what is left after crits and misses: 50 beats with 20 crits and 5
      // misses shows 25.
      Tools.drawNumber(Resources.image3.currentImage, GameMain.beatCount - GameMain.beatCrit - GameMain.beatMiss, 10, 240,
          y + 35, 33, Resources.image3.currentImage.Width / 10 - 2);
      Resources.image3.get(68);
      Tools.drawNumber(Resources.image3.currentImage, GameMain.beatMiss, 10, 365, y + 35, 33,
          Resources.image3.currentImage.Width / 10 - 2);

      for (int i = 0; i < 2; i++) {
        // Each enemy image id owns two consecutive image9 entries, so type 3 uses entries 4 and 5,
        // for the score and the bonus.
        int enemyType = gameState.currentEnemy().getImageId();
        int baseIndex = (enemyType - 1) * 2;
        int extraOffset = i;
        Resources.image9.get(baseIndex + 0 + extraOffset);
        GCanvas.g.drawImage(Resources.image9.currentImage, 125 + i * 160, (int) startY + 330, 3);
        GCanvas.g.setFont(GamePlay.itemFont);
        String text = "X" + (i == 0 ? gameState.getStageScore() : gameState.getStageBonus());
        GCanvas.g.drawString(text, 125 + i * 160 + 25, (int) startY + 330, 6);
      }

      // The divider sits lower on a win (startY + 480) than on a loss (startY + 375) because the
      // win layout is taller.
      GCanvas.g.drawImage(Resources.image3.get(86), (int) baseX, (gameState.isLevelOver ? 480 : 375) + (int) startY,
          3);

      int btnY2 = 0;
      int x;

      // Share and rank are hidden while the unlock overlay is pending, so their hit areas cannot
      // be used under it.
      if (!hasUnlockHint) {
        x = (int) (baseX - 145);
        btnY2 = (int) startY + 636;
        int btnW = Resources.image16.get(5).getWidth();
        int btnH = Resources.image16.get(5).getHeight();
        shareButton.setCenter(x, btnY2);
        shareButton.setBounds(x - btnW / 2, btnY2 - btnH / 2, btnW, btnH);
        shareButton.draw(GCanvas.g);
      }

      if (!hasUnlockHint) {
        btnY2 = (int) startY + 655;
        x = (int) (baseX + 160);
        int rankW = Resources.image3.get(23).getWidth();
        int rankH = Resources.image3.get(23).getHeight();
        rankButton.setCenter(x, btnY2);
        rankButton.setBounds(x - rankW / 2, btnY2 - rankH / 2, rankW, rankH);
        rankButton.draw(GCanvas.g);
      }
      if (isShareEnabled()) {
        if (!hasUnlockHint) {
          if (shareIconButton != null) {
            // The icon is placed relative to the rank row's y; hasUnlockHint is checked again here
            // because btnY2 is set only when the rank button was drawn.
            shareIconButton.setCenter(240.0F, btnY2 - 45 + 8 + 5);
            shareIconButton.updateBounds();
            shareIconButton.draw(GCanvas.g);
            btnY2 -= 45;
            drawStarBadge(240, btnY2 + 5 + 2);
          }
        }
      }

      // The stage holds the banner actor and takes the input; act advances any actors added to it.
      stage.draw();
      stage.act();

      if (initialized) {
        // The overlay waits until every earned star is shown. It darkens the whole 480 x 854
        // screen and shows the earned skill's image (entry skillSlot + 59) with its confirm button
        // below.
        if (allStarsUnlocked && hasUnlockHint) {
          if (!achievementSoundPlayed) {
            AudioManager.playSound(26);
            achievementSoundPlayed = true;
          }
          GCanvas.g.fillAlphaRect(0, 0, 480, 854, 0, 65);
          GamePlay.drawSpinningRing(GCanvas.g, Resources.image16.get(13), 240, 427);
          Image achieveImg = Resources.image16.get(14);
          GCanvas.g.drawImage(achieveImg, 240.0F, 427.0F - 130, 33);
          if (unlockParticle != null) {
            GCanvas.g.drawParticle(unlockParticle, 240.0F, 427.0F);
          }
          Image skillImg = Resources.image15.get(gameState.skillSlot + 59);
          GCanvas.g.drawImage(skillImg, 240.0F, 427.0F, 3);
          unlockButton.setCenter(240.0F, 427.0F + 140);
          unlockButton.updateBounds();
          unlockButton.draw(GCanvas.g);
        }
      }

      GCanvas.g.batchBegin();
      return;
    } else if (showPanel) {
      // Upgrade panel layout.
      float startY = baseY - 664;
      // Button areas are cleared before this panel redraws its buttons.
      Key.ClearBtnArea();
      // Here btnY is used as a 45 px horizontal inset for the close button, not as a y.
      int btnY = 45;
      closeButton.setCenter((int) (baseX - bgW / 2 + btnY + 35), (int) (210 + startY - 140));
      closeButton.updateBounds();
      closeButton.draw(GCanvas.g);
      levelIconY = startY + 305;
      Image toothImg = GameMain.getDropImage(GameMain.getToothLevel());
      levelIconX = baseX - 70 + iconOffsets[GameMain.clampRow(GameMain.getToothLevel())];
      float offsetScale = iconScales[GameMain.clampRow(GameMain.getToothLevel())];
      float imgW = toothImg.getWidth() * offsetScale;
      float imgH = toothImg.getHeight() * offsetScale;
      GCanvas.g.drawImage(toothImg, levelIconX, levelIconY, imgW, imgH, 33, 0);

      Image borderImg = Resources.image16.get(3);
      GCanvas.g.drawImage(borderImg, baseX - 70, levelIconY, 3);
      GCanvas.g.setFont(GamePlay.fontMedium);
      GCanvas.g.drawString("LV." + (GameMain.getToothLevel() + 1), baseX - 70, levelIconY, 3);

      Image progressBarImg = Resources.image16.get(30);
      GCanvas.g.drawImage(progressBarImg, 115 + baseX, levelIconY - 35, 33);

      Image fillImg = Resources.image16.get(31);
      // The fill image holds eight segment strips stacked vertically; each loop pass takes the
      // next strip up from the bottom.
      int fillH = fillImg.getHeight() / 8;
      int toothLevel = GameMain.getToothLevel();
      GCanvas.g.setBuffer(true);
      GCanvas.g.batch.begin();
      // The tooth level modulo 9 sets the number of lit segments, stacked upward with fillH - 9 px
      // between them; level 12 lights 3 segments and level 9 lights none.
      for (int i = 0; i < toothLevel % 9; i++) {
        GCanvas.g.drawPartImage(fillImg, 115 + baseX, levelIconY - 35 - 4 - (fillH - 9) * i, 0,
            fillImg.getHeight() - (i + 1) * fillH, fillImg.getWidth(), fillH, 33);
      }
      GCanvas.g.batch.end();
      GCanvas.g.setBuffer(false);
      btnY = (int) (levelIconY - 10);
      int fillImgX = (int) (115 + baseX);
      retryButton.setCenter(fillImgX, btnY);
      retryButton.updateBounds();
      retryButton.draw(GCanvas.g);

      Image costImg = Resources.image3.get(96);
      // The current upgrade cost is drawn 40 px below the upgrade button.
      GCanvas.g.drawNumber(costImg, 1.0F, Resources.image3.get(76), GameMain.getUpgradeCost(), fillImgX, btnY + 40, 3,
          false, 10, -6);
      // The star fly effects from successful upgrades run at half the frame delta, so they play at
      // half speed.
      Resources.starFlyEffects.draw(GCanvas.g.batch, Gdx.graphics.getDeltaTime() / 2);
    } else {
      // Stats page: the total points, then four icon-and-value rows.
      float startY = baseY - 590;
      Key.ClearBtnArea();
      int points = GameMain.getPoints();
      int digitCount = ("" + points).length();
      // Numbers longer than six digits shrink to 0.8 scale to fit: 1234567 has 7 digits and is
      // drawn at 0.8.
      float scaleFactor = digitCount > 6 ? 0.8f : 1.0f;
      Image scoreNumImg = Resources.image3.get(70);
      GCanvas.g.drawNumber(null, scaleFactor, scoreNumImg, points, baseX, startY, 17, false, 10, -8);

      GCanvas.g.setBuffer(true);
      GCanvas.g.batch.begin();
      GCanvas.g.setFont(GamePlay.fontLarge);
      startY += 110; // Track vertical position
      int gap = 50; // Spacing between rows

      // Four stat rows: icon on the left, value on the right
      int numX = (int) (baseX - 100);
      int iconX = (int) (baseX - 170);

      Resources.image16.get(9);
      GCanvas.g.drawImage(Resources.image16.currentImage, iconX, (int) startY, 6);
      GCanvas.g.drawString("" + GameMain.getBestRecord(), numX, (int) startY, 6);
      startY += gap;

      Resources.image16.get(10);
      GCanvas.g.drawImage(Resources.image16.currentImage, iconX, (int) startY, 6);
      GCanvas.g.drawString("" + GameMain.getStageType(), numX, (int) startY, 6);
      startY += gap;

      Resources.image16.get(11);
      GCanvas.g.drawImage(Resources.image16.currentImage, iconX, (int) startY, 6);
      GCanvas.g.drawString("" + GameMain.getBestScore(), numX, (int) startY, 6);
      startY += gap;

      Resources.image16.get(12);
      GCanvas.g.drawImage(Resources.image16.currentImage, iconX, (int) startY, 6);
      GCanvas.g.drawString(GameMain.getPercent() + "%", numX, (int) startY, 6);
      GCanvas.g.batch.end();
      GCanvas.g.setBuffer(false);
      int btnY = 0;

      int x = (int) (baseX + 120);
      int btnW = Resources.image16.get(4).getWidth();
      int i = Resources.image16.get(4).getHeight();
      // startY has moved down 260 px over the rows, so this puts the share button at baseY - 385,
      // level with the first stat row.
      btnY = (int) (startY - 110) + 55;
      int btnW2 = Resources.image16.get(5).getWidth();
      int h = Resources.image16.get(5).getHeight();
      shareButton.setCenter(x, btnY);
      shareButton.setBounds(x - btnW2 / 2, btnY - h / 2, btnW2, h);
      shareButton.draw(GCanvas.g);

      // The record banner drops in from scale 4 without a delay; this page has no stars to wait
      // for.
      if (GameMain.cameraActive) {
        if (initialized) {
          if (!bannerStarted) {
            bannerActor.setScale(4);
            RecordBannerDone endAction = new RecordBannerDone(this);
            bannerActor.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f, Interpolation.pow5In), endAction));
            stage.addActor(bannerActor);
            bannerStarted = true;
          }
          Image cameraImg = Resources.image16.get(1);
          GCanvas.g.drawImage(cameraImg, baseX + 152, baseY - 590 - 23,
              bannerActor.getScaleX() * cameraImg.getWidth(), bannerActor.getScaleY() * cameraImg.getHeight(), 3, 0);
        }
      }
    }

    // Shared by both non-zero-gameMode layouts: home on the left and rank on the right, 20 px
    // lower.
    int btnY = (int) baseY - 20;
    int x = (int) (baseX - 150);
    int homeW = Resources.image16.get(8).getWidth();
    int homeH = Resources.image16.get(8).getHeight();
    homeButton.setCenter(x, btnY);
    homeButton.setBounds(x - homeW / 2, btnY - homeH / 2, homeW, homeH);
    homeButton.draw(GCanvas.g);

    btnY += 20;
    x = (int) (baseX + 150);
    int rankW = Resources.image3.get(23).getWidth();
    int rankH = Resources.image3.get(23).getHeight();
    rankButton.setCenter(x, btnY);
    rankButton.setBounds(x - rankW / 2, btnY - rankH / 2, rankW, rankH);
    rankButton.draw(GCanvas.g);
    if (isShareEnabled()) {
      if (shareIconButton != null) {
        shareIconButton.setCenter(240.0F, btnY - 45 + 8 + 5);
        shareIconButton.updateBounds();
        shareIconButton.draw(GCanvas.g);
        btnY -= 45;
        drawStarBadge(240, btnY + 5 + 2);
      }
    }

    GCanvas.g.drawImage(Resources.image3.get(86), (int) baseX, (int) baseY - 290, 3);

    // Converts the list position to the stage's y-up coordinates on an 854 px tall screen; with
    // getY() at 700 the list sits at y 224, so it moves with this actor.
    scrollList.setY(854.0F - (getY() - 270.0F + listOffsetY));

    stage.draw();
    stage.act();
    GCanvas.g.batchBegin();
  }

  /**
   * Shows the share badge only while a share reward cannot be claimed: image 23 once the cooldown
   * is over, otherwise image 24 with a countdown under it.
   */
  private void drawStarBadge(int x, int y) {
    if (!GamePlay.canShareForReward()) {
      int imgId = GamePlay.isShareCooldownOver() ? 23 : 24;
      Image badge = Resources.image16.get(imgId);
      int w = badge.getWidth();
      int h = badge.getHeight();

      GCanvas.g.drawImage(badge, x, y + 15, w * starGlow.getValue(), h * starGlow.getValue(), 17, 0);
      starGlow.update();

      if (GamePlay.lastShareTime > 0 && !GamePlay.isShareCooldownOver()) {
        // Remaining time of the 24-hour share cooldown
        long remaining = (GamePlay.lastShareTime + 24L * 60 * 60 * 1000) - System.currentTimeMillis();
        int hours = (int) remaining / (60 * 60 * 1000);
        int minutes = (int) (remaining - hours * 60 * 60 * 1000) / (60 * 1000);
        Tools.drawTime(Resources.image16.get(22), 11, hours, minutes, 201, y + 83 + 5);
      } else if (!Info.isShown() && starFloatEffect != null) {
        GCanvas.g.drawParticle(starFloatEffect, x, y + 70);
      }
    }
  }

  /**
   * Maps a goal type to its image4 icon; types 3 and 5 share icon 13, and any other type falls
   * back to 0.
   */
  private int getIconIndex(int i) {
    switch (i) {
      case 1:
        return 9;
      case 2:
        return 10;
      case 4:
        return 14;
      case 6:
        return 11;
      case 7:
        return 12;
      case 3:
        return 13;
      case 5:
        return 13;
    }
    return 0;
  }

  private Stage stage;

  /**
   * The stage is created only once and then reused; it is emptied and registered for input again
   * on each init, and release unregisters it.
   */
  private void initStage() {
    if (this.stage == null) {
      this.stage = GCanvas.createStage();
    }
    this.stage.dispose();
    this.stage.clear();
    GCanvas.addInputProcessor(this.stage);
  }

  public ScrollWidget scrollList = null;
  private PaneRenderer scrollListener = null;

  /**
   * listWidth, listTop and listOffsetY are passed to ScrollWidget.create, and draw also uses
   * listOffsetY to place the list.
   */
  private final int listTop = 484;
  private int listOffsetY = 200;
  private int listHeight = 0;
  private int listWidth = 60;
  private int[] unlockedIndices;

  /**
   * Needs unlockedIndices, so init calls buildUnlockList first. Each row is 60 px high, so five
   * items give a 300 px content height, and only vertical scrolling is allowed.
   */
  private void initScrollList() {
    (this).scrollListener = this;
    (this).scrollList = ScrollWidget.create(this.listWidth, this.listTop, 370, this.listOffsetY,
        this.stage, this.scrollListener);
    (this).listHeight = this.unlockedIndices.length * 60;
    (this).scrollList.setContentSize(480, this.listHeight);
    (this).scrollList.setScrollingDisabled(true, false);
    (this).scrollList.setOverscroll(false, false);
    (this).scrollList.setVerticalBarSize(30, 200);
    (this).scrollList.setVerticalKnobSize(30, 50);
  }

  @Override
  public void drawArea(int areaX, int areaY, int width, int height, int scrollAmount) {
    GCanvas.g.setFont(GamePlay.itemFont);
    for (int i = 0; i < this.unlockedIndices.length; i++) {
      if (areaY + 30 + i * 60 < -20) {
        continue;
      }
      if (areaY + 30 + i * 60 > 206 + 20) {
        break;
      }
      this.gameState.itemGrid[this.unlockedIndices[i]].draw(GCanvas.g,
          areaX + 15 + 25, areaY + 30 + i * 60);
      GCanvas.g.drawString(" x " + this.gameState.itemGrid[this.unlockedIndices[i]].getCount(),
          areaX + 15 + 55, areaY + 30 + i * 60, 6);
    }
    // Draw item values as overlay numbers
    GCanvas.g.setBuffer(true);
    GCanvas.g.batch.begin();
    for (int i = 0; i < this.unlockedIndices.length; i++) {
      if (areaY + 30 + i * 60 < -20) {
        continue;
      }
      if (areaY + 30 + i * 60 > 206 + 20) {
        break;
      }
      // A row's value is the unit value times the count: 15 per item with 4 items shows 60.
      int itemValue = this.gameState.itemGrid[this.unlockedIndices[i]].getValue()
          * this.gameState.itemGrid[this.unlockedIndices[i]].getCount();
      GCanvas.g.drawNumber(null, 0.8F, Resources.image3.get(71), itemValue,
          areaX + 200, areaY + 30 + i * 60, 6, true, 12, -6);
    }
    GCanvas.g.batch.end();
    GCanvas.g.setBuffer(false);
  }

  @Override
  public void drawBackground(int areaX, int areaY, int width, int height, int scrollAmount) {

  }

  @Override
  public void drawBarH(int areaX, int areaY, int width, int height, int scrollAmount) {

  }

  @Override
  public void drawKnobH(int areaX, int areaY, int width, int height, int scrollAmount) {

  }

  @Override
  public void drawBarV(int areaX, int areaY, int width, int height, int scrollAmount) {
    // The bar is a 2 px line centred in the given width and 10 px shorter than the given height.
    GCanvas.g.setColor(15321496);
    GCanvas.g.fillRect(width / 2 + areaX - 1, areaY, 2, height - 10);
  }

  @Override
  public void drawKnobV(int areaX, int areaY, int width, int height, int scrollAmount) {
    // The knob image is centred in the knob area and stretched to its full height.
    Image bar = Resources.image3.get(82);
    GCanvas.g.drawImage(bar, width / 2 + areaX, height / 2 + areaY, bar.getWidth(), height, 3, 0);
  }

  @Override
  public void draw(int itemIndex, float itemX, float itemY, float itemScale) {

  }

  /**
   * Back acts like the leave buttons, using id 800.
   */
  public void clickBack() {
    clicked(800);
  }

  /**
   * Clicks are ignored while an Info dialog is open. During a tutorial step, only the button that
   * step expects does anything and then ends the tutorial; every other click is swallowed.
   */
  @Override
  public void clicked(int buttonId) {
    if (Info.isShown()) {
      return;
    }
    if (Tutorial.currentId >= 0) {
      if (Tutorial.currentId == 11) {
        if (buttonId == 900) {
          showPanel = true;
          Key.ClearBtn();
          setHintVisible(false);
          Tutorial.setStep(-1);
        }
      } else if (Tutorial.currentId == 12) {
        if (buttonId == 0) {
          if (gameState.upgradeTooth(false)) {
            Resources.starFlyEffects.create(levelIconX, levelIconY - 100);
          }
          Tutorial.setStep(-1);
        }
      }
      return;
    }
    switch (buttonId) {
      case 0:
        if (gameState.upgradeTooth(false)) {
          Resources.starFlyEffects.create(levelIconX, levelIconY - 100);
        }
        break;
      case 1:
        showPanel = false;
        Key.ClearBtn();
        break;
      case 2:
        hasUnlockHint = false;
        break;
      case 800:
      case 902:
      // Slides the screen down to y -50 over 0.5 s, then runs LeaveAction with the button id.
      // Clearing initialized first stops the animations during the slide.
      case 903: {
        LeaveAction action = new LeaveAction(this, buttonId);
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(getX(), -50.0F, 0.5F, Interpolation.linear), action));
        initialized = false;
      }
        break;
      case 833:
        Info.setCustom_1Info(0, null);
        break;
      case 900:
        showPanel = true;
        Key.ClearBtn();
        break;
      case 901:
        // With no camera path set, share first asks for a name through the platform text input;
        // otherwise it sets the coin limit from the mode and queues tutorial step 4.
        if (GameMain.cameraPath == null) {
          NameInputListener inputListener = new NameInputListener(this);
          Gdx.input.getTextInput(inputListener,
              GamePlay.getText("Input_Name"), "", "");
          break;
        }
        GameMain.coinLimit = (GameMain.getMode() == 0) ? 1 : 0;
        GameMain.setPendingTutorialStep(4);
        break;
    }
  }
}
