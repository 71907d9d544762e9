package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class BannerFadedAction extends Action {
	final GameMain gameMain;

	BannerFadedAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Settling ends here, and the action completes in the same call.
		gameMain.settling = false;
		return true;
	}
}
