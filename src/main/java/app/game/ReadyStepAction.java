package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ReadyStepAction extends Action {
	final GameMain gameMain;

	ReadyStepAction(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	@Override
	public boolean act(float f) {
		gameMain.readyStep++;
		// The sound plays only on the first step: 0 to 1 plays it, while 1 to 2 and later steps
		// are silent.
		if (gameMain.readyStep<2) {
			AudioManager.playSound(16);
		}
		return true;
	}
}
