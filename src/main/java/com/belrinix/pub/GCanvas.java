/*
 * Runs the game on libGDX. create builds the shared renderer g, a 480x854 camera, an input
 * multiplexer, a stage and a GamePlay instance, and render drives that game once per frame. Each
 * frame updates the camera, fires the game's timer every 50 ms, clears the screen, switches mode,
 * paints between the two Key hooks and sleeps if the frame came early. Input reaches this class
 * before the stage, and share and purchase callbacks are forwarded to GamePlay. Most fields are
 * static, so other classes reach g, camera and stage through GCanvas; dispose clears game, g,
 * stage and the multiplexer.
 */
package com.belrinix.pub;

import app.game.GamePlay;
import app.game.NumberRenderer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belrinix.camera.CameraController;
import com.belrinix.share.ShareListener;
import com.belrinix.share.ShareService;
import com.belrinix.iap.YQIAP;
import com.belrinix.iap.YQIAPListener;

public class GCanvas implements ApplicationListener, InputProcessor, ShareListener, YQIAPListener{
	
	private static final String TAG = "GCanvas";
	/**
	 * Nanosecond counts in one second and in one millisecond, used for frame pacing in render.
	 */
	private static final long NANOSECONDSPERSECOND = 1000000000;
	private static final long NANOSECONDSPERMINISECOND = 1000000;
	
	/**
	 * Shared renderer. DCSpriteBatch and Functions reach it statically, so it must exist before
	 * they run.
	 */
	public static NumberRenderer	g		= null;
	// 屏幕宽度
	public static int cw = 480;
	// 屏幕高度
	public static int ch = 800;
	
	/**
	 * Screen width over the 480 design width, set in updateScreenSize; a 720-pixel-wide screen
	 * gives 1.5.
	 */
	public static float zoomW = 1F;
	
	/**
	 * Screen height over the 854 design height; a 1280-pixel-tall screen gives about 1.499.
	 */
	public static float zoomH = 1F;
	
	public static ShareService share = null;
	
	public static YQIAP iap = null;
	
	public static CameraController deviceCameraControl = null;
	
	/**
	 * Created once in create and never cleared by dispose, so an app created again reuses it with
	 * its last zoom and position.
	 */
	public static OrthographicCamera camera;
	
	public static Stage stage = null;
	
	private static float screenZoomer = 1f;
	private static int screenOffsetX = 0;
	private static int screenOffsetY = 0;
	private static InputMultiplexer inputMultiplexer = null;
	private FrameBuffer frameBuffer;
	private static Game game;
	
	
	/**
	 * Milliseconds gathered since the last game tick; render resets it at 50.
	 */
	private static float counter = 0; // 计数器
	
	private static boolean bPause = false;
	
	/**
	 * Target frame time at 60 fps: 1,000,000,000 / 60 = 16,666,666 ns.
	 */
	private static long animationInterval = NANOSECONDSPERSECOND/60l;
	
	/**
	 * nanoTime taken at the start of the previous rendered frame. It starts at 0, so the first
	 * interval is huge and no sleep happens.
	 */
	private long last = 0;

	/**
	 * The share and iap fields are static, so a second instance replaces the services for every
	 * user of GCanvas.
	 */
	public GCanvas(ShareService shareService, YQIAP iap, CameraController cameraControl) {
		this.share = shareService;
		this.iap = iap;
		deviceCameraControl = cameraControl;
	}
	/**
	 * The callbacks cast game to GamePlay. They fail if create() has not run, after dispose() or if
	 * game is another Game.
	 */
	@Override
	public void onShareError() {
		((GamePlay)game).onLevelPrepared();
	}

	@Override
	public void onShareComplete() {
		((GamePlay)game).grantShareReward();
	}

	@Override
	public void onShareCancel() {
		((GamePlay)game).onResumeHint();
	}

	public void onViewEventCallBack(int eventId) {
		((GamePlay)game).grantReward(eventId);
	}

