package app.game;

import app.skill.data.TableLoader;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;
import com.belrinix.pub.Info;
import com.belrinix.pub.Key;
import com.belrinix.pub.Tools;
import com.belrinix.ui.Button;
import com.belrinix.ui.ProgressBar;

import java.io.File;
import java.util.HashMap;

/**
 * 主游戏类，负责管理游戏的主要逻辑、界面、角色、物品等
 */
public class GameMain implements GestureListener, Game
{
  public static int mode; //当前模式
  public static boolean isPaused; //是否暂停
  public static boolean levelEnded; //关卡是否结束
  public static float liveTime; //存活时间
  public static boolean canRollAgain;
  public static int quizCorrect;
  public static boolean cameraActive;
  public static boolean galleryActive;
  public static float cameraScale;
  public static Image backgroundImage; //相机图片
  private static boolean exitPending;
  public static String cameraPath;
  public static String infoText;
  public static int rewardCounter;
  public static String hintText;
  public static int bestLevel;
  public static int coinLimit;
  public static boolean cameraBusy;
  public static final int[] bonusScores = {};
  public static int mode2;
  private static int coins2;
  private static int pendingBonus; //牙齿等级
  public static int bonusCount2;
  public static int buttonState;
  public static int nextMode; //下一个模式
  public static boolean buttonPressed;
  public static DCActor DCActor_dummy;
  public static boolean faceReady;

  public int coins;
  public StageConfig[] faceSlots;
  public LevelConfig[] faceTools;
  public byte[] dataBytes;
  public int handCount;
  public int faceLimit;
  Actor infoActor;
  Actor hintActor;
  RoleAction actionQueue; //动作队列对象
  public int pendingAction; //当前处理的脸索引
  public boolean cameraActive2;
  private Button itemBarB; //音乐开关
  private Button itemBarC; //音效开关
  private Button itemBarD; //震动开关
  private GameItem currentArc;
  private ProgressBar progressBar;
  private FlyOver faceStatus;
  private ParticleSnapshot mboss0;
  private ParticleSnapshot mboss1;
  private ParticleSnapshot mboss2;
  ParticleSnapshot textG;
  private ParticleSnapshot cameraTextD;
  private ParticleSnapshot cameraTextE;
  private Actor cameraActorA;
  private Actor cameraActorB;
  private Actor cameraActorC;
  private Actor cameraActorD;
  private Actor cameraActorE;
  private Actor[] menuActors; //菜单按钮动画Actor
  private Button faceButtonA;
  private Button faceButtonB;
  private GestureDetector gestureDetector; //手势检测器
  private float cameraOffsetX; //相机偏移X
  private float cameraOffsetY; //相机偏移Y
  private boolean galleryRequested; //是否请求了相册
  private Button shootButton; //拍摄按钮
  private Button backButton; //返回按钮
  private Button switchButton; //前后摄像头切换按钮
  private Button galleryButton; //相册按钮
  private boolean isSpecialFace;
  public int handIndex;
  public int baseY;
  public Fighter[] enemies = new Fighter[30]; //敌人数组
  public int faceHeight = 89;
  int arcIndex = 0;
  public boolean touchEnabled; //是否可触摸
  private boolean faceScanDone; //脸图片是否已扫描
  public Image[] faceImages; //脸图片数组
  private float cameraScaleF; //相机图片缩放
  public CaptureState cameraState; //相机状态
  public GamePlay game;
  public GameScene controller;

