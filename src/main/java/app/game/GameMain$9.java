package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class GameMain$9 extends Action {
	final GameMain gameMain;

	GameMain$9(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		gameMain.effectFlag = true;
		return true;
	}
}
