package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Game;
import com.belrinix.pub.Image;

/**
 * Shows each logo image in turn, then requests mode 4.
 */
public class LogoScreen implements Game {

	private final int[] colors = new int[] { 0xffffff, 0xffffff };
	private final String resourceDir = "img/logores";
	private final int count = 2;

	private Image[] images;
	private int imageIndex;
	private int tickCount;
	private String[] fileNames;

	public LogoScreen() {
		Gdx.app.error("Logo", "Channerl == 8");
		fileNames = new String[] { "sp.png", "cp.png" };
		if (images == null && fileNames != null) {
			images = new Image[fileNames.length];
			for (int i = 0; i < fileNames.length; i++) {
				images[i] = Image.createImage(resourceDir + "/" + fileNames[i]);
				// The images are pooled under keys 0 and 1, the same keys that _dispose removes.
				Resources.effectPool.put(i, images[i]);
			}
		}
	}

	@Override
	public void _init() {
	}

	@Override
	public void _paint(NumberRenderer g) {
		if (GamePlay.screenMode == 2) {
			if (images != null) {
				// The index is clamped because imageIndex passes the last image before the mode
				// change takes effect.
				int index = Math.min(images.length - 1, imageIndex);
				g.setColor(0xffffff);
				g.fillRect(0, 0, 480, 854);
				g.drawImage(images[index], 240.0F, 427.0F, 3);
			}
		}
	}

	@Override
	public void _timerTicker() {
		if (GamePlay.screenMode == 2) {
			tickCount++;
			// Each image stays for 41 ticks, since tickCount is reset only after it exceeds 40.
			if (tickCount > 40) {
				imageIndex++;
				tickCount = 0;
				if (imageIndex > fileNames.length - 1) {
					GamePlay.requestMode(4);
				}
			}
		}
	}

	@Override
	public void _changeMode() {
		if (GamePlay.screenMode == 2) {
			
		}
	}

	@Override
	public void _leaveMode() {
		// Images are freed only when leaving the logo mode.
		if (GamePlay.prevMode == 2) {
			_dispose();
		}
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
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				Resources.effectPool.remove(i);
				images[i] = null;
			}
			images = null;
		}
	}

	@Override
	public void _pause() {

	}

	@Override
	public void _resume() {

	}
}