  // 升级牙齿：从表中获取当前级别的升级费用
  public boolean upgradeTooth(boolean hasSpare)
  {
    boolean upgraded = true;
    if (pendingBonus >= 35)
    {
      pendingBonus = 35;
      Info.setCustom_1Info(-1, GamePlay.getText("Lv_Max"));
      upgraded = false;
    }
    else if (coins2 < getUpgradeCost())
    {
      Info.setInfo(hasSpare ? 61 : 4, GamePlay.getText("Tooth_Tip"), -1);
      upgraded = false;
    }
    else
    {
      HashMap<String, String> upgradeParams = new HashMap<String, String>();
      upgradeParams.put("", "" + (pendingBonus + 1));
      GCanvas.iap.onEvent(52, upgradeParams);
      addCoins(-getUpgradeCost());
      GCanvas.iap.umBuy("", 1, getUpgradeCost());
      pendingBonus++;
      actionQueue.setKind(TableLoader.groupKinds[pendingBonus]);
      actionQueue.refresh();
      actionQueue.apply();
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
    int currentTier = clampRow(pendingBonus);
    Gdx.app.error("GameMain", "upHandToNext = " + currentTier);
    pendingBonus = (currentTier + 1) * 9;
    if (pendingBonus > 35)
    {
      pendingBonus = 35;
    }

    if (currentTier >= 2)
    {
      GameScene.shopPanel.setState(2);
    }

  }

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
    itemBarB = new Button(803, Resources.image3.getImage(28), 330, 32, 300, 2, 60, 60, game); //音乐开关
    itemBarC = new Button(804, Resources.image3.getImage(21), 390, 32, 360, 2, 60, 60, game, null); //音效开关
    itemBarD = new Button(805, Resources.image3.getImage(22), 450, 32, 420, 2, 60, 60, game); //震动开关

    menuActors = new Actor[3]; //菜单动画Actor
    for (int i = 0; i < 3; i++) //初始化3个菜单按钮的动画
    {
      menuActors[i] = new Actor();
      menuActors[i].setPosition(270.0F, 32.0F);
      menuActors[i].setScale(0.0F);
      menuActors[i].addAction(Actions.parallel(Actions.parallel(Actions.moveTo(i * 75 + 195, 92, 0.3F), Actions.scaleTo(1.0F, 1.0F, 0.3F))));
    }
  }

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
          setPendingTutorialStep(10);
          break;
        case 9:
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
        if (Resources.image21 != null) { Resources.image21.release(true); Resources.image21 = null; }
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

  @Override
  public void _pause()
  {
    if (mode == 12)
    {
      stopPreviewIfActive();
    }
    pauseGame();
  }

