package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class GameMain$12$1 extends Action {
	final GameMain$12 owner;

	GameMain$12$1(GameMain$12 owner) {
		this.owner = owner;
	}

	@Override
	public boolean act(float f) {
		// Runs after the arc, so isLeftSide becomes true only when the flight ends.
		owner.gameMain.isLeftSide = true;
		return true;
	}
}
