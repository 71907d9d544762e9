package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class SlideOutEnd extends Action {
	final GameMain gameMain;

	SlideOutEnd(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Resets the enemy with false, whereas EnemyDefeatedAction passes true.
		gameMain.resetEnemy(false);
		return true;
	}
}
