package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.bin.BinFile;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;

/**
 * Loading screen that is active in screen mode 4. The bar fills according to progress, which is
 * written by LoadProgressTask on its own thread.
 */
public class LoadingScreen implements Game {
	private BinFile assets;
	private int frame;
	int progress;
	private float drawnHeight;
	GamePlay game;

	public LoadingScreen(GamePlay game) {
		this.game = game;
		loadAssets();
	}

	private void loadAssets() {
		assets = BinFile.load("load");
		Gdx.app.log("Load", "init()");
	}

	/**
	 * After this, assets is null, so _paint must not run again in mode 4.
	 */
	public void release() {
		assets.unload(true);
		assets = null;
		Gdx.app.log("Load", "dispose()");
	}

	@Override
	public void _init() {
	}

	@Override
	public void _paint(NumberRenderer g) {
		if (GamePlay.screenMode == 4) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, 480, 854);

			g.drawImage(assets.getImage(0), 240.0F, 0.0F, 17);

			Image bar = assets.getImage(2);
			g.drawImage(bar, 220, 597, 33);

			Image tile = assets.getImage(1);
			int temp = 220 + bar.getWidth() / 2;
			// Frame cycles through 0..59, so 0 to 3 tiles are shown, with one more added every 15
			// frames.
			for (int i = 0; i < frame / 15; i++) {
				g.drawImage(tile, bar.getWidth() * i + temp, 597, 36);
			}
			frame++;
			frame = frame % 60;

			g.drawImage(assets.getImage(4), 240.0F, 482, 33);
			Image load = assets.getImage(3);
			// The image is revealed from the bottom up to progress percent of its height.
			// drawnHeight catches up at about height/9 every 0.2 seconds and never passes that
			// target.
			int clipY = load.getHeight() * progress / 100;
			g.drawPartImage(load, 240.0F, 476, 0, load.getHeight() - (int) drawnHeight, load.getWidth(),
					(int) drawnHeight, 33);
			drawnHeight += load.getHeight() / 9 / (0.2f / Gdx.graphics.getDeltaTime());
			if (drawnHeight > clipY) {
				drawnHeight = clipY;
			}
		}
	}

	@Override
	public void _timerTicker() {
	}

	@Override
	public void _changeMode() {
		if (GamePlay.screenMode == 4) {
			// A new loader thread is started on each entry into mode 4.
			Runnable run = new LoadProgressTask(this);
			new Thread(run).start();
		}
	}

	@Override
	public void _leaveMode() {
	}

	@Override
	public boolean _keyDown(int keyCode) {
		return false;
	}

	@Override
	public boolean _keyUp(int keyCode) {
		return false;
	}

	@Override
	public boolean _touchDown(int x, int y) {
		return false;
	}

	@Override
	public boolean _touchDragged(int x, int y) {
		return false;
	}

	@Override
	public boolean _touchUp(int x, int y) {
		return false;
	}

	@Override
	public void _sizeChanged(int w, int h) {

	}

	@Override
	public void _dispose() {
	}

	@Override
	public void _pause() {

	}

	@Override
	public void _resume() {

	}
}