	public void onGetImageResutl(boolean flag) {
		((GamePlay)game).onSettingsClosed(flag);
	}

	@Override
	public void onIAPSuccess(int type) {
		((GamePlay)game).handleIapSuccess(type);
	}

	@Override
	public void onIAPFailure(int type) {
		((GamePlay)game).onIapFailure(type);
	}
	
	@Override
	public void onIAPCancel(int type) {
		((GamePlay)game).onIapCancel(type);
	}
		
	public void onConfirmExit() {
		Gdx.app.exit();
	}

	public void onCancelExit() {
		
	}
	
	public void rewardCoinsFromVideo(int reward){
		
	}
		
	public void rewardCoinsFromOfferWall( int reward ){
		
	}
	
	/**
	 * Restarts the 50 ms tick window, delaying the next _timerTicker call.
	 */
	public static void reCounter() {
		GCanvas.counter = 0;
	}	
	/**
	 * Needs g and game to exist, so it is valid only after create; with 720x1280 it sets zoomW to
	 * 1.5 and zoomH to about 1.499.
	 */
	private void updateScreenSize( int width, int height ) {
        GCanvas.cw = width;
        GCanvas.ch = height;    
        GCanvas.zoomW = GCanvas.cw / 480.0F;
        GCanvas.zoomH = GCanvas.ch / 854.0F;
		g.updateSize(width, height);
		game._sizeChanged(width, height);
	}
	
	/**
	 * Needs camera from create; the new zoom takes effect at the next render, when updateCamera
	 * rebuilds the matrices.
	 */
	public static void   setScreenZoom(   float z )
	{
		GCanvas.screenZoomer   = z;
		GCanvas.camera.zoom = GCanvas.screenZoomer;
	}

	public static float getScreenZoom(){
		return screenZoomer;
	}
	public static int getScreenOffsetX() {
		return screenOffsetX;
	}

	public static int getScreenOffsetY() {
		return screenOffsetY;
	}
	
	/**
	 * Moves the camera left by offx and up by offy from its default center, so (40,10) centers it
	 * at (200,437).
	 */
	public    void   setScreenOffset(   int  offx, int offy )
	{
		GCanvas.screenOffsetX  = offx;
		GCanvas.screenOffsetY  = offy;
		camera.position.set( 240 - offx, offy + 427, 0  );
	}

	/**
	 * inputMultiplexer is assigned in create(). Before that, and after dispose(), this throws
	 * NullPointerException.
	 */
	public static void addInputProcessor(InputProcessor ip) {
		inputMultiplexer.addProcessor(ip);
		Gdx.app.error(TAG, "inputMultiplexer = " + inputMultiplexer.getProcessors().size);
	}
	
	public static void removeInputProcessor(InputProcessor ip) {
		inputMultiplexer.removeProcessor(ip);
		Gdx.app.error(TAG, "removeInputProcessor(). size = " + inputMultiplexer.getProcessors().size);
	}

	/**
	 * A stretch viewport keeps stage coordinates at 480x854 on any screen; the stage draws with
	 * g.batch, so g must exist first.
	 */
	public static Stage createStage() {
		Viewport viewport =new StretchViewport(480.0F, 854.0F );
		return new Stage(viewport, g.batch);
	}

	private void initFrameBuffer() {
	}
	
	@Override
	public void create ()
	{
		// The null checks keep existing objects if create() runs again; dispose() clears them, so an
		// app made again in the same process gets new ones and sets its input. g comes before the
		// stage, which uses g.batch. This canvas is added before the stage, so it sees input first.
		GCanvas.cw = Gdx.graphics.getWidth();
        GCanvas.ch = Gdx.graphics.getHeight();
		if (g == null) {
			g = new NumberRenderer();
		}
		if (camera == null) {
            camera = new OrthographicCamera(480.0F, 854.0F);
            camera.position.set( 240.0F, 427.0F , 0  );
		}
		
		if (inputMultiplexer == null) {
			inputMultiplexer = new InputMultiplexer();
			Gdx.input.setInputProcessor(inputMultiplexer);
			addInputProcessor(this);
		}
		initFrameBuffer();
		if (stage == null) {
		 	stage = createStage();
			addInputProcessor( stage );
		}
		// Key.init runs after the game's own _init, and both run only when a new game is made.
		if( game == null ){
			game = new GamePlay();
			game._init();// 游戏初始化

			Key.init();
		}
	}
	
