package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class GameMain$10 extends Action {
	final GameMain gameMain;

	GameMain$10(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Raises pendingFlag and completes in a single act call.
		gameMain.pendingFlag = true;
		return true;
	}
}