  @Override
  public void _resume()
  {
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
    if (Tutorial.currentId >= 0)
    {
      // 教程进行中：只有点中提示区域才关闭教程
      switch (Tutorial.currentId)
      {
        case 0:
        case 1:
        case 17:
        case 30:
          if (Tutorial.alpha >= 1.0F && Tools.pointInRect(x, y, 102, 479, 120, 120))
          {
            Tutorial.setCurrent(-1);
            setTouchable(true);
            break;
          }
          return false;
        case 9:
        case 33:
          if (Tutorial.alpha >= 1.0F && Tools.pointInRect(x, y, TouchLayout.pointX[0] - 60, TouchLayout.pointY[0] - 60, 120, 120))
          {
            Tutorial.setCurrent(-1);
            setTouchable(true);
            break;
          }
          return false;
        case 16:
          if (Tutorial.alpha >= 1.0F && (Tools.pointInRect(x, y, 60, 467, 120, 120)
              || Tools.pointInRect(x, y, 300, 467, 120, 120)))
          {
            Tutorial.setCurrent(-1);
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
      if (cameraBusy)
      {
        onBusyTouchDown(x, y);
      }
      else if (isTouchable())
      {
        onTouchDown(x, y);
      }
    }
    return false;
  }

  @Override
  public boolean _touchDragged(int x, int y)
  {
    if (mode == 1 && !cameraBusy && isTouchable())
    {
      onTouchDragged(x, y);
    }
    return false;
  }

  @Override
  public boolean _touchUp(int x, int y)
  {
    if (GamePlay.touchState == 3)
    {
      if (Tutorial.currentId >= 0 && Key.iKeyUp == 268435455 && Tutorial.alpha >= 1.0F)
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
            Tutorial.setCurrent(-1);
            break;
          case 13:
            Tutorial.setCurrent(-1);
            Tutorial.setCurrent(controller.levelState[1] == 1 ? 14 : 15);
            break;
          default:
            Tutorial.setCurrent(-1);
            break;
        }
      }
      if (mode == 1)
      {
        if (!cameraBusy && isTouchable())
        {
          onTouchUp(x, y);
        }
      }
      else if (mode == 10)
      {
        if (Tutorial.currentId != 25 && (x < 145 || x > 395 || y < 42 || y > 142) && !Info.isShown())
        {
          setPendingTutorialStep(nextMode);
        }
      }
      else if (mode == 20 && !Info.isShown())
      {
        // 左右滑动翻页
        if (x > GamePlay.touchStartX + 50)
        {
          controller.swipeRight();
        }
        else if (x < GamePlay.touchStartX - 50)
        {
          controller.swipeLeft();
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

  public static boolean isLiveTimeOver()
  {
    return liveTime > 1800.0F;
  }

  public static void drawEmptyFrame(NumberRenderer g, int x, int y, int w)
  {
  }

  public void loadFaceImages()
  {
    int f = 0;
    if ((Tutorial.completed[15] || Gdx.app.getType() == ApplicationType.Desktop) && !faceScanDone)
    {
      faceScanDone = true;
      for (; f < faceImages.length; f++)
      {
        if (controller.levelState[f] != 1)
        {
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

  /* ==================== 脸管理逻辑 ==================== */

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
    int bBackW = bBack.getWidth(), bBackH = bBack.getHeight() / 3;
    backButton = new Button(826, bBack, 0, bBackH * 2, bBackW, bBackH, 154, 654, 0, 0, 0, 0, game, null);
    Image headConfirm = Resources.image3.getImage(30); //头像确认
    int hcW = headConfirm.getWidth(), hcH = headConfirm.getHeight() / 2;
    faceButtonB = new Button(825, headConfirm, 0, 0, hcW, hcH, 326, 654, 0, 0, 0, 0, game, null);

    backButton.setEnabled(true);
    faceButtonB.setEnabled(true);
  }

  public String getFaceFilePath(int face) //获取脸文件路径
  {
    return "Faces" + File.separator + "face" + face + ".png";
  }

  public String getTempFacePath() //获取脸临时文件路径
  {
    return "Faces" + File.separator + "tmp.jpg";
  }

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
    controller.levelState[pendingAction + 1] = 3;
    controller.cleared[pendingAction + 1] = true;
    controller.saveProgress();
    setPendingTutorialStep(11);
    GCanvas.iap.loadBannerAds();
    if (pendingAction > 0)
    {
      GCanvas.iap.onEvent(pendingAction == 1 ? 53 : (pendingAction == 2 ? 54 : 55));
    }

  }

  /* ==================== 相机处理逻辑 ==================== */

  public void saveCameraFace() //保存相机拍照的脸图片
  {
    int x = (int) (46.0F - (240.0F + cameraOffsetX / 2.0F - backgroundImage.getWidth() * cameraScaleF / 2.0F));
    int y = (int) (221.0F - (427.0F + cameraOffsetY / 2.0F - backgroundImage.getHeight() * cameraScaleF / 2.0F));
    int w = (int) (388.0F / cameraScaleF);
    int h = (int) (406.0F / cameraScaleF);
    Gdx.app.log("GameMain", "srcX = " + x + " srcY = " + y + " srcW = " + w + " srcH = " + h);
    Gdx.app.log("GameMain", "imgCameraScale = " + cameraScaleF);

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
      Resources.image10 = BinFile.load("");
    }

    try
    {
      backgroundImage = Image.createExternalImage(getTempFacePath());
    }
    catch (Exception e)
    {
      backgroundImage = null;
      GCanvas.iap.onError(17, "GameMain.initMovePic:imgCamera create Error.", e);
      stopCamera();
    }

    Image p = Resources.image10.getImage(3);
    int pw = p.getWidth(), ph = p.getHeight() / 3;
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

    GCanvas.addInputProcessor(gestureDetector);
  }

  private void removeInputProcessor()
  {
    GCanvas.removeInputProcessor(gestureDetector);
  }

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

  private void onCameraDone()
  {
    GamePlay.disposeHelpAssets();
    GCanvas.iap.onEvent(11);
    cameraActive2 = true;
    initCameraButtons();
  }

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
      Resources.image10 = BinFile.load("");
    }

    cameraState = CaptureState.normal;

    shootButton = new Button(818, Resources.image10.getImage(1), 240, 793, game, null); //快门按钮
    Image sw = Resources.image10.getImage(3);
    int sww = sw.getWidth(), swh = sw.getHeight() / 3;
    backButton = new Button(820, sw, 0, swh * 2, sww, swh, sww / 2 + 10, swh / 2 + 10, 0, 0, 0, 0, game, null);

    if (GCanvas.deviceCameraControl.supportFrontCamera())
    {
      switchButton = new Button(821, sw, 0, swh, sww, swh, 470 - sww / 2, 793, 0, 0, 0, 0, game, null);
    }

    galleryButton = new Button(819, sw, 0, 0, sww, swh, sww / 2 + 10, 793, 0, 0, 0, 0, game, null);
  }
}