	/**
	 * Requires a live game. The camera is kept, while everything cleared here is rebuilt by the
	 * next create.
	 */
	@Override
	public void dispose ()
	{
		game._dispose();
		game = null;
		g = null;
		stage = null;
		inputMultiplexer = null;
	}
	
	@Override
	public void pause ()
	{
		// While set, render returns at once, so nothing is painted or ticked until resume.
		bPause = true;
		game._pause();
	}
	
	private void updateCamera() {
		camera.update();
        g.batch.setProjectionMatrix(camera.combined);
	}

	@Override
	 public void render()
	 {	
		// The early return also skips updating last, so the first frame after resume measures a
		// long interval and does not sleep.
		if( bPause )
			return;
		long now = System.nanoTime();
		long interval = now - last;
		
		updateCamera();
	
		// Frame time converted to milliseconds. The reset to 0 drops any overshoot: three frames
		// of 16.7 ms reach 50.1 and tick, losing 0.1. A long frame still gives only one tick.
		counter += Gdx.graphics.getDeltaTime() * 1000; // 计数器
		
		if( counter >= 50 ){
			counter = 0;
			game._timerTicker();
		}
		
		Gdx.gl.glClearColor( 0.2f, 0.2f, 0.2f, 1.0f);
		Gdx.gl.glClear ( GL20.GL_COLOR_BUFFER_BIT );
		
		// Mode switching runs before paint, so this frame already draws the new mode.
		game._changeMode(); // 模式切换
	
		Key.keyFunction1();
		game._paint( g );
		Key.keyFunction2();
		// 帧间隔不足时休眠
		if (interval < animationInterval)
			try {
				// Sleeps twice the shortfall in whole milliseconds. An interval of 10 ms leaves
				// 6,666,666 ns, doubled to 13,333,332 and divided down to 13 ms. The interval runs
				// start to start, so it includes the previous sleep.
				Thread.sleep((animationInterval - interval)*2/NANOSECONDSPERMINISECOND);
			} catch (Exception e) {
				
			}
		last = now;
	 }
	
	@Override
	public void resize ( int width, int height )
	{
		Gdx.app.log(TAG, "##########  resize : width = " + width + " , height = " + height);
		// updateScreenSize sets cw and ch again and also needs g and game, so resize before create
		// would fail there.
		cw = width;
		ch = height;
		Gdx.gl.glViewport( 0, 0, width, height );
		updateScreenSize( width,  height );		
	}
	
	@Override
	public void resume ()
	{
		// The game resumes before the pause flag clears, so it is ready before the next frame is
		// drawn.
		game._resume();
		bPause = false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// This canvas is the first processor in the multiplexer, so returning true here keeps the
		// D-pad up/down and volume keys from both the game and the stage.
		switch (keycode) {
			case Keys.DPAD_UP:
			case Keys.DPAD_DOWN:
			case Keys.VOLUME_UP:
			case Keys.VOLUME_DOWN:
				return true;
			default:
				return game._keyDown(keycode);
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		// Unlike keyDown, every key release reaches the game, including the four keys that keyDown
		// swallows.
		return game._keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char keychar) {
		// Returning false lets the event go on to the stage, the next processor in the
		// multiplexer.
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Pointer and button are dropped, so the game cannot tell apart several touches at once.
		return game._touchDown(screenX, screenY);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return game._touchDragged(screenX, screenY);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return game._touchUp(screenX, screenY);
	}

	public void onConsumeFinished(int result) {
		((GamePlay)game).onPurchaseDone(result);
		
	}
}
