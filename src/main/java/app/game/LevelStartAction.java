package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrinix.pub.GCanvas;

class LevelStartAction extends Action {
	final GamePlay gamePlay;

	LevelStartAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		Fade.startFade(GamePlay.gameModel.computeLimit(),
				2);
		GCanvas.iap.loadBannerAds();
		// The timer restarts only after banners are requested.
		GamePlay.adTimer = 0;
		return true;
	}
}
