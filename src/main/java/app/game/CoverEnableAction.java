package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class CoverEnableAction extends Action {
	final GamePlay gamePlay;

	CoverEnableAction(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		// Turns particles on and completes in the same act call.
		gamePlay.particlesEnabled = true;
		return true;
	}
}
