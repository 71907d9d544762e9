package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class GameMain$11 extends Action {
	final GameMain gameMain;

	GameMain$11(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Resets the enemy with false, whereas GameMain$2 passes true.
		gameMain.resetEnemy(false);
		return true;
	}
}
