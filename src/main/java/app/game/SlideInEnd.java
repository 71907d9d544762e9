package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class SlideInEnd extends Action {
	final GameMain gameMain;

	SlideInEnd(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		// Raises resultPressed and completes in a single act call.
		gameMain.resultPressed = true;
		return true;
	}
}
