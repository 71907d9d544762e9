package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class GamePlay$5 extends Action {
	final GamePlay gamePlay;

	GamePlay$5(GamePlay gamePlay) {
		this.gamePlay = gamePlay;
	}

	@Override
	public boolean act(float f) {
		// Does nothing while tutorial step 22 is active.
		if (Tutorial.currentId != 22) {
			GameMain.setMode(0);
			// Returns to the saved screen and position when one exists. Otherwise it fades to 24
			// and moves to 0,0.
			if (GamePlay.hasSavedPosition) {
				Fade.startFade(GamePlay.gameModel.getScreen(), 2);
				GamePlay.gameModel.moveTo(GamePlay.gameModel.savedX, GamePlay.gameModel.savedY,
						false);
			} else {
				Fade.startFade(24, 2);
				GamePlay.gameModel.moveTo(0, 0, false);
			}
			Tutorial.setStep(-1);
		}
		return true;
	}
}
